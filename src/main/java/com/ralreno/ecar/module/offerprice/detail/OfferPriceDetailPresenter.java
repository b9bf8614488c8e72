/*
 * Runs the network requests behind the offer price detail screen and turns each answer into calls
 * on the attached View2. toggleCollect hands its answers to CollectCallback or FindCallback, whose
 * tasks read back this presenter. The other five methods each send one request through FindCarApi
 * or OfferPriceApi with an anonymous HttpCallback2 and post view updates with
 * ThreadUtils.runOnUiThread, checking attachment again inside each posted task. Successful
 * addFindCar and removeFindCar also post an update.find FindEvent on the default EventBus.
 */
package com.ralreno.ecar.module.offerprice.detail;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.offerprice.OfferPriceBean;
import com.ralreno.ecar.module.findcar.FindCarApi;
import com.ralreno.ecar.module.findcar.FindEvent;
import com.ralreno.ecar.module.offerprice.OfferPriceApi;

import org.greenrobot.eventbus.EventBus;

/**
 * 报价详情Presenter实现
 * 
 * 功能说明：
 * 1. 处理报价详情的业务逻辑
 * 2. 管理收藏等状态切换
 * 3. 处理寻车详情的加载
 */
public class OfferPriceDetailPresenter extends BasePresenter<OfferPriceDetailContract.View2> implements OfferPriceDetailContract.Presenter {

