/*
 * Turns each view request for the find-car detail screen into one FindCarApi call and routes the
 * answer back to the view. Response handlers post view work through ThreadUtils.runOnUiThread and
 * wrap it in ifViewAttached, so nothing runs when no view is attached. Most actions show progress
 * before the call and hide it on every outcome; the two offer-price loads show none and drop
 * failures silently. Both delete actions post a "delete.find" FindEvent on the default EventBus
 * before telling the view, and collect toggling hands its responses to the separate collect
 * callback classes.
 */
package com.ralreno.ecar.module.findcar.detail;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.offerprice.OfferPriceListBean;
import com.ralreno.ecar.module.findcar.FindCarApi;
import com.ralreno.ecar.module.findcar.FindEvent;

import org.greenrobot.eventbus.EventBus;

public class FindCarDetailPresenter extends BasePresenter<FindCarDetailContract.View2> implements FindCarDetailContract.Presenter {

    @Override
    public void loadOfferPrices(final long bid, int page, int size) {
        FindCarApi.getBidList(bid, page, size, new HttpCallback2<OfferPriceListBean>() {
            @Override
            public void onResponse(int code, BaseHttpBean<OfferPriceListBean> data, HttpResponse h) {
                // A 200 code with a null body is treated like any other failure here and ignored.
                if (code == 200 && data != null) {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        view.showOfferPrices(data.getData());
                    }));
                }
            }

