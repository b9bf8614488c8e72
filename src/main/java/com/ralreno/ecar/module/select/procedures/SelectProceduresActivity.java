/*
 * Screen that lists four fixed procedure time spans and, when one is tapped, posts a
 * ProcedureEvent on the default EventBus and closes itself. onCreate must bind views before
 * setupList, and run setupList before loadProcedureTypes, because each step uses the field the
 * previous one set.
 */
package com.ralreno.ecar.module.select.procedures;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MvpPresenter;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.CarParaModel;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.view.XTRecycView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectProceduresActivity extends BaseMvpActivity {


    private ProceduresAdapter adapter;

    private XTRecycView listView;

    private void setupList() {
        this.adapter = new ProceduresAdapter(new ArrayList<>());
        this.listView.setAdapter(this.adapter);
        // The list is fixed and built locally, so paging is switched off: no further pages and no
        // load-more.
        this.listView.setNoMore(true);
        this.listView.disableLoadMore();
        // The choice leaves this screen only through the posted event, not an activity result;
        // posting happens before finish so the event is already out when the screen closes.
        this.adapter.setOnItemClickListener(model -> {
            EventBus.getDefault().post(new ProcedureEvent(ProcedureEvent.EVENT_PROCEDURES_COMPLETED, model));
            finish();
        });
        // Shown when the adapter has no entries.
        this.listView.setEmptyText("暂无手续类型");
    }

    private void bindViews() {
        this.listView = (XTRecycView)this.findViewById(R.id.list_select_procedures);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SelectProceduresActivity.class));
    }

    private void loadProcedureTypes() {
        // Entries are built here with the ProcedureTypes codes as ids and fixed display labels; no
        // request is made.
        List<CarParaModel> list = new ArrayList<>();
        list.add(new CarParaModel(ProcedureTypes.TYPE_3_DAYS, "手续 3天内"));
        list.add(new CarParaModel(ProcedureTypes.TYPE_1_WEEK, "手续 一周内"));
        list.add(new CarParaModel(ProcedureTypes.TYPE_15_DAYS, "手续 15天内"));
        list.add(new CarParaModel(ProcedureTypes.TYPE_30_DAYS, "手续 30天内"));
        this.adapter.setItems(list);
    }

    @Override
    protected MvpPresenter createPresenter2() {
        return new MainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_procedures);
        this.bindViews();
        ToolbarUtils.setupDefaultToolbar(this, "选择手续类型");
        this.setupList();
        this.loadProcedureTypes();
    }
}
