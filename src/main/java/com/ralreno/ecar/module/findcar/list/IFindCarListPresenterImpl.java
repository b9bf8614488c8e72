/*
 * Fetches banners, brand groups, areas and car-list pages for the car-search list screen and
 * pushes each result to the attached view. Banners, brands and areas are cached in fields so
 * repeat calls reuse them, while the car list is fetched every time. View updates from callbacks
 * go through ifViewAttached, so nothing reaches a detached view. The brand and area caches are
 * written only inside those view callbacks.
 */
package com.ralreno.ecar.module.findcar.list;

import callback.HttpCallback2;

import android.content.Context;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.findcar.FindCarListBean;
import com.ralreno.ecar.model.home.AdvFloorV2;
import com.ralreno.ecar.model.home.AdvV2;
import com.ralreno.ecar.model.select.AreaInfo;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.module.findcar.FindCarApi;
import com.ralreno.ecar.module.sellcar.SellCarApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IFindCarListPresenterImpl extends BasePresenter<FindCarListContract.View2> implements FindCarListContract.Presenter {

    /**
     * Template code that picks the banner floor out of the advert response.
     */
    private static final String BANNER_TEMPLATE_CODE = "150933_lunbo_template";

    private Context context;
    private List<BrandModel> brands = new ArrayList<>();
    /**
     * -1 means no area list has been fetched yet; otherwise it holds the id the cached areas
     * belong to.
     */
    private int selectedAreaId = -1;
    private List<AreaInfo> areas = new ArrayList<>();
    private List<AdvV2> banners = new ArrayList<>();
    /**
     * Set while a banner request is in flight so that overlapping calls start no second request.
     * It is cleared on success and on failure alike.
     */
    private boolean loadingBanner = false;

    public IFindCarListPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loadBanner() {
        if (loadingBanner)
            return;
        // Once the banner list is non-empty, it is never fetched again by this presenter.
        if (banners != null && !banners.isEmpty())
            return;
        loadingBanner = true;
        SellCarApi.getXuncheAdvV2(context, new HttpCallback2<AdvFloorV2>() {
            @Override
            public void onSuccess(int errorNo, BaseHttpBean<AdvFloorV2> result, HttpResponse response) {
                // Cleared before the checks so that a rejected response still allows a retry.
                loadingBanner = false;
                if (errorNo != 200 || result.getData() == null
                        || result.getData().getFloors() == null)
                    return;
                if (result.getData().getFloors().isEmpty() || result.getData().getFloors().size() <= 0)
                    return;

                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // Takes the first floor whose template code matches. If none matches,
                        // banners stays empty and the next loadBanner call requests again.
                        for (int i = 0; i < result.getData().getFloors().size(); i++) {
                            if (BANNER_TEMPLATE_CODE.equals(result.getData().getFloors().get(i).getTemplateCode())) {
                                banners = result.getData().getFloors().get(i).getAdvs();
                                ifViewAttached(v -> {
                                    v.showBanner(banners);
                                });
                                break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Object errDesc) {
                super.onFailure(errDesc);
                loadingBanner = false;
            }
        });
    }

    @Override
    public void loadBrands() {
        // Cached brands are shown without a request or a progress indicator.
        if (brands != null && brands.size() != 0) {
            ifViewAttached(v -> {
                v.showBrands(brands);
            });
            return;
        }

        // Progress is hidden again in each outcome: after processBrands, on a rejected response,
        // or on failure.
        ifViewAttached(v -> {
            v.showProgress(true);
        });

        FindCarApi.queryBrandGroups(new HttpCallback2<Map<String, List<BrandModel>>>() {
            @Override
            public void onSuccess(int errorNo, BaseHttpBean<Map<String, List<BrandModel>>> result, HttpResponse response) {
                // A rejected response hides progress without showing a message, unlike onFailure.
                if (errorNo != 200 || result == null || result.getData() == null) {
                    ifViewAttached(v -> {
                        v.showProgress(false);
                    });
                    return;
                }
                processBrands(result.getData());
            }

            @Override
            public void onFailure(Object errDesc) {
                super.onFailure(errDesc);
                ifViewAttached(v -> {
                    v.showMessage("网络异常");
                    v.showProgress(false);
                });
            }
        });

    }

    @Override
    public void loadAreas(int areaId) {
        // Refetches when nothing is cached or the id differs. loadAreas(3) followed by
        // loadAreas(5) makes two requests, and a second loadAreas(5) reuses the cached list.
        if (areas == null || areas.size() == 0 || areaId != selectedAreaId) {
            ifViewAttached(v -> {
                v.showProgress(true);
            });

            FindCarApi.queryAreaGroups(areaId, new HttpCallback2<List<AreaInfo>>() {
                @Override
                public void onSuccess(int errorNo, BaseHttpBean<List<AreaInfo>> result, HttpResponse response) {
                    if (errorNo != 200 || result == null || result.getData() == null) {
                        ifViewAttached(v -> {
                            v.showMessage("网络异常");
                            v.showProgress(false);
                        });
                        return;
                    }
                    ThreadUtils.post(() -> {
                        ifViewAttached(v -> {
                            v.showProgress(false);
                            // The cache and its id are updated only while a view is attached, so a
                            // reply that arrives after detach is dropped and fetched again next
                            // time.
                            selectedAreaId = areaId;
                            areas = result.getData();
                            v.showAreas(result.getData());
                        });
                    });

                }

                @Override
                public void onFailure(Object errDesc) {
                    super.onFailure(errDesc);
                    ifViewAttached(v -> {
                        v.showMessage("网络异常");
                        v.showProgress(false);
                    });
                }
            });
        } else {
            ifViewAttached(v -> {
                v.showAreas(areas);
            });
        }
    }

    @Override
    public void loadCarList(int pageNum, int pageSize, int type, String baseKey, int status, List<String> brandIds, String baseArea) {
        // No caching and no progress indicator; all arguments go to the query exactly as given.
        FindCarApi.queryFindCarList(pageNum, pageSize, type, baseKey, status, brandIds, baseArea, new HttpCallback2<FindCarListBean>() {
            @Override
            public void onSuccess(int errorNo, BaseHttpBean<FindCarListBean> result, HttpResponse response) {
                // A rejected response is ignored without telling the view.
                if (errorNo == 200 && result != null && result.getData() != null) {
                    ThreadUtils.post(() -> {
                        ifViewAttached(v -> {
                            v.showCarList(result.getData().getList());
                        });
                    });
                }
            }

            @Override
            public void onFailure(Object errDesc) {
                super.onFailure(errDesc);
                ifViewAttached(v -> {
                    v.showMessage("网络异常");
                });
            }
        });
    }

    /**
     * Flattens the letter groups into one list in the map's iteration order, tagging each brand
     * with its group key, then stores the result and shows it.
     */
    private void processBrands(Map<String, List<BrandModel>> brandsOfRawGroups) {
        List<BrandModel> results = new ArrayList<>();
        for (Map.Entry<String, List<BrandModel>> entry : brandsOfRawGroups.entrySet()) {
            String letter = entry.getKey();
            List<BrandModel> brands = sortBrands(letter, brandsOfRawGroups.get(letter));
            results.addAll(brands);
        }
        ThreadUtils.post(() -> {
            ifViewAttached(v -> {
                v.showProgress(false);
                brands = results;
                v.showBrands(brands);
            });
        });
    }

    /**
     * Keeps the given order and only stamps the letter onto each brand in place. A null group
     * becomes an empty list.
     */
    private List<BrandModel> sortBrands(String letter, List<BrandModel> brands) {
        if (brands != null) {
            for (BrandModel brand : brands) {
                brand.setSortLetters(letter);
            }

            return brands;
        } else {
            return new ArrayList<>();
        }
    }
}
