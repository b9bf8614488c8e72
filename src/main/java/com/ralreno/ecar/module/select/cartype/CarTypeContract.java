/*
 * Pairs the car type presenter, which loads the types of a series by its id, with the view that
 * receives the resulting list of CarTypeModel.
 */
package com.ralreno.ecar.module.select.cartype;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.select.CarTypeModel;

import java.util.List;

interface CarTypeContract {
    interface CarTypePresenterContract extends MvpPresenter<CarTypeView> {

        void loadCarTypes(int seriesId);
    }

    interface CarTypeView extends MvpView {
        void showCarTypes(List<CarTypeModel> models);
    }
}
