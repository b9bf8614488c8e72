/*
 * Declares the MVP contract for the dealer home page. The presenter loads company info with staff
 * and looks up a seller's phone, and the view shows the company, its staff and the phone number.
 */
package com.ralreno.ecar.module.companyhome;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.ecar.model.companyhome.CompanyInfoBean;

import java.util.List;

class CompanyHomeContract {
    interface CompanyHomeView extends MvpView {
        void showCompanyInfo(CompanyInfoBean bean);
        void showStaffList(List<JSONObject> staffList);
        void showSellerPhone(String sellerPhone);
    }

    interface CompanyHomePresenter extends MvpPresenter<CompanyHomeView> {
        void showLoading();
        /**
         * The phone number reaches the view through showSellerPhone.
         */
        String getSellerPhone(String sellerUserId);
        void loadCompanyInfo(String userId, String companyId, boolean isNeedStaff);
    }
}
