/*
 * Shows the entries for one select type as a full-screen list loaded through CarParaPresenterImpl.
 * Tapping an entry posts it as a ColorSelectedEvent and closes the screen. The type comes from the
 * intent extra set by start, defaults to 1, and decides the toolbar title. Choosing an entry for
 * type 1 opens a new screen for type 2 before this one closes, so the two picks happen one after
 * the other.
 */
package com.ralreno.ecar.module.select.color;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.CarParaModel;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.view.XTRecycView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectCarParaActivity extends BaseMvpActivity<CarParaContract.CarParaPresenter>
        implements CarParaContract.CarParaView {

    private XTRecycView carList;
    private int selectType = -1;
    private CarParaAdapter adapter;

    /**
     * Types with no case here, such as 6 or 13, get no toolbar setup from this method. Types 3, 4
     * and 7 share one title.
     */
    private void showSelectHint() {
        switch (selectType) {
            case 1://外观颜色
                ToolbarUtils.setupDefaultToolbar(this, "选择外观颜色");
                break;
            case 2://内饰颜色
                ToolbarUtils.setupDefaultToolbar(this, "选择内饰颜色");
                break;
            case 12://公司类型
                ToolbarUtils.setupDefaultToolbar(this, "公司类型");
                break;
            case 3://有效期
                ToolbarUtils.setupDefaultToolbar(this, "选择有效期");
                break;
            case 4:
                ToolbarUtils.setupDefaultToolbar(this, "选择有效期");
                break;
            case 7:
                ToolbarUtils.setupDefaultToolbar(this, "选择有效期");
                break;
        }
    }


    private void initViews() {
        carList = (XTRecycView) findViewById(R.id.list_select_car_type);
    }


    public static void start(int selectType, Activity activity) {
        Intent intent = new Intent(activity, SelectCarParaActivity.class);
        intent.putExtra("selectType", selectType);
        activity.startActivity(intent);
    }

    private void setupAdapter() {
        adapter = new CarParaAdapter(new ArrayList<>());
        carList.setAdapter(adapter);
        // The list is loaded in one request, so load-more is turned off and the list is marked as
        // having no more data.
        carList.setNoMore(true);
        carList.disableLoadMore();
        adapter.setOnItemClickListener(model -> {
            EventBus.getDefault().post(new ColorSelectedEvent(ColorSelectedEvent.EVENT_COMPLETED, model, selectType));
            // 外观颜色，需要进入内饰颜色
            if(selectType == 1){
                SelectCarParaActivity.start(2, this);
            }
            // finish runs after the follow-up screen has been started, so for type 1 the user goes
            // straight to the type 2 list.
            finish();
        });
        carList.setEmptyText("暂无数据");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_type);
        // Read first, because the toolbar title and the click handler both depend on it.
        selectType = getIntent().getIntExtra("selectType", 1);
        initViews();
        showSelectHint();
        setupAdapter();
        // setupAdapter has to run before this call, because the response reaches showCarParas,
        // which calls adapter.updateData.
        presenter.loadColors(selectType);
    }

    @Override
    protected CarParaContract.CarParaPresenter createPresenter2() {
        return new CarParaPresenterImpl();
    }

    @Override
    public void showCarParas(List<CarParaModel> carParas) {
        adapter.updateData(carParas);
    }
}
