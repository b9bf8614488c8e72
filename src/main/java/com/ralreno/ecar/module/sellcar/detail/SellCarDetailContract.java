/*
 * Pairs the view and presenter interfaces of the car-for-sale detail screen. The presenter starts
 * loading, favourite toggling, take-down, deletion and status queries, and answers each through
 * the matching show method of the view.
 */
package com.ralreno.ecar.module.sellcar.detail;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.sellcar.SellInfoBean;

class SellCarDetailContract {
    interface SellCarDetailView extends MvpView {
        /**
         * collectId is the favourite record id from an add reply, or -1 after a cancel.
         */
        void showCollectState(boolean isCollect, int collectId);

        void showSellCarDetail(SellInfoBean data);

        void showTakeDownResult(String data);

        void showDeleteSuccess(String data);

        void showStatus(String data);

    }

    interface SellCarDetailPresenter extends MvpPresenter<SellCarDetailView> {
        void loadSellCarDetail(int id);

        void toggleCollect(boolean isCollect, String carSourceSellID, int colletId);

        void takeDownSellCar(String carSourceSellID);

        void deleteSellCar(String userId, String carSourceSellID);

        void queryStatus(String carSourceSellID);
    }
}
