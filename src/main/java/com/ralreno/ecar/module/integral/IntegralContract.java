/*
 * Pairs the points screen's view and presenter interfaces. The presenter loads the total and
 * numbered pages, and the view receives them through showTotal and showIntegrals.
 */
package com.ralreno.ecar.module.integral;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import java.util.List;

public class IntegralContract {

    interface View2 extends MvpView {

        void showTotal(String total);

        /**
         * pageIndex is passed back so the view can tell a first page, which replaces the list,
         * from later pages, which are appended.
         */
        void showIntegrals(int pageIndex, List<IntegralBean> integrals);
    }

    interface Presenter extends MvpPresenter<View2> {

        void showLoading();

        void loadTotal();

        void loadIntegrals(int pageIndex);
    }
}
