/*
 * Runs the offer screen's network calls and turns their callbacks into view updates. Each method
 * shows progress and starts a request. Each callback then posts its work to the UI thread through
 * ThreadUtils.runOnUiThread and wraps it in ifViewAttached, so a detached view receives nothing.
 * Results reach View2 through showFindInfo, onCommitSuccess, showError or showTagList, and network
 * failures show a fixed message.
 */
package com.ralreno.ecar.module.offerprice;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.offerprice.CommitPriceBean;
import com.ralreno.ecar.model.select.CarParaModel;
import com.ralreno.ecar.module.findcar.FindCarApi;
import com.ralreno.ecar.module.findcar.FindEvent;
import com.ralreno.ecar.module.select.color.CarParaApi;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OfferPricePresenter extends BasePresenter<OfferPriceContract.View2> implements OfferPriceContract.Presenter {

    @Override
    public void loadFindInfo(String id) {
        ifViewAttached(v -> v.showProgress(true));
        FindCarApi.getFindCarDetail(id, new HttpCallback2<FindInfoBean>() {
            @Override
            public void onFailure(Object o) {
                ThreadUtils.runOnUiThread(() -> ifViewAttached(v -> {
                    v.showMessage("网络异常");
                    v.showProgress(false);
                }));
            }

            @Override
            public void onResponse(int type, BaseHttpBean<FindInfoBean> response, HttpResponse res) {
                ThreadUtils.runOnUiThread(() -> ifViewAttached(v -> { v.showProgress(false); }));
                // A code other than 200, or a null body, only hides the progress indicator; no
                // error is shown.
                if(type == 200 && response != null){
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(v -> {
                        v.showFindInfo(response.getData());
                    }));
                }
            }
        });
    }

    @Override
    public void commitPrice(long id, int priceType, double price, String guidePrice, int afterSaleType,
                            int colorId, int provinceId, int cityId, int invoicingId, int shopStatusId, int pickUpstatusId, String intro) {
        ifViewAttached(v -> v.showProgress(true));
        FindCarApi.addBid(id, priceType, price, guidePrice, afterSaleType, colorId,
                provinceId, cityId, invoicingId, shopStatusId, pickUpstatusId, intro, new HttpCallback2<CommitPriceBean>() {
            @Override
            public void onResponse(int code, BaseHttpBean<CommitPriceBean> response, HttpResponse res) {
                ThreadUtils.runOnUiThread(() -> ifViewAttached(v -> {v.showProgress(false); }));
                // On success, FindEvent is posted before the view is told. For any other code, the
                // server's message is shown, or the fixed fallback text if the body is null.
                if(code == 200 && response != null){
                    ThreadUtils.runOnUiThread(() -> {
                        EventBus.getDefault().post(new FindEvent("update.find", null));
                        ifViewAttached(v -> {
                            v.onCommitSuccess(response.getData());
                        });
                    });
                } else {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(v -> {
                        v.showError(response != null ? response.getMessage() : "网络异常");
                    }));
                }
            }

            @Override
            public void onFailure(Object tag) {
                ThreadUtils.runOnUiThread(() -> ifViewAttached(v -> {
                    v.showMessage("网络异常");
                    v.showProgress(false);
                }));
            }
        });
    }

    @Override
    public void loadPriceTags(int type) {
        ifViewAttached(v -> v.showProgress(true));
        //获取解析标签数据
        CarParaApi.getCarParas(type, new HttpCallback2<Map<String, List<CarParaModel>>>() {
            @Override
            public void onResponse(int type1, BaseHttpBean<Map<String, List<CarParaModel>>> params, HttpResponse res) {
                ThreadUtils.runOnUiThread(() -> ifViewAttached(v -> {
                    v.showProgress(false);
                    // A null body or null data skips showTagList. A key missing from the map still
                    // calls showTagList, with null as the list.
                    if (params != null && params.getData() != null) {
                        v.showTagList(type, params.getData().get(String.valueOf(type)));
                    }
                }));
            }

            @Override
            public void onFailure(Object tag) {
                // Calls the base callback's onFailure before updating the UI.
                super.onFailure(tag);
                ThreadUtils.runOnUiThread(() -> ifViewAttached(v -> {
                    v.showMessage("网络异常");
                    v.showProgress(false);
                }));
            }
        });
    }
}
