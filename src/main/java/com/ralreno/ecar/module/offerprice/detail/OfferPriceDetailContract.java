/*
 * Declares what the offer price detail screen and OfferPriceDetailPresenter exchange: the
 * presenter loads offers and find car info, toggles collection and sends find car and offer
 * requests, and answers through the View2 methods.
 */
package com.ralreno.ecar.module.offerprice.detail;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.offerprice.OfferPriceBean;

/**
 * 报价详情页面契约类
 * 
 * 定义了报价详情页面的View和Presenter接口
 * 包括报价详情显示、收藏操作、寻车详情显示等功能
 */
class OfferPriceDetailContract {

    interface View2 extends MvpView {
        void showOfferPrice(OfferPriceBean offerPriceBean);

        /**
         * collectId is the ID from an add-collect response; after a cancel, FindResultTask passes
         * -1.
         */
        void showCollectState(boolean collected, int collectId);

        void showFindInfo(FindInfoBean result);

        void showAddResult(String result);

        void showEmpty();

        void showRemoveResult(String result);

        void showCancelResult(String result);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadFindInfo(long sourceId);

        void addFindCar(String sourceId);

        /**
         * collected is the state before the toggle: true cancels using collectId, false adds using
         * sourceId.
         */
        void toggleCollect(boolean collected, String sourceId, int collectId);

        void removeFindCar(long sourceId);

        void loadOfferPrice(long sourceId);

        void cancelOffer(long cancelOfferId);
    }
}
