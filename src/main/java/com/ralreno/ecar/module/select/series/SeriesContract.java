/*
 * Defines the view and presenter roles for loading car series, plus id constants; UNSET_BRAND_ID
 * both makes the presenter load the import list and lets the series screen adopt a header id as
 * the brand id.
 */
package com.ralreno.ecar.module.select.series;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.select.SeriesModel;

import java.util.List;

public interface SeriesContract {

    int UNSET_ID = -1;
    int SENTINEL_LOW = -10000;
    int UNSET_BRAND_ID = -100;

    interface View2 extends MvpView {
        void showSeries(List<SeriesModel> series);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadSeries(int brandId);
    }
}
