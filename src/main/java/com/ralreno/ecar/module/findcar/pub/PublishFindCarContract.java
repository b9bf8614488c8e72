/*
 * Declares both sides of the publish screen's MVP pair: the view receives a loaded record or a
 * publish result, and the presenter saves drafts, publishes and loads a record by id.
 */
package com.ralreno.ecar.module.findcar.pub;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.model.select.CarParaModel;
import com.ralreno.ecar.model.select.CarTypeModel;
import com.ralreno.ecar.model.sellcar.RegionBean;

import java.util.List;

public class PublishFindCarContract {

    public interface ContractView extends MvpView {
        void onFindInfoLoaded(FindInfoBean bean);
        void onPublishSuccess(String message);
    }

    public interface Presenter extends MvpPresenter<ContractView> {
        void saveDraft(BrandModel brand, CarTypeModel carType, CarTypeModel specs,
                       CarParaModel validDate, CarParaModel outColor, CarParaModel inColor, List<RegionBean> regionList,
                       String tag, String storeCount, String remark, String areaText);
        /**
         * Ids go in as strings, the period and quantity as ints. advantage is the comma-joined tag
         * string, and oldBuyerId is 0 unless a loaded record set it.
         */
        void publish(String userId, String brandId, String seriesId, String specsId, int period,
                     String outColor, String inColor, List<RegionBean> regionList,
                        int number, String advantage, String remark, int oldBuyerId);
        void loadFindInfo(int findCarId);
    }
}
