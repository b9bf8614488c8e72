/*
 * Pairs the car-search list screen's view and presenter interfaces. The presenter loads banners,
 * brands, areas and list pages, and passes each result to the view through the matching show
 * method.
 */
package com.ralreno.ecar.module.findcar.list;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.home.AdvV2;
import com.ralreno.ecar.model.select.AreaInfo;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.model.select.CarParaModel;

import java.util.List;

public class FindCarListContract {

    public interface View2 extends MvpView {
        void showCarList(List<FindInfoBean> list);
        void showBrands(List<BrandModel> brands);
        void showAreas(List<AreaInfo> areas);
        void showParaList(List<CarParaModel> carParaModels);
        void showParaOptions(List<CarParaModel> options);
        void showBanner(List<AdvV2> advs);
    }

    public interface Presenter extends MvpPresenter<View2> {
        void loadBanner();
        void loadBrands();
        void loadAreas(int pid);
        /**
         * The implementation passes these arguments unchanged to the list query and returns the
         * page through showCarList.
         */
        void loadCarList(int pageNum, int pageSize, int type, String baseKey, int status, List<String> brandIds, String baseArea);
    }
}
