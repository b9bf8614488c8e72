/*
 * Shows all brands in a sticky-header list with a letter side bar and a search box, and acts on a
 * pick according to the clickBrandType extra. showBrands stores the loaded brands and clears the
 * search text. The text watcher then rebuilds filteredBrands and hands it to the adapter, so every
 * refresh goes through the filter. With the next-level type, a pick posts a BrandSelectedEvent and
 * opens series selection; with the sell-car type, it opens the sell list for that brand and
 * finishes.
 */
package com.ralreno.ecar.module.select.brand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.module.select.cartype.CarTypeSelectedEvent;
import com.ralreno.ecar.module.select.series.SelectSeriesActivity;
import com.ralreno.ecar.module.sellcar.list.SellCarListActivity;
import com.ralreno.ecar.view.XTRecycViewWithStickyHeader;
import com.ralreno.im.ui.view.ZSideBar;

import java.util.ArrayList;
import java.util.List;

import app.account.UserFormatUtils;

import stickyheader.StickyHeaderDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectBrandActivity extends BaseMvpActivity<BrandContract.Presenter> implements BrandContract.View2 {

    public static final String NEXT_LEVEL_TYPE = "type_brand_next_level";
    public static final String SELL_CAR_TYPE = "type_brand_sell_car";

    private EditText searchInput;
    private XTRecycViewWithStickyHeader brandList;
    private ZSideBar sideBar;
    private BrandAdapter adapter;
    String clickBrandType = NEXT_LEVEL_TYPE;

    private String fromPage;

    public static void startForSeries(String fromPage, Activity activity) {
        startWithType(fromPage, NEXT_LEVEL_TYPE, activity);
    }

    public static void startWithType(String fromPage, String clickBrandType, Activity activity) {
        Intent intent = new Intent(activity, SelectBrandActivity.class);
        intent.putExtra("from", fromPage);
        intent.putExtra("clickBrandType", clickBrandType);
        activity.startActivity(intent);
    }

    /**
     * brands is the full set from the presenter. filteredBrands is the list the adapter holds,
     * rebuilt in place on each text change.
     */
    private List<BrandModel> brands = new ArrayList<>();
    private List<BrandModel> filteredBrands = new ArrayList<>();

    private void bindSearch() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-insensitive substring test on the name or the sort letters,
                // and blank input keeps every brand; for example, typing b keeps a brand whose
                // sort letters are B. The list is cleared first because the adapter added its top
                // item to it on the previous update.
                filteredBrands.clear();
                if (UserFormatUtils.isNotBlank(s.toString())) {
                    for (BrandModel model : brands) {
                        if (model.getName().toLowerCase().contains(s.toString().toLowerCase()) || model.getSortLetters().toLowerCase().contains(s.toString().toLowerCase())) {
                            filteredBrands.add(model);
                        }
                    }
                } else {
                    filteredBrands.addAll(brands);
                }
                adapter.updateBrands(filteredBrands);

            }
        });
    }

    private void bindViews() {
        searchInput = (EditText) findViewById(R.id.et_select_brand_search);
        brandList = (XTRecycViewWithStickyHeader) findViewById(R.id.list_select_brand);
        sideBar = (ZSideBar) findViewById(R.id.list_select_brand_letter);
    }

    private void setupList() {
        // Starts empty; real data arrives through showBrands and the search watcher.
        adapter = new BrandAdapter(this, new ArrayList<>());
        brandList.setAdapter(adapter);
        brandList.setNoMore(true);
        brandList.disablePullRefresh();
        sideBar.setupWithRecycler(brandList.getRecyclerView());

        // The observer clears the decoration's header cache on every notifyDataSetChanged from
        // updateBrands, so headers stay in step with the filtered rows.
        final StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);
        brandList.getRecyclerView().addItemDecoration(decoration);

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.clearHeaderCache();
            }
        });


        adapter.setListener((item) -> {

            //选择品牌
            if (NEXT_LEVEL_TYPE.equals(clickBrandType)) {
                // The brand id and object go to series selection and this screen stays open. For
                // the parallel-import row, item.getId() is -100.
                EventBus.getDefault().post(new BrandSelectedEvent(BrandSelectedEvent.COMPLETED_EVENT, item, fromPage));
                SelectSeriesActivity.start(fromPage, item.getId(), item, this);
            //点击卖车品牌
            } else if (SELL_CAR_TYPE.equals(clickBrandType)) {
                // The id is passed as a string, and the brand screen is replaced by the sell list.
                SellCarListActivity.startWithBrand(this, item.getId() + "", item.getName());
                finish();
            }
        });
        brandList.setEmptyText("暂无品牌数据");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_brand);
        fromPage = getIntent().getStringExtra("from");
        // If the extra is missing, clickBrandType is null and neither branch of the click handler
        // runs.
        clickBrandType = getIntent().getStringExtra("clickBrandType");
        bindViews();
        ToolbarUtils.setupDefaultToolbar(this, "选择品牌");
        setupList();
        bindSearch();
        presenter.loadBrands();
    }

    @Override
    protected BrandContract.Presenter createPresenter2() {
        return new BrandPresenter();
    }


    @Override
    public void showBrands(List<BrandModel> brands) {
        // setText fires the watcher even when the box is already empty, which copies these brands
        // into filteredBrands and refreshes the adapter.
        this.brands = brands;
        searchInput.setText("");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(CarTypeSelectedEvent event) {
        // Only the select.car.type.completed name closes this screen, and getEventName must be
        // non-null for the equals call.
        if (event.getEventName().equals("select.car.type.completed")) {

            finish();
        }
    }
}
