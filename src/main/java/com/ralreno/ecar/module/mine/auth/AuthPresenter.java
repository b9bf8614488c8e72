/*
 * Implements the company authorization presenter. A keyword search calls
 * AuthApi.getCompanyByKeyword; on status code 200 it passes the returned list to the view if one
 * is attached. Any other code leads to no view call.
 */
package com.ralreno.ecar.module.mine.auth;

import callback.HttpCallback2;
import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;

import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.ecar.model.auth.AuthedCompanyInfo;

import java.util.List;

public class AuthPresenter extends BasePresenter<AuthContract.ContractView> implements AuthContract.Presenter {
    @Override
    public void loadAuthedCompanies(String keyword) {
        AuthApi.getCompanyByKeyword(keyword, new HttpCallback2<List<AuthedCompanyInfo>>() {
            @Override
            public void onResponse(int code, BaseHttpBean<List<AuthedCompanyInfo>> result, HttpResponse response) {
                if (code == 200) {
                    // The lambda runs only while a view is attached, so a response arriving after
                    // the view has gone is dropped.
                    ifViewAttached(view -> {
                        view.showCompanyList(result.getData());
                    });
                }
            }
        });
    }

    @Override
    public void commitAuth(String id, String companyName, String businessLicence, String businessLicenceSel, String areaOfficeCode, String areaOfficeName, String cityCode, String cityName, String detail, List<String> picList, String regCode, List<LocalMedia> localMedia) {
    }

    @Override
    public void release() {

    }
}
