/*
 * Loads the entries for a select type through CarParaApi and updates an attached CarParaView. It
 * turns progress on first. On a response it turns progress off and shows the list for that type;
 * on failure it shows a network-error message and turns progress off. Every view call is wrapped
 * in ifViewAttached.
 */
package com.ralreno.ecar.module.select.color;

import callback.HttpCallback2;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import response.HttpResponse;

import com.ralreno.ecar.model.select.CarParaModel;

import java.util.List;
import java.util.Map;

public class CarParaPresenterImpl extends BasePresenter<CarParaContract.CarParaView>
        implements CarParaContract.CarParaPresenter {

    @Override
    public void loadColors(int selectType) {
        ifViewAttached(carParaView -> {
            carParaView.showProgress(true);
        });
        CarParaApi.getCarParas(selectType, new HttpCallback2<Map<String, List<CarParaModel>>>() {
            @Override
            public void onResponse(final int code, final BaseHttpBean<Map<String, List<CarParaModel>>> res, HttpResponse response) {
                // Switches to the UI thread before touching the view. The list is read under the
                // key String.valueOf(selectType), and the response code is not checked here,
                // unlike in CarParaDialog.loadColors.
                ThreadUtils.runOnUiThread(() -> {
                    ifViewAttached(carParaView -> {
                        carParaView.showProgress(false);
                        carParaView.showCarParas(res.getData().get(String.valueOf(selectType)));
                    });
                });
            }

            @Override
            public void onFailure(Object e) {
                super.onFailure(e);
                // These view calls are made directly from the failure callback, without switching
                // to the UI thread.
                ifViewAttached(carParaView -> {
                    carParaView.showMessage("网络异常");
                    carParaView.showProgress(false);
                });
            }
        });
    }
}
