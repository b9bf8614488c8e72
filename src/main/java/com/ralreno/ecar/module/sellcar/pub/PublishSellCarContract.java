/*
 * Declares the calls between the sell-car publishing screen and its presenter. The view closes
 * itself and shows a loaded listing. The presenter loads a listing by id, stores a draft from the
 * form's raw selections, or publishes the listing with resolved ids, prices, images and regions.
 */
package com.ralreno.ecar.module.sellcar.pub;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.ecar.model.select.AreaInfo;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.model.select.CarParaModel;
import com.ralreno.ecar.model.select.CarTypeModel;
import com.ralreno.ecar.model.sellcar.RegionBean;
import com.ralreno.ecar.model.sellcar.SellInfoBean;

import java.util.ArrayList;
import java.util.List;

interface PublishSellCarContract {

    interface View2 extends MvpView {

        void closeActivity();
        void showSellInfo(SellInfoBean bean);
    }

    interface Presenter extends MvpPresenter<View2> {

        void loadDetail(int sellId);

        /**
         * Takes the picked model objects rather than plain ids, so the presenter can keep both ids
         * and display names in the draft.
         */
        void saveDraft(BrandModel brand, CarTypeModel series, CarTypeModel specs, int sellWay, CarParaModel outColor,
                       CarParaModel inColor, CarParaModel expire, int priceType, double priceDirect,
                       CarTypeModel priceWay, String priceWayInputText, ArrayList<LocalMedia> selectedImageList,
                       CarParaModel shouXu, AreaInfo province, AreaInfo city, List<RegionBean> regionList,
                       String carTotal, String storeId, String sellProvinceName, String otherSellWay);

        /**
         * PublishSellCarPresenter passes this first argument to the API in the brand id position,
         * whatever the name here says.
         */
        void publish(int sellID, int seriesId, int specsId,
                     int internalPutType, String internalColort, String externalColotr, int priceType,
                     int priceWay, double priceDirection, double price, String priceText, List<LocalMedia> selectedImages,
                     String otherExplain, String addressProvinceCode, String addressCityCode, List<RegionBean> applyMoreRegions, String addressProvinceName, int allowAllSell);
    }
}
