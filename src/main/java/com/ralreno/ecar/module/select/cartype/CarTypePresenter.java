/*
 * Loads the car types of a series for the attached view. Progress is shown, CarTypeApi is asked
 * for the series, and then the result list or a network message is passed back, with progress
 * hidden in both cases.
 */
package com.ralreno.ecar.module.select.cartype;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.select.CarTypeData;

public class CarTypePresenter extends BasePresenter<CarTypeContract.CarTypeView> implements CarTypeContract.CarTypePresenterContract {

    @Override
    public void loadCarTypes(int seriesId) {
        ifViewAttached(view -> {
            view.showProgress(true);
        });
        CarTypeApi.requestCarTypes(seriesId, new HttpCallback2<CarTypeData>() {
            @Override
            public void onSuccess(int httpCode, BaseHttpBean<CarTypeData> response, HttpResponse httpResponse) {
                // The success reply is moved onto the UI thread before the view is touched; the
                // list comes from getList on the response data.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ifViewAttached(view -> {
                            view.showProgress(false);
                            view.showCarTypes(response.getData().getList());
                        });
                    }
                });
            }

            @Override
            public void onError(Object error) {
                // The base callback handles the error first, and then the view shows the message.
                super.onError(error);
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }
}
