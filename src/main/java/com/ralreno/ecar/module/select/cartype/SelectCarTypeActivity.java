/*
 * Screen that lists the car types of one series and closes when one is picked. It is started
 * through start with a source tag, a series id and a brand, and it loads the types through its
 * presenter. On a tap it posts a CarTypeSelectedEvent carrying the type, the brand and the source
 * tag, then finishes.
 */
package com.ralreno.ecar.module.select.cartype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.model.select.CarTypeModel;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.view.XTRecycView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * desc: 选择车型
 */

public class SelectCarTypeActivity extends BaseMvpActivity<CarTypeContract.CarTypePresenterContract> implements CarTypeContract.CarTypeView {

    private String fromSource;
    private XTRecycView carTypeList;

    private CarTypeAdapter adapter;
    private BrandModel brand;

    private void initViews() {
        carTypeList = (XTRecycView) findViewById(R.id.list_select_car_type);
    }

    /**
     * The brand travels as a Serializable extra in the bundle, so BrandModel must be Serializable.
     */
    public static void start(String from, int seriesId, Activity activity, BrandModel brand) {
        Intent intent = new Intent(activity, SelectCarTypeActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("seriesId", seriesId);
        Bundle bundle=new Bundle();
        bundle.putSerializable("brand",brand);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void setupList() {
        adapter = new CarTypeAdapter(new ArrayList<>());
        carTypeList.setAdapter(adapter);
        carTypeList.setNoMore(true);
        carTypeList.disableLoadMore();
        // Posts the pick with the brand and source tag read in onCreate, then closes the screen.
        adapter.setOnCarTypeClickListener(carType -> {
            EventBus.getDefault().post(new CarTypeSelectedEvent(CarTypeSelectedEvent.EVENT_CAR_TYPE_COMPLETED, carType, fromSource,brand));
            finish();
        });
        carTypeList.setEmptyText("暂无车型数据");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_type);
        fromSource = getIntent().getStringExtra("from");
        if (getIntent().getExtras() != null) {//此处获取到brand对象
            brand = (BrandModel) getIntent().getExtras().get("brand");
        }
        initViews();
        ToolbarUtils.setupDefaultToolbar(this, "选择车型");
        // The adapter must exist before loading starts, since showCarTypes hands the result
        // straight to it; a missing seriesId is sent as 0.
        setupList();
        presenter.loadCarTypes(getIntent().getIntExtra("seriesId", 0));
    }

    @Override
    protected CarTypeContract.CarTypePresenterContract createPresenter2() {
        return new CarTypePresenter();
    }

    @Override
    public void showCarTypes(List<CarTypeModel> models) {
        adapter.setCarTypes(models);
    }
}
