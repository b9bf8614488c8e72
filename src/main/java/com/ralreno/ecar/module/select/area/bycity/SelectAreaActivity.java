/*
 * Lists provinces or cities for the user to pick and reports each pick through an EventBus
 * AreaCompletedEvent. The four launchers differ only in their extras. An empty pid opens the
 * province level and a non-empty pid the city level; seriesId and carType are optional and read
 * back as -1 when absent. Callers marked from.home.sell load the series-filtered endpoint, and all
 * others load the plain area endpoint. Picking a province opens a new city-level instance for that
 * province, and the current screen then finishes.
 */
package com.ralreno.ecar.module.select.area.bycity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.AreaInfo;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.view.XTRecycView;

import java.util.ArrayList;
import java.util.List;

import app.account.UserFormatUtils;
import app.area.AreaCompletedEvent;
import app.area.AreaListAdapter;

import org.greenrobot.eventbus.EventBus;

public class SelectAreaActivity extends BaseMvpActivity<AreaContract.Presenter> implements AreaContract.View2 {


    private XTRecycView recyclerView;

    private String parentId;
    /**
     * Holds one of the two level constants below. It picks the toolbar title and decides whether a
     * click opens the next level.
     */
    private String areaLevel = SELECT_AREA_PROVINCE;
    private AreaListAdapter adapter;
    private String areaType;
    public static final String SELECT_AREA_PROVINCE = "select.area.province";
    public static final String SELECT_AREA_CITY = "select.area.city";
    private String fromPage;
    private int seriesId;
    private int carType;

    /**
     * An empty pid starts the new screen at province level. No series or car type is sent, so both
     * read back as -1.
     */
    public static void startForProvince(String from, String type, Activity activity) {
        Intent intent = new Intent(activity, SelectAreaActivity.class);
        intent.putExtra("areaType", type);
        intent.putExtra("from", from);
        intent.putExtra("pid", "");
        activity.startActivity(intent);
    }

    /**
     * The carType extra carries the specs id. pid stays empty, so the screen starts at province
     * level with the series filters kept.
     */
    public static void startForSeries(int seriesId, int specsId,String from, String type, Activity activity) {
        Intent intent = new Intent(activity, SelectAreaActivity.class);
        intent.putExtra("seriesId", seriesId);
        intent.putExtra("carType", specsId);
        intent.putExtra("areaType", type);
        intent.putExtra("from", from);
        intent.putExtra("pid", "");
        activity.startActivity(intent);
    }

    /**
     * A non-empty provinceId opens the city level. The click handler uses this after a province
     * pick from from.home.sell, so the series and specs filters carry over.
     */
    public static void startForCity(int seriesId, int specsId,String from, String type, String provinceId, Activity activity) {
        Intent intent = new Intent(activity, SelectAreaActivity.class);
        intent.putExtra("seriesId", seriesId);
        intent.putExtra("carType", specsId);
        intent.putExtra("areaType", type);
        intent.putExtra("from", from);
        intent.putExtra("pid", provinceId);
        activity.startActivity(intent);
    }

    /**
     * Opens the city level without series filters, for source pages other than from.home.sell.
     */
    public static void startForCityList(String from, String areaType, String provinceId, Activity activity) {
        Intent intent = new Intent(activity, SelectAreaActivity.class);
        intent.putExtra("areaType", areaType);
        intent.putExtra("from", from);
        intent.putExtra("pid", provinceId);
        activity.startActivity(intent);
    }

    private void bindViews() {
        recyclerView = (XTRecycView) findViewById(R.id.list_select_area);
    }

    private void setTitleForLevel() {
        switch (areaLevel) {
            case SELECT_AREA_PROVINCE:
                ToolbarUtils.setupDefaultToolbar(this, "选择省份");
                break;
            case SELECT_AREA_CITY:
                ToolbarUtils.setupDefaultToolbar(this, "选择城市");
                break;
        }
    }

    private void setupList() {
        adapter = new AreaListAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.setNoMore(true);
        recyclerView.disableLoadMore();
        // The event is posted at both levels and carries the current level, so subscribers see a
        // province pick and later a city pick. At province level a city screen opens first; at
        // either level the current screen then finishes.
        adapter.setOnAreaClickListener(item -> {
            EventBus.getDefault().post(new AreaCompletedEvent(
                    "select.area.completed",
                    item,
                    areaLevel,
                    areaType,
                    fromPage));

            if (areaLevel.equals(SELECT_AREA_PROVINCE)) {

                if(fromPage.equals("from.home.sell")){
                    //展示城市
                    SelectAreaActivity.startForCity(seriesId,carType, fromPage, areaType, item.getAreaId(), this);
                }else {
                    //展示城市
                    SelectAreaActivity.startForCityList(fromPage, areaType, item.getAreaId(), this);
                }


            }
            finish();

        });
        recyclerView.setEmptyText("暂无地区数据");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area);
        parentId = getIntent().getStringExtra("pid");
        areaType = getIntent().getStringExtra("areaType");
        // fromPage is compared with equals here and in the click handler, so every launch must
        // supply the from extra.
        fromPage = getIntent().getStringExtra("from");

        seriesId = getIntent().getIntExtra("seriesId",-1);
        carType = getIntent().getIntExtra("carType",-1);

        // startForProvince passes an empty string, which gives the province level. startForCity
        // with a non-empty province id gives the city level.
        if (parentId == null || UserFormatUtils.isBlank(parentId)) {
            areaLevel = SELECT_AREA_PROVINCE;
        } else {
            areaLevel = SELECT_AREA_CITY;

        }
        bindViews();
        setTitleForLevel();
        setupList();

        // For from.home.sell the filtered endpoint serves both levels. At province level parentId
        // is empty, so AreaApi leaves provinceId out.
        if(fromPage.equals("from.home.sell")){
            presenter.loadCityAreas(seriesId,carType,parentId);
        }else
            presenter.loadProvinces(parentId);
    }

    @Override
    protected AreaContract.Presenter createPresenter2() {
        return new AreaPresenter();
    }


    @Override
    public void showAreas(List<AreaInfo> areas) {
        adapter.setAreas(areas);
    }
}
