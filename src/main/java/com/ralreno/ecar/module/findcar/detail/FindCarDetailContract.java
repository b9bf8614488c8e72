/*
 * Defines both sides of the find-car detail screen: the presenter starts network requests, and the
 * view receives their results as parsed beans or plain strings.
 */
package com.ralreno.ecar.module.findcar.detail;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.offerprice.OfferPriceListBean;

public class FindCarDetailContract {
    public interface View2 extends MvpView {
        void showFindInfo(FindInfoBean infoBean);
        void showOfferPrices(OfferPriceListBean bean);
        void showDeleteSuccess(String msg);
        void showCarStatus(String s);
        void showPriceInfo(String s);
        void showSellerInfo(String msg);
        void showDeleteResult(String s);
        /**
         * The id is the collect id that a later cancel sends back; -1 is passed after a cancel
         * succeeds.
         */
        void setCollected(boolean b, int id);
        void appendOfferPrices(OfferPriceListBean data);
    }

    public interface Presenter extends MvpPresenter<View2> {
        void loadFindInfo(String findId);
        void deleteFind(String findId);
        void loadCarStatus(String sourceId);
        void loadPriceRecord(String sourceId);
        void deleteFindById(int id);
        /**
         * wasCollected picks the request: true cancels using collectId, false adds using sourceId.
         */
        void toggleCollect(boolean wasCollected, String sourceId, int collectId);
        void loadOfferPrices(long bid, int findId, int from);
        void loadMoreOfferPrices(long bid, int findId, int from);
    }
}