            // failures are ignored for this request
            @Override
            public void onFailure(Object msg) {
            }
        });
    }

    @Override
    public void loadMoreOfferPrices(long bid, int page, int from) {
        FindCarApi.queryBidList(bid, page, from, new HttpCallback2<OfferPriceListBean>() {
            @Override
            public void onResponse(int code, BaseHttpBean<OfferPriceListBean> data, HttpResponse h) {
                if (code == 200 && data != null) {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        view.appendOfferPrices(data.getData());
                    }));
                }
            }

            // failures are ignored for this request
            @Override
            public void onFailure(Object msg) {
            }
        });
    }

    @Override
    public void loadFindInfo(final String findId) {
        // Progress is shown on the calling thread before the request starts; every response and
        // failure branch below turns it off.
        ifViewAttached(v -> v.showProgress(true));
        FindCarApi.getFindCarDetail(findId, new HttpCallback2<FindInfoBean>() {
            @Override
            public void onResponse(int code, BaseHttpBean<FindInfoBean> data, HttpResponse h) {
                if (code == 200 && data != null) {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        // This nested ifViewAttached runs inside an attached view's callback, so
                        // it just hides progress before the info is shown.
                        ifViewAttached(v -> v.showProgress(false));
                        view.showFindInfo(data.getData());
                    }));
                } else {
                    // A non-200 code or a null body gets the generic text, not the server's
                    // message.
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        view.showMessage("网络异常");
                        view.showProgress(false);
                    }));
                }
            }

            @Override
            public void onFailure(Object msg) {
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    @Override
    public void deleteFind(String findId) {
        ifViewAttached(view -> view.showProgress(true));
        FindCarApi.cancelFindCar(findId, new HttpCallback2<Object>() {
            @Override
            public void onResponse(int code, BaseHttpBean<Object> data, HttpResponse h) {
                // Progress is hidden in a separate UI post ahead of the branch; each branch hides
                // it once more.
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> ifViewAttached(v -> v.showProgress(false))));
                if (code == 200 && data != null) {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        ifViewAttached(v -> v.showProgress(false));
                        // The event carries no payload and is posted only on success, before the
                        // view gets the server's string.
                        EventBus.getDefault().post(new FindEvent("delete.find", null));
                        view.showDeleteSuccess((String) data.getData());
                    }));
                }else {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        ifViewAttached(v -> {
                            // The response's data payload, not getMessage(), is shown as the error
                            // text when it is a String.
                            v.showMessage(data != null && data.getData() instanceof String ? (String) data.getData() : "网络异常");
                            v.showProgress(false);
                        });
                    }));
                }
            }

            @Override
            public void onFailure(Object msg) {
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    @Override
    public void loadCarStatus(final String findId) {
        // Requests FindCarApi.getBuyerPhone and hands the returned string to showCarStatus. No
        // progress is shown beforehand, though every outcome hides it.
        FindCarApi.getBuyerPhone(findId, new HttpCallback2<String>() {
            @Override
            public void onResponse(int code, BaseHttpBean<String> data, HttpResponse h) {
                // As in deleteFind, progress is hidden once unconditionally and again inside each
                // branch.
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> ifViewAttached(v -> v.showProgress(false))));
                if (code == 200 && data != null) {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        ifViewAttached(v -> v.showProgress(false));
                        view.showCarStatus(data.getData());
                    }));
                }else {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        ifViewAttached(v -> {
                            // Here the error text is data.getData() itself, typed String, so a
                            // non-200 response with a body shows that payload; only a null body
                            // gets "网络异常".
                            v.showMessage(data != null ? data.getData() : "网络异常");
                            v.showProgress(false);
                        });
                    }));
                }
            }

            @Override
            public void onFailure(Object msg) {
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    @Override
    public void loadPriceRecord(String findId) {
        // Progress is shown before the request; the response paths hide it, following the same
        // pattern as deleteFind.
        ifViewAttached(view -> view.showProgress(true));
        // Calls FindCarApi.cancelBid, and the resulting string is passed to showPriceInfo.
        FindCarApi.cancelBid(findId, new HttpCallback2<String>() {
            @Override
            public void onResponse(int code, BaseHttpBean<String> data, HttpResponse h) {
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> ifViewAttached(v -> v.showProgress(false))));
                if (code == 200 && data != null) {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        ifViewAttached(v -> v.showProgress(false));
                        view.showPriceInfo(data.getData());
                    }));
                }else {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        ifViewAttached(v -> {
                            // Same fallback as loadCarStatus: the payload string when a body
                            // exists, otherwise the generic text.
                            v.showMessage(data != null ? data.getData() : "网络异常");
                            v.showProgress(false);
                        });
                    }));
                }
            }

            @Override
            public void onFailure(Object msg) {
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    /**
     * Mirrors deleteFind but sends an int id to FindCarApi.deleteFindCar and reports success
     * through showDeleteResult instead of showDeleteSuccess; the same "delete.find" event is
     * posted.
     */
    @Override
    public void deleteFindById(int findId) {
        ifViewAttached(view -> view.showProgress(true));
        FindCarApi.deleteFindCar(findId, new HttpCallback2<Object>() {
            @Override
            public void onResponse(int code, BaseHttpBean<Object> data, HttpResponse h) {
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> ifViewAttached(v -> v.showProgress(false))));
                if (code == 200 && data != null) {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        ifViewAttached(v -> v.showProgress(false));
                        EventBus.getDefault().post(new FindEvent("delete.find", null));
                        view.showDeleteResult((String) data.getData());
                    }));
                }else{
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        ifViewAttached(v -> {
                            // Because of the instanceof check, a non-string payload falls back to
                            // "网络异常".
                            v.showMessage(data != null && data.getData() instanceof String ? (String) data.getData() : "网络异常");
                            v.showProgress(false);
                        });
                    }));
                }
            }

            @Override
            public void onFailure(Object msg) {
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });

    }

    @Override
    public void toggleCollect(boolean wasCollected, String sourceId, int collectId) {
        // Progress is shown here and hidden by the cancel-collect or collect runnables once the
        // request ends.
        ifViewAttached(view -> view.showProgress(true));
        if (wasCollected) {
            // The cancel request identifies the record by collectId as a string, e.g. collectId 42
            // is sent as "42"; sourceId is not used on this path.
            FindCarApi.cancelCollect(String.valueOf(collectId), new CancelCollectCallback(this, wasCollected));
        } else {
            // Adding uses sourceId only; the new collect id comes back in CollectAddResult and
            // reaches the view through CollectResultRunnable.
            FindCarApi.addCollect(sourceId, new CollectCallback(this, wasCollected));
        }
    }
}
