/*
 * Presenter for the home screen that holds three pieces of state (the banner, the recommended
 * brands and the sell-car items) and rebuilds the list shown by the view from them in
 * dispatchItems. loadData fills that state from cached preference strings and shows it at once.
 * loadMore fetches the ad floors from SellCarApi, replaces the parts whose template code matches,
 * writes the banner and brands back to the cache, and dispatches again. Dispatch happens after
 * both success and failure, so a failed request redisplays whatever state is already held.
 */
package com.ralreno.ecar.module.home;

import android.content.Context;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.PreferenceUtils;
import cn.talririx.library.tool.tool.StringUtils;

import com.alibaba.fastjson.JSON;
import com.ralreno.ecar.model.home.AdvBeanV2;
import com.ralreno.ecar.model.home.AdvFloorV2Sell;
import com.ralreno.ecar.model.home.AdvV2;
import com.ralreno.ecar.model.home.HomeSellcarsBean;
import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.module.sellcar.SellCarApi;

import java.util.ArrayList;
import java.util.List;

import recycler.ListItem;

public class HomeFragPresenterImpl extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {

    /**
     * The list last handed to the view; each dispatch replaces it with a fresh list rather than
     * changing it in place.
     */
    private List<ListItem> items = new ArrayList<>();
    private Context context;

    public HomeFragPresenterImpl(Context context) {
        this.context = context;
    }

    /**
     * Template codes that identify each floor of the ad response; loadMore compares every floor's
     * template code against all four.
     */
    private static final String LOOP_TEMPLATE = "150933_lunbo_template";
    private static final String BRAND_TEMPLATE = "150933_tuijianpinpai_template";
    private static final String PROMO_TEMPLATE = "150933_huodongtejia_template";
    private static final String HOT_TEMPLATE = "150933_remen_template";

    /**
     * Preference keys for the cached banner and brand JSON; loadData reads them and drops both if
     * parsing fails.
     */
    private static final String LOOP_CACHE_KEY = "_home_sell_loop_cache_v2";
    private static final String BRAND_CACHE_KEY = "_home_sell_brand_cache_v2";

    /**
     * Non-null defaults let dispatchItems run before any cache or response has arrived.
     */
    private AdvBeanV2 loopAdv = new AdvBeanV2();
    private List<? extends AdvV2> brandAdvs = new ArrayList<>();
    private List<ListItem> sellItems = new ArrayList<>();


    private void dispatchItems() {
        // Items are ordered banner, then brands, then sell items; the adapter's two-column margin
        // logic depends on the positions this produces.
        List<ListItem> adpaterItems = new ArrayList<>();
        if (loopAdv != null) adpaterItems.add(loopAdv);
        if (brandAdvs != null) adpaterItems.addAll(brandAdvs);
        // Sell items are only shown when the brand list is present
        if (brandAdvs != null) adpaterItems.addAll(sellItems);
        items = adpaterItems;
        ifViewAttached(contractView -> {
            if (brandAdvs != null) {
                // The span count equals the number of brands. Example: 5 brand ads give a span
                // count of 5.
                contractView.setSpanCount(brandAdvs.size());
            }
            contractView.showItems(items);
        });
    }

    @Deprecated
    private void loadSellcarsLegacy() {

        // Legacy path: it fetches the sell cars directly and dispatches in both callbacks, keeping
        // the previous sell items when the response has no usable data.
        SellCarApi.getHomeSellCars(new HttpCallback2<HomeSellcarsBean>() {
            @Override
            public void onResponse(int code, BaseHttpBean<HomeSellcarsBean> body, HttpResponse response) {
                if (code == 200 && body.getData() != null) {
                    sellItems = body.getData().toHomeBaseBeanList(context);
                }
                dispatchItems();
            }

            @Override
            public void onFailure(Object o) {
                super.onFailure(o);
                dispatchItems();
            }
        });
    }

    @Override
    public void loadData() {

        try {
            // An empty cache string leaves the matching default in place.
            String loopCache = PreferenceUtils.getString2(context, LOOP_CACHE_KEY);
            String brandCache = PreferenceUtils.getString2(context, BRAND_CACHE_KEY);
            if (StringUtils.isNotEmpty(loopCache)) {
                loopAdv = JSON.parseObject(loopCache, AdvBeanV2.class);
            }
            if (StringUtils.isNotEmpty(brandCache)) {
                brandAdvs = JSON.parseArray(brandCache, AdvV2.class);
            }

            // Sell items come from HomeSellcarsBean's own cache, separate from the two keys above.
            sellItems = HomeSellcarsBean.getCache(context);
            dispatchItems();

        } catch (Exception e) {
            e.printStackTrace();
            // Drop the broken caches
            PreferenceUtils.removeKeys(context, new String[]{LOOP_CACHE_KEY, BRAND_CACHE_KEY});
        }
    }

