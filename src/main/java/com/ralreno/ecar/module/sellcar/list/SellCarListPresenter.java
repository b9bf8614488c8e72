/*
 * Loads data for the sell-car list screen and hands it to the attached SellCarListView: brand,
 * area and exterior-color lists for the pickers, plus paged listings. Each picker request shows
 * progress, fetches over the network and reuses its cached list on later calls, with areas fetched
 * again when the area id changes. Network responses post their results to the UI thread and
 * deliver them only while a view is attached. loadMoreSellCars fetches page 1 and resets pageNum,
 * and loadSellCars fetches the next page, so pageNum holds the last page delivered.
 */
package com.ralreno.ecar.module.sellcar.list;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.select.AreaInfo;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.model.select.OutColorBean;
import com.ralreno.ecar.model.sellcar.SellCarListBean;
import com.ralreno.ecar.module.select.color.CarParaApi;
import com.ralreno.ecar.module.sellcar.SellCarApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SellCarListPresenter extends BasePresenter<SellCarListContract.SellCarListView> implements SellCarListContract.SellCarListPresenter {

    /**
     * Last page delivered: loadMoreSellCars sets it to 1 and loadSellCars requests pageNum + 1,
     * both with pageSize 20 per request.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * Caches filled by the response callbacks; an empty or null cache makes the next request fetch
     * again.
     */
    private List<BrandModel> brandList = new ArrayList<>();
    /**
     * Area id of the cached areaList; -1 forces the first loadAreas call to fetch, whatever id it
     * is given.
     */
    private int selectedAreaId = -1;
    private List<AreaInfo> areaList = new ArrayList<>();
    private List<OutColorBean> outColorList = new ArrayList<>();

    @Override
    public void loadBrands() {

    }

    @Override
    public void openBrandPicker() {
        // Fetches the grouped brands only while the cache is empty; otherwise the cached list is
        // shown at once with no progress indicator.
        if (brandList == null || brandList.size() == 0) {
            ifViewAttached(view -> view.showProgress(true));
            SellCarApi.fetchBrandGroups(new HttpCallback2<Map<String, List<BrandModel>>>() {
                @Override
                public void onResponse(int i, BaseHttpBean<Map<String, List<BrandModel>>> baseBean, HttpResponse nicNetworkWrapper) {
                    if (baseBean == null || i != 200 || baseBean.getData() == null) {
                        ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                            view.showMessage("网络异常");
                            view.showProgress(false);
                        }));
                        return;
                    }
                    // Success goes through groupBrands, which hides the progress and fills the
                    // cache on the UI thread.
                    groupBrands(baseBean.getData());
                }

                @Override
                public void onFailure(Object throwable) {
                    super.onFailure(throwable);
                    ifViewAttached(view -> {
                        view.showMessage("网络异常");
                        view.showProgress(false);
                    });
                }
            });
            return;
        }
        ifViewAttached(view -> view.showBrands(brandList));
    }

    @Override
    public void loadAreas(int areaId) {
        // Fetches again when the cache is empty or the id differs from the cached one. For
        // example, after loading areas for id 5, calling again with 5 reuses the list, while
        // calling with 7 starts a new request.
        if (areaList == null || areaList.size() == 0 || areaId != selectedAreaId) {
            ifViewAttached(view -> view.showProgress(true));
            SellCarApi.fetchAreaGroups(areaId, new HttpCallback2<List<AreaInfo>>() {
                @Override
                public void onResponse(int i, BaseHttpBean<List<AreaInfo>> baseBean, HttpResponse nicNetworkWrapper) {
                    if (baseBean == null || i != 200 || baseBean.getData() == null) {
                        ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                            view.showMessage("网络异常");
                            view.showProgress(false);
                        }));
                        return;
                    }
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        view.showProgress(false);
                        // The cache and its id are updated together inside ifViewAttached, so a
                        // response arriving with no view attached is dropped and the next call
                        // fetches again.
                        selectedAreaId = areaId;
                        areaList = baseBean.getData();
                        view.showAreas(baseBean.getData());
                    }));
                }

                @Override
                public void onFailure(Object throwable) {
                    super.onFailure(throwable);
                    ifViewAttached(view -> {
                        view.showMessage("网络异常");
                        view.showProgress(false);
                    });
                }
            });
            return;
        }
        ifViewAttached(view -> view.showAreas(areaList));
    }

    @Override
    public void loadOutColors(int brandId) {
        // A response without data stores null in outColorList, and this null check then makes the
        // next call fetch again.
        if (outColorList == null || outColorList.size() == 0) {
            ifViewAttached(view -> view.showProgress(true));
            CarParaApi.getOutColors(new HttpCallback2<List<OutColorBean>>() {
                @Override
                public void onResponse(int statusCode, BaseHttpBean<List<OutColorBean>> baseBean, HttpResponse response) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ifViewAttached(view -> view.showProgress(false));
                            outColorList = baseBean.getData();
                            ifViewAttached(view -> view.showOutColors(outColorList));
                        }
                    });
                }
                @Override
                public void onFailure(Object error) {
                    super.onFailure(error);
                    ifViewAttached(view -> {
                        view.showMessage("网络异常");
                        view.showProgress(false);
                    });
                }
            });
        } else {
            ifViewAttached(view -> view.showOutColors(outColorList));
        }

    }

    @Override
    public void loadMoreSellCars(boolean needLoadAll, int brandID, String modelID, double longitude, double latitude, String sortFiled, String isAsc) {
        // Always requests page 1, whatever pageNum holds, and shows the result as a fresh list;
        // any non-200 or data-less response shows an empty list with hasMore false.
        SellCarApi.fetchSellerList(1, pageSize, needLoadAll, brandID,
                modelID, longitude, latitude, sortFiled, isAsc,
                new HttpCallback2<SellCarListBean>() {
                    @Override
                    public void onResponse(int statusCode, BaseHttpBean<SellCarListBean> baseBean, HttpResponse response) {
                        // Reset on every response, so the following loadSellCars asks for page 2.
                        pageNum = 1;
                        if (statusCode == 200 && baseBean.getData() != null) {
                            ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                                view.showSellCars(baseBean.getData().isHasMore(), baseBean.getData().getList());
                            }));
                        } else {
                            ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                                view.showSellCars(false, new ArrayList<>());
                            }));
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        super.onFailure(error);
                        ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                            view.showSellCars(false, new ArrayList<>());
                        }));
                    }
                });
    }

    @Override
    public void loadSellCars(boolean needLoadAll, int brandId, String modelId, double longitude, double latitude, String sortFiled, String isAsc) {
        // Requests the page after the last one delivered. After a page-1 load pageNum is 1, so
        // this asks for page 2, and success moves pageNum to 2; a failure leaves it at 1, so the
        // next call asks for page 2 again.
        SellCarApi.fetchSellerList(pageNum + 1, pageSize, needLoadAll, brandId, modelId,
                longitude, latitude, sortFiled, isAsc, new HttpCallback2<SellCarListBean>() {
                    @Override
                    public void onResponse(int statusCode, BaseHttpBean<SellCarListBean> baseBean, HttpResponse response) {
                        // Advanced only when the response holds data.
                        if (baseBean == null || statusCode != 200 || baseBean.getData() == null) {
                            ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                                view.appendSellCars(false, new ArrayList<>());
                            }));
                            return;
                        }
                        pageNum++;
                        ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                            view.appendSellCars(baseBean.getData().isHasMore(), baseBean.getData().getList());
                        }));
                    }

                    @Override
                    public void onFailure(Object error) {
                        super.onFailure(error);
                        ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                            view.showMessage("网络异常");
                            // Appends nothing with hasMore false after showing the error message.
                            view.appendSellCars(false, new ArrayList<>());
                        }));
                    }
                });
    }

    /**
     * Flattens the letter-keyed map into one list in the map's iteration order, tagging each brand
     * with its group key as sort letter. Then, on the UI thread, it hides the progress, caches the
     * list and shows it; the cache is stored only while a view is attached.
     */
    private void groupBrands(Map<String, List<BrandModel>> brands) {
        List<BrandModel> destroyBrandGroup = new ArrayList<>();
        for (Map.Entry<String, List<BrandModel>> entry : brands.entrySet()) {
            String KEY = entry.getKey();
            List<BrandModel> subBrandGroup = markBrandLetters(KEY, brands.get(KEY));
            destroyBrandGroup.addAll(subBrandGroup);
        }
        ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
            view.showProgress(false);
            this.brandList = destroyBrandGroup;
            view.showBrands(destroyBrandGroup);
        }));
    }

    /**
     * Sets the sort letter on each model in place and returns the same list; a null group yields a
     * new empty list, so addAll in groupBrands is never given null.
     */
    private List<BrandModel> markBrandLetters(String text, List<BrandModel> brandGroup) {
        if (brandGroup != null) {
            for (BrandModel brandModel : brandGroup) {
                brandModel.setSortLetters(text);
            }
            return brandGroup;
        }
        return new ArrayList<>();
    }
}
