/*
 * Links the view that shows a list of CarParaModel entries to the presenter that loads them for a
 * numeric select type. SelectCarParaActivity and CarParaDialog implement this view.
 */
package com.ralreno.ecar.module.select.color;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.select.CarParaModel;

import java.util.List;

interface CarParaContract {

    interface CarParaView extends MvpView {
        void showCarParas(List<CarParaModel> carParas);
    }

    interface CarParaPresenter extends MvpPresenter<CarParaView> {
        void loadColors(int selectType);
    }


}