    @Override
    public void loadMore() {
        SellCarApi.getHomeAdvV2(context, new HttpCallback2<AdvFloorV2Sell>() {
            @Override
            public void onResponse(int code, BaseHttpBean<AdvFloorV2Sell> body, HttpResponse response) {
                // Only a 200 response with a non-empty floor list changes state; anything else
                // falls through to dispatch with the current state.
                if (code == 200 && body.getData() != null && body.getData().getFloors() != null && !body.getData().getFloors().isEmpty()) {
                    if (body.getData().getFloors().size() > 0) {
                        // One bean collects both the hot and the promo lists across the loop, so
                        // whichever of those floors comes later converts a bean that already holds
                        // the earlier floor's list.
                        HomeSellcarsBean sellBean = new HomeSellcarsBean();
                        for (int i = 0; i < body.getData().getFloors().size(); i++) {

                            if (LOOP_TEMPLATE.equals(body.getData().getFloors().get(i).getTemplateCode())) {
                                loopAdv = null;
                                loopAdv = body.getData().getFloors().get(i);
                                // Item types 1 and 2 match the adapter's banner and brand view
                                // types.
                                loopAdv.setItemType(1);
                                cacheLoopAdv(loopAdv);
                            }
                            if (BRAND_TEMPLATE.equals(body.getData().getFloors().get(i).getTemplateCode())) {
                                if (brandAdvs != null) {
                                    brandAdvs.clear();
                                }
                                // A brand floor with null advs sets brandAdvs to null, which drops
                                // both brands and sell items from the next dispatch. The old brand
                                // cache is kept because cacheBrandAdvs ignores null.
                                brandAdvs = body.getData().getFloors().get(i).getAdvs();
                                if (brandAdvs != null) {
                                    for (int j = 0; j < brandAdvs.size(); j++) {
                                        brandAdvs.get(j).setItemType(2);
                                    }
                                }
                                cacheBrandAdvs(brandAdvs);
                            }
                            if (HOT_TEMPLATE.equals(body.getData().getFloors().get(i).getTemplateCode())) {
                                AdvBeanV2<SellInfoBean> advBeanV2 = body.getData().getFloors().get(i);
                                if (advBeanV2.getAdvs() != null) {
                                    List<SellInfoBean> sellInfoBeans = new ArrayList<>();
                                    for (int j = 0; j < advBeanV2.getAdvs().size(); j++) {
                                        // Ads without extra info are skipped, and the ad code is
                                        // copied into the bean as its display image, which the
                                        // adapter loads.
                                        SellInfoBean bean = advBeanV2.getAdvs().get(j).getExtraInfo();
                                        if (bean != null) {
                                            bean.setShowImg(advBeanV2.getAdvs().get(j).getAdCode());
                                            sellInfoBeans.add(bean);
                                        }
                                    }
                                    // Sell items are replaced only when at least one ad had extra
                                    // info; a floor where none did keeps the previous items.
                                    if (sellInfoBeans.size() > 0) {
                                        sellBean.setHotList(sellInfoBeans);
                                        HomeFragPresenterImpl.this.sellItems = sellBean.toHomeBaseBeanList(HomeFragPresenterImpl.this.context);
                                    }
                                }
                            }
                            if (PROMO_TEMPLATE.equals(body.getData().getFloors().get(i).getTemplateCode())) {
                                AdvBeanV2<SellInfoBean> advBeanV2 = body.getData().getFloors().get(i);
                                if (advBeanV2.getAdvs() != null) {
                                    List<SellInfoBean> sellInfoBeans = new ArrayList<>();
                                    for (int j = 0; j < advBeanV2.getAdvs().size(); j++) {
                                        SellInfoBean bean = advBeanV2.getAdvs().get(j).getExtraInfo();
                                        if (bean != null) {
                                            bean.setShowImg(advBeanV2.getAdvs().get(j).getAdCode());
                                            sellInfoBeans.add(bean);
                                        }
                                    }
                                    if (sellInfoBeans.size() > 0) {
                                        sellBean.setActivityList(sellInfoBeans);
                                        HomeFragPresenterImpl.this.sellItems = sellBean.toHomeBaseBeanList(HomeFragPresenterImpl.this.context);
                                    }
                                }
                            }
                        }
                    }
                }
                dispatchItems();
            }

            @Override
            public void onFailure(Object o) {
                super.onFailure(o);
                dispatchItems();
            }
        });
    }

    private void cacheBrandAdvs(List<? extends AdvV2> adv) {
        // A null or empty list is not written, so a previously cached brand list survives.
        if (adv == null || adv.isEmpty()) return;
        try {
            String json = JSON.toJSONString(adv);
            PreferenceUtils.putString(context, BRAND_CACHE_KEY, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cacheLoopAdv(AdvBeanV2 adv) {
        if (adv == null) return;
        try {
            String json = JSON.toJSONString(adv);
            PreferenceUtils.putString(context, LOOP_CACHE_KEY, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
