/*
 * Pairs the brand screen's view, which receives the full brand list, with a presenter whose single
 * call loads that list.
 */
package com.ralreno.ecar.module.select.brand;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.select.BrandModel;

import java.util.List;

interface BrandContract {

    interface View2 extends MvpView {

        void showBrands(List<BrandModel> brands);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadBrands();
    }

}
