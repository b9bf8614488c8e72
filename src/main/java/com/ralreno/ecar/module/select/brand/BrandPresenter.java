/*
 * Loads brands for the brand view. It shows progress, requests the keyed brand map through
 * BrandApi, then flattens the map into one list in which each brand carries its key as its sort
 * letter. The flattened list is delivered on the UI thread, while a failed request shows a network
 * message instead. Every view call goes through ifViewAttached, so a detached view receives
 * nothing.
 */
package com.ralreno.ecar.module.select.brand;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.select.BrandModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class BrandPresenter extends BasePresenter<BrandContract.View2> implements BrandContract.Presenter {
    @Override
    public void loadBrands() {
        ifViewAttached(view -> {
            view.showProgress(true);
        });
        BrandApi.requestBrands(new HttpCallback2<Map<String, List<BrandModel>>>() {
            @Override
            public void onSuccess(int httpCode, BaseHttpBean<Map<String, List<BrandModel>>> response, HttpResponse httpResponse) {
                handleBrands(response.getData());
            }

            @Override
            public void onError(Object error) {
                super.onError(error);
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    /**
     * Runs in the success callback and builds the list there, posting only the final view update.
     * Brands appear group after group, in the map's iteration order.
     */
    private void handleBrands(Map<String, List<BrandModel>> brands) {
        final List<BrandModel> brandList = new ArrayList<>();
        for (Map.Entry<String, List<BrandModel>> entry : brands.entrySet()) {
            String k = entry.getKey();
            List<BrandModel> v = entry.getValue();
            brandList.addAll(attachSortLetters(k, brands.get(k)));
        }
        ThreadUtils.runOnUiThread(new Runnable() {//处理主线程和子线程间的更新
            @Override
            public void run() {
                ifViewAttached(view -> {
                    view.showProgress(false);
                    view.showBrands(brandList);
                });
            }
        });
    }

    /**
     * A null group adds an empty list, so a key with no brands contributes nothing.
     */
    private List<BrandModel> attachSortLetters(String letter, List<BrandModel> brands) {
        if (brands != null) {
            for (BrandModel brand : brands) {
                brand.setSortLetters(letter);
            }
            return brands;
        }
        return new ArrayList<>();
    }
}
