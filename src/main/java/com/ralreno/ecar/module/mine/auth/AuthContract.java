/*
 * Defines the contract for a company authorization screen: the presenter searches authorized
 * companies by keyword and hands the list, or an error message, to its view, and accepts a company
 * submission made of name, licence, region, address, image URL and selected media fields.
 */
package com.ralreno.ecar.module.mine.auth;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.ecar.model.auth.AuthedCompanyInfo;

import java.util.List;

public interface AuthContract {

    interface ContractView extends MvpView {
        void showError(String msg);

        void showCompanyList(List<AuthedCompanyInfo> list);
    }

    /**
     * The presenter is typed to ContractView, the only view it can be attached to.
     */
    interface Presenter extends MvpPresenter<ContractView> {
        void loadAuthedCompanies(String keyword);

        void commitAuth(String id,
                        String companyName,
                        String businessLicence,
                        String businessLicenceSel,
                        String provinceId,
                        String provinceName,
                        String cityId,
                        String cityName,
                        String address,
                        List<String> imgs,
                        String cancelText,
                        List<LocalMedia> imgSelList);

        void release();
    }
}
