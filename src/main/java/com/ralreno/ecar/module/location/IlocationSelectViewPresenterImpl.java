/*
 * Runs keyword place searches for the location-select view. searchKeyword shows progress and
 * starts an asynchronous AMap POI search. The listener then hides progress, stores the results and
 * passes them to the view whenever a view is attached. getPoiItem reads by index from the last
 * stored list, which loadPoiItems can also replace. A lookup therefore needs a finished search or
 * an earlier load first.
 */
package com.ralreno.ecar.module.location;

import android.content.Context;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.tool.tool.StringUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

public class IlocationSelectViewPresenterImpl extends BasePresenter<LocationSelectContract.LocationSelectView> implements LocationSelectContract.LocationSelectPresenter {

    private int pageNum = 1;
    private Context context;
    private ArrayList<PoiItem> poiItems;

    public IlocationSelectViewPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void searchKeyword(String keyword) {
        // An empty keyword returns before any progress is shown or any search starts.
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        ifViewAttached(view -> {
            view.showProgress(true);
        });



        // Empty type and city strings leave the search limited by keyword only; nothing in the
        // shown code changes pageNum, so this is always page 1 with 20 items.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
        query.setPageNum(pageNum);
        query.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                ifViewAttached(view -> {
                    view.showProgress(false);
                });
                // A null result becomes an empty list, so the view and getPoiItem get a list
                // rather than null; the result code in i is not checked here.
                ArrayList<PoiItem> result = poiResult != null ? poiResult.getPois() : new ArrayList<>();
                poiItems = result;
                ifViewAttached(view -> {
                    view.showPoiItems(result);
                });

            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
                ifViewAttached(view -> {
                    view.showProgress(false);
                });
            }
        });

        poiSearch.searchPOIAsyn();


    }

    @Override
    public PoiItem getPoiItem(int index) {

        // index must fall inside the most recently stored list.
        return poiItems.get(index);
    }

    @Override
    public void loadPoiItems(ArrayList<PoiItem> poiItems) {
        this.poiItems = poiItems;

    }
}
