/*
 * Pairs the offer list view with its presenter. The presenter loads pages by number and size and
 * cancels or deletes an offer by a bid id string. It answers through setPriceList, appendPriceList
 * or refreshPrices.
 */
package com.ralreno.ecar.module.mine.offerprice;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.findcar.MyPriceBean;

import java.util.List;

public interface OfferPriceContract {
    interface View2 extends MvpView {

        void appendPriceList(boolean hasMore, List<MyPriceBean> list);

        void setPriceList(boolean hasMore, List<MyPriceBean> list);

        /**
         * Asks the view to reset to page 1 and reload.
         */
        void refreshPrices();
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadMorePrices(int pageNo, int pageSize);

        void loadPrices(int pageNo, int pageSize);

        void deleteOffer(String bidId);

        void cancelOffer(String bidId);
    }
}
