/*
 * Presenter for the dealer home page. It sends company and seller-phone requests through
 * CompanyHomeRequest and passes the results to an attached view. In both onResponse handlers,
 * every response first hides the progress indicator, and successful results are posted to the main
 * thread.
 */
package com.ralreno.ecar.module.companyhome;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.companyhome.CompanyInfoBean;

public class CompanyHomePresenterImpl extends BasePresenter<CompanyHomeContract.CompanyHomeView> implements CompanyHomeContract.CompanyHomePresenter {

    @Override
    public void showLoading() {
        ifViewAttached(view -> {
            view.showProgress(true);
        });
    }

    @Override
    public String getSellerPhone(String sellerUserId) {
        CompanyHomeRequest.fetchSellerPhone(sellerUserId,new HttpCallback2<String>() {
            @Override
            public void onResponse(int responseCode, BaseHttpBean<String> data, HttpResponse response) {
                ThreadUtils.runOnMainThread(() -> ifViewAttached(view ->{
                    ifViewAttached(view1 -> view1.showProgress(false));
                } ));
                if (responseCode == 200 && data != null) {
                    ThreadUtils.runOnMainThread(() -> {
                        ifViewAttached(view -> {
                            ifViewAttached(view1 -> view1.showProgress(false));
                            view.showSellerPhone(data.getData());
                        });
                    });
                }
            }
        });
        return null;
    }


    @Override
    public void loadCompanyInfo(String userId, String companyId, boolean isNeedStaff) {
        CompanyHomeRequest.fetchCompanyInfo(userId, companyId,  isNeedStaff, new HttpCallback2<CompanyInfoBean>() {
            @Override
            public void onResponse(int responseCode, BaseHttpBean<CompanyInfoBean> data, HttpResponse response) {
                ThreadUtils.runOnMainThread(() -> ifViewAttached(view ->{
                    ifViewAttached(view1 -> view1.showProgress(false));
                } ));
                // On a 200 with a body, the bean goes to showCompanyInfo even when null, which
                // CompanyHomeActivity ignores. Staff are passed only when the bean exists.
                if (responseCode == 200 && data != null) {
                    ThreadUtils.runOnMainThread(() -> {
                        ifViewAttached(view -> {
                            view.showProgress(false);
                            view.showCompanyInfo(data.getData());
                            if (data.getData() != null) {
                                view.showStaffList(data.getData().getStaffList());
                            }
                        });
                    });
                }
            }

            @Override
            public void onFailure(Object reason) {
                // A failure shows a network error message and hides the progress indicator.
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }
}
