/*
 * Both loads follow the same pattern. They show progress, call AreaApi, and on success post to the
 * UI thread to hide progress and hand the returned list to showAreas. On failure the view shows a
 * fixed network-error message and hides progress. Each view call is wrapped in ifViewAttached.
 */
package com.ralreno.ecar.module.select.area.bycity;

import callback.HttpCallback2;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;

import com.ralreno.ecar.model.select.AreaInfo;

import java.util.List;

import response.HttpResponse;
import cn.talririx.library.tool.tool.ThreadUtils;

public class AreaPresenter extends BasePresenter<AreaContract.View2> implements AreaContract.Presenter {
    @Override
    public void loadProvinces(String parentId) {
        ifViewAttached(view -> view.showProgress(true));
        AreaApi.fetchProvinceAreas(parentId, new HttpCallback2<List<AreaInfo>>() {
            @Override
            public void onSuccess(int code, BaseHttpBean<List<AreaInfo>> obj, HttpResponse response) {
                // The view update is posted with ThreadUtils.runOnUiThread rather than made
                // directly, so onSuccess can run on any thread.
                ThreadUtils.runOnUiThread(() -> {
                    ifViewAttached(view -> {
                        view.showProgress(false);
                        view.showAreas(obj.getData());
                    });
                });
            }

            @Override
            public void onFailure(Object t) {
                super.onFailure(t);
                ifViewAttached(view -> {
                    // The same network-error text is shown whatever t contains.
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    @Override
    public void loadCityAreas(int seriesId, int carType, String provinceId) {
        ifViewAttached(view -> view.showProgress(true));
        // carType is forwarded as the specsId argument of fetchCityAreas.
        AreaApi.fetchCityAreas(seriesId, carType, provinceId, new HttpCallback2<List<AreaInfo>>() {
            @Override
            public void onSuccess(int code, BaseHttpBean<List<AreaInfo>> obj, HttpResponse response) {
                ThreadUtils.runOnUiThread(() -> {
                    ifViewAttached(view -> {
                        view.showProgress(false);
                        view.showAreas(obj.getData());
                    });
                });
            }

            @Override
            public void onFailure(Object t) {
                super.onFailure(t);
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }
}
