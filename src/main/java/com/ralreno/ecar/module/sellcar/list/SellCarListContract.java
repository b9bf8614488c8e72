/*
 * Declares the contract between the sell-car list fragment and its presenter. The presenter loads
 * listings, brands, areas and exterior colours and pushes results back through the view's show and
 * append callbacks. The mode constants are plain mutable ints that are compared against an
 * adapter's listType.
 */
package com.ralreno.ecar.module.sellcar.list;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.home.AdvFloor;
import com.ralreno.ecar.model.select.AreaInfo;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.model.select.OutColorBean;
import com.ralreno.ecar.model.sellcar.SellInfoBean;

import java.util.List;

public class SellCarListContract {

    public static int MODE_SEARCH = 10001;
    public static int MODE_MINE = 10002;
    public static int MODE_SELLER = 10003;
    public static int MODE_DETAIL = 10004;

    public interface SellCarListView extends MvpView {
        void showAdvFloor(AdvFloor advFloor);

        void showSellCars(boolean hasMore, List<SellInfoBean> sellCars);

        void appendSellCars(boolean hasMore, List<SellInfoBean> sellCars);

        void showAreas(List<AreaInfo> areas);

        void showOutColors(List<OutColorBean> outColors);

        void showBrands(List<BrandModel> brands);
    }

    public interface SellCarListPresenter extends MvpPresenter<SellCarListView> {

        void openBrandPicker();

        void loadAreas(int brandId);

        /**
         * The fragment passes -1 as brandId when no brand is chosen, an empty cityId for no area,
         * and -1 for each unset price bound.
         */
        void loadSellCars(boolean isSpecialBrand, int brandId, String cityId, double priceMin, double priceMax, String color, String sellerId);

        void loadMoreSellCars(boolean isSpecialBrand, int brandId, String cityId, double priceMin, double priceMax, String color, String sellerId);

        void loadOutColors(int brandId);

        void loadBrands();
    }
}
