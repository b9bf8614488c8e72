/*
 * Drives the car-for-sale detail screen. Each request method shows progress, calls a SellCarApi
 * endpoint with a callback, and that callback updates the view through ifViewAttached by hiding
 * progress and showing data or a message. Favourite toggling hands the reply to the separate
 * callback and task classes, while the other requests use inline callbacks. Take-down and deletion
 * also post a "delete.sell" SellEvent on the default EventBus after a 200 reply.
 */
package com.ralreno.ecar.module.sellcar.detail;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.module.sellcar.SellCarApi;
import com.ralreno.ecar.module.sellcar.SellEvent;

import org.greenrobot.eventbus.EventBus;

public class SellCarDetailPresenterImpl extends BasePresenter<SellCarDetailContract.SellCarDetailView> implements SellCarDetailContract.SellCarDetailPresenter {
    @Override
    public void loadSellCarDetail(int id) {
        ifViewAttached(view -> view.showProgress(true));
        SellCarApi.getSellCarDetail(id, new HttpCallback2<SellInfoBean>() {
            @Override
            public void onResponse(int code, BaseHttpBean<SellInfoBean> response, HttpResponse httpResponse) {
                // The reply is posted to the UI thread before the view is touched; the detail is
                // shown without checking code, and a reply without a body opens the not-found page.
                ThreadUtils.runOnUiThread(() -> ifViewAttached((BasePresenter.ViewAction<SellCarDetailContract.SellCarDetailView>) view -> {
                    view.showProgress(false);
                    view.showSellCarDetail(response != null ? response.getData() : null);
                }));
            }

            @Override
            public void onError(Object callbackData) {
                super.onError(callbackData);
                // Unlike the reply path, this error path calls the view from the callback's own
                // thread without posting to the UI thread.
                ifViewAttached((BasePresenter.ViewAction<SellCarDetailContract.SellCarDetailView>) view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });

    }

    @Override
    public void toggleCollect(boolean isCollect, String carSourceSellID, int colletId) {
        ifViewAttached(view -> view.showProgress(true));
        // isCollect is the state before the tap. True cancels the favourite by colletId turned
        // into a string; false adds one by carSourceSellID, and colletId goes unused. Each
        // callback keeps the flag so its result task can show the negation: isCollect false leads
        // the view to show true.
        if (isCollect) {
            SellCarApi.cancelCollect(String.valueOf(colletId), new CancelCollectCallback(this, isCollect));
        } else {
            SellCarApi.addCollect(carSourceSellID, new CollectCallback(this, isCollect));
        }
    }

    @Override
    public void takeDownSellCar(String carSourceSellID) {
        ifViewAttached(view -> view.showProgress(true));
        SellCarApi.cancelSellCar(carSourceSellID, new HttpCallback2<String>() {
            @Override
            public void onResponse(int code, BaseHttpBean<String> response, HttpResponse httpResponse) {
                // Only a 200 code is posted to the UI thread, and there the event goes out before
                // showTakeDownResult gets the reply data. Any other code shows the network-error
                // text rather than the server message, from the callback's thread.
                if (code == 200) {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached((BasePresenter.ViewAction<SellCarDetailContract.SellCarDetailView>) view -> {
                        view.showProgress(false);
                        EventBus.getDefault().post(new SellEvent("delete.sell", null));
                        view.showTakeDownResult(response.getData());
                    }));
                } else {
                    ifViewAttached(view -> {
                        view.showMessage("网络异常");
                        view.showProgress(false);
                    });
                }
            }

            @Override
            public void onError(Object callbackData) {
                super.onError(callbackData);
                ifViewAttached((BasePresenter.ViewAction<SellCarDetailContract.SellCarDetailView>) view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    @Override
    public void deleteSellCar(String userId, String carSourceSellID) {
        ifViewAttached(view -> view.showProgress(true));
        SellCarApi.deleteSellCarForUser(userId, carSourceSellID, new HttpCallback2<String>() {
            @Override
            public void onResponse(int code, BaseHttpBean<String> response, HttpResponse httpResponse) {
                // Same flow as takeDownSellCar: a 200 code posts the same "delete.sell" event and
                // then passes the data to showDeleteSuccess.
                if (code == 200) {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached((BasePresenter.ViewAction<SellCarDetailContract.SellCarDetailView>) view -> {
                        view.showProgress(false);
                        EventBus.getDefault().post(new SellEvent("delete.sell", null));
                        view.showDeleteSuccess(response.getData());
                    }));
                } else {
                    ifViewAttached((BasePresenter.ViewAction<SellCarDetailContract.SellCarDetailView>) view -> {
                        view.showMessage("网络异常");
                        view.showProgress(false);
                    });
                }
            }

            @Override
            public void onError(Object callbackData) {
                super.onError(callbackData);
                ifViewAttached((BasePresenter.ViewAction<SellCarDetailContract.SellCarDetailView>) view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    @Override
    public void queryStatus(String carSourceSellID) {
        // No progress is shown when this starts, yet each path hides it. The reply data is used as
        // the status text on success and as the message on failure.
        SellCarApi.getSellerPhoneByCarSource(carSourceSellID, new HttpCallback2<String>() {
            @Override
            public void onResponse(int code, BaseHttpBean<String> response, HttpResponse httpResponse) {
                // This hide is posted before the code is checked, so progress is hidden on every
                // reply, whatever the outcome.
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> ifViewAttached(innerView -> {
                    innerView.showProgress(false);
                })));
                if (code == 200 && response != null) {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached((BasePresenter.ViewAction<SellCarDetailContract.SellCarDetailView>) view ->
                    {
                        ifViewAttached(innerView -> {
                            innerView.showProgress(false);
                        });
                        view.showStatus(response.getData());
                    }));
                } else {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> ifViewAttached(innerView -> {
                        // With no body the fixed network-error text is used; otherwise the data
                        // string itself is shown, so code 500 with data "x" shows "x".
                        innerView.showMessage(response != null ? response.getData() : "网络异常");
                        innerView.showProgress(false);
                    })));
                }
            }

            @Override
            public void onError(Object callbackData) {
                // This error path neither posts to the UI thread nor calls super.onError, unlike
                // the other error paths in this class.
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }
}
