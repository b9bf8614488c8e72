/*
 * Pairs the offer screen's view and presenter. The presenter runs the requests and reports
 * results, errors and tag lists back through View2.
 */
package com.ralreno.ecar.module.offerprice;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.offerprice.CommitPriceBean;
import com.ralreno.ecar.model.select.CarParaModel;

import java.util.List;

public class OfferPriceContract {

    /**
     * 报价页面
     */
    public interface View2 extends MvpView {

        void showError(final String msg);

        void showFindInfo(final FindInfoBean findInfo);

        /**
         * cate repeats the type passed to loadPriceTags, so the view can send each list to the
         * right row.
         */
        void showTagList(int cate, List<CarParaModel> freeParas);

        void onCommitSuccess(CommitPriceBean priceBean);
    }

    /**
     * 处理报价的逻辑
     */
    public interface Presenter extends MvpPresenter<View2> {
        void loadFindInfo(final String id);

        /**
         * The four bill ids are spread through this list as afterSale, invoicing, shopStatus and
         * pickUp. Callers must pass them in exactly these positions.
         */
        void commitPrice(long id, int priceType, double price, String guidePrice, int afterSaleType,
                         int colorId, int provinceId, int cityId, int invoicingId, int shopStatusId, int pickUpstatusId, String intro);

        void loadPriceTags(int type);
    }
}
