/*
 * Implements the sell-list presenter. The action methods each show progress and call one
 * SellCarApi endpoint. On a 200 result they hide progress, post a SellEvent on the EventBus and
 * usually show a message. Non-200 results go through failed, except in refreshSell, which handles
 * them inline. List loads track paging in pageIndex: reloadSells fetches page 1 and replaces the
 * list, and loadMoreSells fetches the next page and appends it. View updates on the success and
 * failed paths are posted through ThreadUtils.runOnUiThread.
 */
package app.sellcar;

import callback.HttpCallback2;
import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.sellcar.RefreshCount;
import com.ralreno.ecar.model.sellcar.SellCarListBean;
import com.ralreno.ecar.module.sellcar.SellCarApi;
import com.ralreno.ecar.module.sellcar.SellEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SellCarPresenterImpl extends BasePresenter<SellCarContract.SellCarView>
        implements SellCarContract.SellCarPresenter {

    /**
     * Page most recently loaded into the list, starting at 1. Only a successful reload resets it
     * and only a successful load-more advances it. Each presenter instance has its own value.
     */
    private int pageIndex = 1;
    /**
     * Fixed page size sent with both list requests.
     */
    private int pageSize = 20;

    @Override
    public void takeOffShelf(int sellId) {

        // Progress is shown before the request; every reply path below hides it again.
        ifViewAttached(view -> {
            view.showProgress(true);
        });

        SellCarApi.cancelSellCar(sellId + "", new HttpCallback2<String>() {
            @Override
            public void onResponse(int resultCode, BaseHttpBean<String> bean, HttpResponse response) {
                // Only code 200 is success. It posts "delete.sell", so every open list refreshes.
                if (failed(resultCode, bean)) return;
                ThreadUtils.runOnUiThread(() -> {
                    ifViewAttached(view -> {
                        view.showProgress(false);
                        EventBus.getDefault().post(new SellEvent("delete.sell", null));
                        view.showMessage("下架成功");
                    });
                });
            }

            @Override
            public void onFailure(Object errorMessage) {
                super.onFailure(errorMessage);
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });


    }

    @Override
    public void refreshSell(int type, int sellId) {

        ifViewAttached(view -> {
            view.showProgress(true);
        });

        // Handles non-200 replies itself instead of through failed, with the same visible effect:
        // progress hides and the server message, or the generic one, is shown.
        SellCarApi.refreshSellCarCount(sellId, new HttpCallback2<List<RefreshCount>>() {
            @Override
            public void onResponse(int resultCode, BaseHttpBean<List<RefreshCount>> bean, HttpResponse response) {
                if (resultCode == 200) {
                    ThreadUtils.runOnUiThread(() -> {
                        ifViewAttached(view -> {
                            view.showProgress(false);
                            // update.sell is posted before the count check, so open lists refresh
                            // even when no message follows.
                            EventBus.getDefault().post(new SellEvent("update.sell", null));
                            // The first RefreshCount holds the remaining exposures. A count such
                            // as 3 is formatted into the message, 0 or below picks the used-up
                            // text, and a null or empty list shows nothing.
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                if (bean.getData().get(0).getRemainTimes() > 0) {
                                    view.showMessage(String.format("您今天还剩%s次曝光机会哦！", bean.getData().get(0).getRemainTimes()));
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
                            view.showMessage(bean != null ? bean.getMessage() : "网络异常");
                        });
                    });
                }
            }

            @Override
            public void onFailure(Object errorMessage) {
                super.onFailure(errorMessage);
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });


    }

    @Override
    public void loadMoreSells(int sellType) {

        // Requests pageIndex + 1 and advances pageIndex only when a page with data arrives. After a
        // reload, pageIndex is 1, so the next request is page 2, and success sets pageIndex to 2.
        // A failed load repeats the same page next time.
        SellCarApi.fetchMySellCarList(this.pageIndex + 1, this.pageSize, sellType, new HttpCallback2<SellCarListBean>() {
            @Override
            public void onResponse(int resultCode, BaseHttpBean<SellCarListBean> bean, HttpResponse response) {

                // A 200 reply with a null body or null data takes the error branch, so pageIndex
                // moves only when there is a list to append.
                if (resultCode == 200 && bean != null && bean.getData() != null) {
                    pageIndex ++;
                    ThreadUtils.runOnUiThread(() -> {
                        ifViewAttached(view -> {
                            // The server's hasMore decides whether
                            // load-more stays enabled.
                            view.appendSells(bean.getData().isHasMore(), bean.getData().getList());
                        });
                    });
                } else {
                    ThreadUtils.runOnUiThread(() -> {
                        ifViewAttached(view -> {
                            view.showMessage(bean != null ? bean.getMessage() : "网络异常");
                            // An empty append with hasMore true ends the load-more indicator and
                            // keeps load-more enabled, so the next attempt asks for the same page.
                            view.appendSells(true, new ArrayList<>());
                        });
                    });
                }
            }

            @Override
            public void onFailure(Object errorMessage) {
                super.onFailure(errorMessage);
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.appendSells(true, new ArrayList<>());
                }));
            }
        });

    }

    @Override
    public void reloadSells(int sellType){

        // Always requests page 1. pageIndex resets only after the server returns data, so a failed
        // reload keeps the old paging position.
        SellCarApi.fetchMySellCarList(1, this.pageSize, sellType, new HttpCallback2<SellCarListBean>() {
            @Override
            public void onResponse(int resultCode, BaseHttpBean<SellCarListBean> bean, HttpResponse response) {

                if (resultCode == 200 && bean != null && bean.getData() != null) {
                    pageIndex = 1;
                    ThreadUtils.runOnUiThread(() -> {
                        ifViewAttached(view -> {
                            view.replaceSells(bean.getData().isHasMore(), bean.getData().getList());
                        });
                    });
                } else {
                    ThreadUtils.runOnUiThread(() -> {
                        ifViewAttached(view -> {
                            view.showMessage(bean != null ? bean.getMessage() : "网络异常");
                        });
                    });
                }
            }

            @Override
            public void onFailure(Object errorMessage) {
                // Like a failed refresh of the sell lists: an empty list ends the refresh.
                super.onFailure(errorMessage);
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    // hasMore false turns load-more off in the view until a later successful
                    // reload.
                    view.replaceSells(false, new ArrayList<>());
                }));
            }
        });
    }

    @Override
    public void pinSellToTop(int sellId) {
        ifViewAttached(view -> {
            view.showProgress(true);
        });

        SellCarApi.refreshSellCars(new HttpCallback2<Object>() {
            @Override
            public void onResponse(int resultCode, BaseHttpBean<Object> bean, HttpResponse response) {
                if (failed(resultCode, bean)) return;
                ThreadUtils.runOnUiThread(() -> {
                    ifViewAttached(view -> {
                        view.showProgress(false);
                        // A 200 result posts update.sell so subscribed lists reload, then the
                        // pin-success message is shown.
                        EventBus.getDefault().post(new SellEvent("update.sell", null));
                        view.showMessage("置顶成功");
                    });

                });

            }

            @Override
            public void onFailure(Object errorMessage) {
                super.onFailure(errorMessage);
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    @Override
    public void deleteSell(int type, int sellId) {

        ifViewAttached(view -> {
            view.showProgress(true);
        });

        SellCarApi.deleteSellCar(sellId, new HttpCallback2<Object>() {
            @Override
            public void onResponse(int resultCode, BaseHttpBean<Object> bean, HttpResponse response) {
                if (failed(resultCode, bean)) return;
                ThreadUtils.runOnUiThread(() -> {
                    ifViewAttached(view -> {
                        view.showProgress(false);
                        // Same outcome as deleteSellWithReason and takeOffShelf: delete.sell makes
                        // the lists reload.
                        EventBus.getDefault().post(new SellEvent("delete.sell", null));
                        view.showMessage("删除成功");
                    });
                });
            }

            @Override
            public void onFailure(Object errorMessage) {
                super.onFailure(errorMessage);
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });

    }

    @Override
    public void deleteSellWithReason(int sellId, String message) {
        ifViewAttached(view -> {
            view.showProgress(true);
        });

        // The id goes as a decimal string beside the message text, e.g. 42 is sent as "42".
        SellCarApi.deleteSellCarForUser(sellId + "", message, new HttpCallback2<String>() {
            @Override
            public void onResponse(int resultCode, BaseHttpBean<String> bean, HttpResponse response) {
                if (failed(resultCode, bean)) return;
                ThreadUtils.runOnUiThread(() -> {
                    ifViewAttached(view -> {
                        view.showProgress(false);
                        EventBus.getDefault().post(new SellEvent("delete.sell", null));
                        view.showMessage("删除成功");
                    });
                });
            }

            @Override
            public void onFailure(Object errorMessage) {
                super.onFailure(errorMessage);
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });

    }

    /**
     * A result code other than 200 hides the progress and shows the server's message.
     */
    private boolean failed(int resultCode, BaseHttpBean<?> bean) {
        // Returns true for any other code, e.g. 500, after queueing the view update. Callers
        // return at once, so their success block runs only on 200. A null bean falls back to the
        // generic network-error text.
        if (resultCode == 200) {
            return false;
        }
        ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
            view.showProgress(false);
            view.showMessage(bean != null ? bean.getMessage() : "网络异常");
        }));
        return true;
    }
}
