/*
 * Runs the list requests and post actions behind the find-car list screen through FindCarApi, and
 * hands each result to the view on the UI thread. Reload and load-more share pageNo: reload asks
 * for page 1 and resets it, while load-more asks for pageNo + 1 and advances it only on success.
 * Expose, pin, take-down and delete show a progress indicator and hide it when a reply or failure
 * comes. On success they post a FindEvent, and list fragments that receive it refresh. Every view
 * call goes through ifViewAttached.
 */
package findcar;

import callback.HttpCallback2;
import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.findcar.FindCarListBean;
import com.ralreno.ecar.model.sellcar.RefreshCount;
import com.ralreno.ecar.module.findcar.FindCarApi;
import com.ralreno.ecar.module.findcar.FindEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FindCarPresenterImpl extends BasePresenter<FindCarListContract.FindCarListView> implements FindCarListContract.FindCarListPresenter {
    /**
     * The last page loaded into the view; starts at 1 to match the first reload.
     */
    private int pageNo = 1;
    /**
     * Rows per request, used by both reload and load-more.
     */
    private int pageSize = 20;
    @Override
    public void exposeFindCar(int mode, int id) {
        // Shows progress before the request so the user sees activity until a reply or a failure
        // hides it.
        ifViewAttached(view -> {
            view.showProgress(true);
        });
        FindCarApi.refreshCarSourceCounts(id, new HttpCallback2<List<RefreshCount>>() {
            @Override
            public void onResponse(int status_code, BaseHttpBean<List<RefreshCount>> msg, HttpResponse okResponse) {
                if (status_code == 200) {
                    // Results are posted to the UI thread before the view is touched.
                    ThreadUtils.runOnUiThread(() -> {
                        ifViewAttached(view -> {
                            view.showProgress(false);
                            // The "update.find" event makes the list fragments reload so the
                            // change shows.
                            EventBus.getDefault().post(new FindEvent("update.find", null));
                            if (msg.getData() != null && msg.getData().size() > 0) {
                                // Only the first count entry is read: e.g. remainTimes 3 shows the
                                // message with 3 chances left, while 0 or less shows the used-up
                                // message. A null or empty list shows no message.
                                if (msg.getData().get(0).getRemainTimes() > 0) {
                                    view.showMessage(String.format("您今天还剩%s次曝光机会哦！", msg.getData().get(0).getRemainTimes()));
                                } else {
                                    view.showMessage("您今天的曝光机会已使用完");
                                }
                            }
                        });
                    });

                } else {
                    ThreadUtils.runOnUiThread(() -> {
                        ifViewAttached(view -> {
                            view.showProgress(false);
                            // A non-200 reply shows the server's message and posts no event, so
                            // the list stays as it is.
                            view.showMessage(msg.getMessage());
                        });
                    });
                }
            }

            @Override
            public void onFailure(Object throwable) {
                super.onFailure(throwable);
                // Hides progress and reports a network error; no event is posted.
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }
    @Override
    public void loadMoreFindCars(int mode) {
        // Trace: after a reload pageNo is 1, so this asks for page 2 and a success makes pageNo 2;
        // the next call then asks for page 3.
        FindCarApi.queryMyFindCars(pageNo + 1, pageSize, mode, new HttpCallback2<FindCarListBean>() {
            @Override
            public void onResponse(int status_code, BaseHttpBean<FindCarListBean> msg, HttpResponse okResponse) {
                // pageNo only advances once a successful response arrives, so a failed request leaves it
                // unchanged and the next load-more asks for the same page.
                if (status_code != 200) {
                    ThreadUtils.runOnUiThread(() -> {
                        ifViewAttached(view -> {
                            view.showMessage(msg.getMessage());
                        });
                    });
                    return;
                }
                pageNo++;
                ThreadUtils.runOnUiThread(() -> {
                    ifViewAttached(view -> {
                        view.appendFindCars(msg.getData().isHasMore(), msg.getData().getList());
                    });
                });
            }

            @Override
            public void onFailure(Object throwable) {
                // An empty page ends the load-more; the same page is asked for next time.
                super.onFailure(throwable);
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    // hasMore true keeps load-more on through setNoMore(false), and appending the
                    // empty list still ends the loading state so the user can try again.
                    view.appendFindCars(true, new ArrayList<>());
                }));
            }
        });
    }

    @Override
    public void reloadFindCars(int mode) {
        // Always asks for page 1, whatever pageNo holds.
        FindCarApi.queryMyFindCars(1, pageSize, mode, new HttpCallback2<FindCarListBean>() {
            @Override
            public void onResponse(int status_code, BaseHttpBean<FindCarListBean> msg, HttpResponse okResponse) {
                // A non-200 reply only shows the server message; the current rows stay.
                if (status_code != 200) {
                    ThreadUtils.runOnUiThread(() -> {
                        ifViewAttached(view -> {
                            view.showMessage(msg.getMessage());
                        });
                    });
                    return;
                }
                // pageNo resets only on success, so after a failed reload load-more keeps counting
                // from the old page.
                pageNo = 1;
                ThreadUtils.runOnUiThread(() -> {
                    ifViewAttached(view -> {
                        view.refreshFindCars(msg.getData().isHasMore(), msg.getData().getList());
                    });
                });
            }

            @Override
            public void onFailure(Object throwable) {
                // An empty list ends the refresh.
                super.onFailure(throwable);
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    // Passing false makes the view turn load-more off until a later reload
                    // succeeds.
                    view.refreshFindCars(false, new ArrayList<>());
                }));
            }
        });
    }

    @Override
    public void topFindCar(int id) {
        // After a successful pin, the list refreshes through the same "update.find" event that
        // exposure uses.
        ifViewAttached(view -> {
            view.showProgress(true);
        });
        FindCarApi.refreshFindCars(new HttpCallback2<Object>() {
            @Override
            public void onResponse(int status_code, BaseHttpBean<Object> msg, HttpResponse okResponse) {
                // A non-200 reply hides progress and shows the server message; the list is left
                // unchanged.
                if (status_code != 200) {
                    ThreadUtils.runOnUiThread(() -> {
                        ifViewAttached(view -> {
                            view.showProgress(false);
                            view.showMessage(msg.getMessage());
                        });
                    });
                    return;
                }
                ThreadUtils.runOnUiThread(() -> {
                    ifViewAttached(view -> {
                        view.showProgress(false);
                        EventBus.getDefault().post(new FindEvent("update.find", null));
                        view.showMessage("置顶成功");
                    });
                });
            }

            @Override
            public void onFailure(Object throwable) {
                super.onFailure(throwable);
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    @Override
    public void takeDownFindCar(String id) {
        ifViewAttached(view -> {
            view.showProgress(true);
        });
        // The post is taken down by its string id; success posts "delete.find", which the list
        // handles the same way as an update.
        FindCarApi.cancelFindCar(id, new HttpCallback2<Object>() {
            @Override
            public void onResponse(int status_code, BaseHttpBean<Object> msg, HttpResponse okResponse) {
                if (status_code != 200) {
                    ThreadUtils.runOnUiThread(() -> {
                        ifViewAttached(view -> {
                            view.showProgress(false);
                            view.showMessage(msg.getMessage());
                        });
                    });
                    return;
                }
                ThreadUtils.runOnUiThread(() -> {
                    ifViewAttached(view -> {
                        view.showProgress(false);
                        EventBus.getDefault().post(new FindEvent("delete.find", null));
                        view.showMessage("下架成功");
                    });
                });
            }

            @Override
            public void onFailure(Object throwable) {
                super.onFailure(throwable);
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    @Override
    public void deleteFindCar(int mode, int id) {
        ifViewAttached(view -> {
            view.showProgress(true);
        });
        // Same progress, message and event flow as take-down, using the delete endpoint with the
        // numeric id.
        FindCarApi.deleteFindCar(id, new HttpCallback2<Object>() {
            @Override
            public void onResponse(int status_code, BaseHttpBean<Object> msg, HttpResponse okResponse) {
                if (status_code != 200) {
                    ThreadUtils.runOnUiThread(() -> {
                        ifViewAttached(view -> {
                            view.showProgress(false);
                            view.showMessage(msg.getMessage());
                        });
                    });
                    return;
                }
                ThreadUtils.runOnUiThread(() -> {
                    ifViewAttached(view -> {
                        view.showProgress(false);
                        EventBus.getDefault().post(new FindEvent("delete.find", null));
                        view.showMessage("删除成功");
                    });
                });
            }

            @Override
            public void onFailure(Object throwable) {
                super.onFailure(throwable);
                // As in the other actions, a failure only reports the error and hides progress.
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

}
