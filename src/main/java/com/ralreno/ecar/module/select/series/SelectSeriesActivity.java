/*
 * Screen that shows a brand's car series grouped under sticky headers, loaded by SeriesPresenter
 * for the brandId extra. Tapping a car type posts a SeriesSelectEvent and opens
 * SelectCarTypeActivity with the same from tag and brand. onWorkEvent finishes this screen when a
 * CarTypeSelectedEvent named select.car.type.completed is delivered. start writes the from,
 * brandId and brand extras that onCreate reads back.
 */
package com.ralreno.ecar.module.select.series;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.model.select.SeriesModel;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.module.select.cartype.CarTypeSelectedEvent;
import com.ralreno.ecar.module.select.cartype.SelectCarTypeActivity;
import com.ralreno.ecar.view.XTRecycViewWithStickyHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import stickyheader.StickyHeaderDecoration;

public class SelectSeriesActivity extends BaseMvpActivity<SeriesContract.Presenter> implements SeriesContract.View2 {

    private XTRecycViewWithStickyHeader seriesList;
    private SeriesAdapter adapter;
    private String from;
    /**
     * Brand passed in by the caller; it stays null when the intent carries no extras.
     */
    BrandModel brand;
    private void bindViews() {
        this.seriesList = (XTRecycViewWithStickyHeader)this.findViewById(R.id.list_select_series);
    }

    private void setupList() {
        this.adapter = new SeriesAdapter(new ArrayList<>());
        this.seriesList.setAdapter(this.adapter);
        this.seriesList.setNoMore(true);
        this.seriesList.disablePullRefresh();
        // The decoration caches header views per header id, so the observer clears that cache on
        // every full data change to keep header text in step with the rows.
        final StickyHeaderDecoration decoration = new StickyHeaderDecoration(this.adapter);
        this.seriesList.getRecyclerView().addItemDecoration(decoration);
        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.clearHeaderCache();
            }
        });
        this.adapter.setOnCarTypeClickListener(model -> {
            // An unset brand takes the id of the selected car type's header
            if (brand != null && brand.getId() == SeriesContract.UNSET_BRAND_ID){
                // For example, a brand with id -100 and a tapped type whose header id is 7 becomes
                // brand id 7; the brand object itself is changed before being passed to the next
                // screen.
                brand.setId(model.getHeaderId());
            }
            EventBus.getDefault()
                    .post(new SeriesSelectEvent("select.series.completed", model,from));
            // The from tag and the tapped type's id are forwarded so the next screen keeps the
            // same context.
            SelectCarTypeActivity.start(from,model.getId(),SelectSeriesActivity.this,brand);
        });
        this.seriesList.setEmptyText("暂无车系数据");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_select_series);
        from=getIntent().getStringExtra("from");
        if(getIntent().getExtras()!=null){
            brand = (BrandModel) getIntent().getExtras().get("brand");
        }

        this.bindViews();
        ToolbarUtils.setupDefaultToolbar(this, "选择车系");

        this.setupList();

        // A missing brandId extra defaults to 0, which is sent as an ordinary brand id; only
        // UNSET_BRAND_ID switches the presenter to the import list.
        this.presenter.loadSeries(this.getIntent().getIntExtra("brandId", 0));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(CarTypeSelectedEvent event) {
        // Only the completed event closes this screen, so it drops off the back stack once a car
        // type has been picked.
        if (event.getEventName().equals
                ("select.car.type.completed")) {
            finish();
        }
    }

    public static void start(String from,int brandId, BrandModel brand,Activity activity) {
        Intent intent = new Intent(activity,
                SelectSeriesActivity.class);
        intent.putExtra("from",from);
        intent.putExtra("brandId", brandId);
        Bundle bundle = new Bundle();
        // The brand travels as a Serializable in a Bundle and is read back in onCreate through
        // getExtras.
        bundle.putSerializable("brand",brand);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected SeriesContract.Presenter createPresenter2() {
        return new SeriesPresenter();
    }

    @Override
    public void showSeries(List<SeriesModel> series) {
        this.adapter.setSeries(series);
    }

}
