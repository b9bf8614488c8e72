/*
 * Pairs the area screen's view, which displays a list of areas, with a presenter that loads either
 * a plain area list or a series-filtered city list.
 */
package com.ralreno.ecar.module.select.area.bycity;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.select.AreaInfo;

import java.util.List;

public interface AreaContract {
    interface View2 extends MvpView {
        void showAreas(List<AreaInfo> areas);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadProvinces(String parentId);

        void loadCityAreas(int seriesId,int carType,String provinceId);
    }

}