    /**
     * 请求寻车接口，成功后发送寻车更新事件
     */
    @Override
    public void addFindCar(String id) {
        // Progress is shown before the request; each response path below hides it again.
        ifViewAttached(view -> {
            view.showProgress(true);
        });
        // The id goes to FindCarApi.cancelBid; the String data of the response serves as the error
        // text on failure and as the result text on success.
        FindCarApi.cancelBid(id, new HttpCallback2<String>() {
            @Override
            public void onResponse(int status, BaseHttpBean<String> result, HttpResponse _call) {
                // Hidden first on every response, before the status check; the inner
                // ifViewAttached is cast to a View2 action so its lambda has that view type.
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    ifViewAttached((BasePresenter.ViewAction<OfferPriceDetailContract.View2>) view1 -> {
                        view1.showProgress(false);
                    });
                }));
                // A non-200 status or a null body counts as failure: the body's data is shown as
                // the message if a body exists, otherwise a network error text.
                if (status != 200 || result == null) {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        ifViewAttached((BasePresenter.ViewAction<OfferPriceDetailContract.View2>) view1 -> {
                            view1.showMessage(result != null ? result.getData() : "网络异常");
                            view1.showProgress(false);
                        });
                    }));
                    return;
                }
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    ifViewAttached((BasePresenter.ViewAction<OfferPriceDetailContract.View2>) view1 -> {
                        view1.showProgress(false);
                    });
                    // Posted only on success and before the view is told, so FindEvent subscribers
                    // hear of the change.
                    EventBus.getDefault().post(new FindEvent("update.find", null));
                    view.showAddResult(result.getData());
                }));
            }
            @Override
            public void onFailure(Object error) {
                // Unlike onResponse, the view is called directly here, without runOnUiThread.
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    /**
     * 请求寻车删除接口，成功后发送寻车更新事件
     */
    @Override
    public void removeFindCar(long findCarId) {
        // Same flow as addFindCar, but through FindCarApi.deleteBid with a numeric id and ending
        // in showRemoveResult.
        ifViewAttached(view -> {
            view.showProgress(true);
        });
        FindCarApi.deleteBid(findCarId, new HttpCallback2<String>() {
            @Override
            public void onResponse(int status, BaseHttpBean<String> result, HttpResponse _call) {
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    ifViewAttached((BasePresenter.ViewAction<OfferPriceDetailContract.View2>) view1 -> {
                        view1.showProgress(false);
                    });
                }));
                // Failure test as in addFindCar: non-200 or no body shows the body's data or a
                // network error text.
                if (status != 200 || result == null) {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        ifViewAttached((BasePresenter.ViewAction<OfferPriceDetailContract.View2>) view1 -> {
                            view1.showMessage(result != null ? result.getData() : "网络异常");
                            view1.showProgress(false);
                        });
                    }));
                    return;
                }
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    ifViewAttached((BasePresenter.ViewAction<OfferPriceDetailContract.View2>) view1 -> {
                        view1.showProgress(false);
                    });
                    // Posted only on success, as in addFindCar.
                    EventBus.getDefault().post(new FindEvent("update.find", null));
                    view.showRemoveResult(result.getData());
                }));
            }
            @Override
            public void onFailure(Object error) {
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    /**
     * 加载报价详情
     * 
     * @param offerPriceId 报价ID
     */
    @Override
    public void loadOfferPrice(long offerPriceId) {
        // Progress is shown first and hidden inside the single posted UI task below.
        ifViewAttached(view -> {
            view.showProgress(true);
        });

        OfferPriceApi.loadOfferDetail(offerPriceId, new HttpCallback2<OfferPriceBean>() {
            @Override
            public void onResponse(int status, BaseHttpBean<OfferPriceBean> result, HttpResponse _call) {
                // A non-200 response or a missing body shows a message instead of the offer.
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    // Hidden before the status check, so it is cleared whether the offer or the
                    // error message is shown.
                    view.showProgress(false);
                    if (status != 200 || result == null) {
                        view.showMessage("网络异常");
                        return;
                    }
                    view.showOfferPrice(result.getData());
                }));
            }

            @Override
            public void onFailure(Object error) {
                super.onFailure(error);
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    /**
     * 请求报价接口并显示返回结果
     */
    @Override
    public void cancelOffer(long offerPriceId) {
        // The id goes to OfferPriceApi.loadBidPhone; progress is not shown first here, though each
        // response path still hides it.
        OfferPriceApi.loadBidPhone(offerPriceId, new HttpCallback2<String>() {
            @Override
            public void onResponse(int status, BaseHttpBean<String> result, HttpResponse _call) {
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    ifViewAttached((BasePresenter.ViewAction<OfferPriceDetailContract.View2>) view1 -> {
                        view1.showProgress(false);
                    });
                }));
                // Non-200 or no body shows the body's data if present, otherwise a network error
                // text.
                if (status != 200 || result == null) {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        ifViewAttached((BasePresenter.ViewAction<OfferPriceDetailContract.View2>) view1 -> {
                            view1.showMessage(result != null ? result.getData() : "网络异常");
                            view1.showProgress(false);
                        });
                    }));
                    return;
                }
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    ifViewAttached((BasePresenter.ViewAction<OfferPriceDetailContract.View2>) view1 -> {
                        view1.showProgress(false);
                    });
                    // On success the returned string goes to showCancelResult; no FindEvent is
                    // posted here.
                    view.showCancelResult(result.getData());
                }));
            }
            @Override
            public void onFailure(Object error) {
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    /**
     * 加载寻车详情
     * 
     * @param findInfoId 寻车ID
     */
    @Override
    public void loadFindInfo(long findInfoId) {
        // The long id is turned into a String by concatenation, e.g. 42 becomes "42".
        FindCarApi.getFindCarDetail(findInfoId + "", new HttpCallback2<FindInfoBean>() {

            @Override
            public void onResponse(int status, BaseHttpBean<FindInfoBean> result, HttpResponse _call) {
                // Non-200 or empty responses return with no message and no change to the view.
                if (status != 200 || result == null) {
                    return;
                }
                // Only the success path reaches the view, hiding progress and then showing the
                // find car info.
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    ifViewAttached((BasePresenter.ViewAction<OfferPriceDetailContract.View2>) view1 -> {
                        view1.showProgress(false);
                    });
                    view.showFindInfo(result.getData());
                }));
            }

            @Override
            public void onFailure(Object error) {
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    /**
     * 切换收藏状态
     * 
     * @param isCollect 当前是否收藏
     * @param sourceId 车源ID
     * @param collectId 收藏ID
     */
    @Override
    public void toggleCollect(boolean isCollect, String sourceId, int collectId) {
        // Progress is shown here and hidden by the result or error task of whichever callback is
        // used.
        ifViewAttached(view -> {
            view.showProgress(true);
        });

        // isCollect is the state before the toggle: a collected item is cancelled by its collectId
        // as a String, e.g. 15 becomes "15"; otherwise it is added by sourceId. Each callback
        // keeps isCollect so its result task can show the opposite state.
        if (isCollect) {
            OfferPriceApi.cancelCollect(collectId + "", new FindCallback(this, isCollect));
        } else {
            OfferPriceApi.addCollect(sourceId, new CollectCallback(this, isCollect));
        }
    }
}
