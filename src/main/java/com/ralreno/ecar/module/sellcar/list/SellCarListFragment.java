/*
 * Runs the filterable sell-car list. Brand, area, price and exterior-colour filters live in
 * fields; each picker callback updates one of them and its label, then refreshes the XTRecycView,
 * whose load listener asks the presenter for listings with the current filter values. Results
 * return through showSellCars, which replaces the adapter's data, and appendSellCars, which adds a
 * page; both update the no-more flag. Arguments decide the initial brand and whether the toolbar
 * and filter bar are shown, and EventBus sell events trigger a reload.
 */
package com.ralreno.ecar.module.sellcar.list;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.area.AreaCompletedEvent;
import app.push.ClickThrottle;
import app.ui.PriceFilterPopup;
import app.ui.area.AreaPickerDialog;
import app.ui.filter.FilterAreaPopup;
import app.ui.picker.BrandPickerDialog;

import cn.talririx.library.common.mvp.BaseNavHostMvpFragment;
import cn.talririx.library.tool.tool.StringUtils;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.home.AdvFloor;
import com.ralreno.ecar.model.select.AreaInfo;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.model.select.OutColorBean;
import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.module.personalhome.PersonalHomeActivity;
import com.ralreno.ecar.module.sellcar.SellEvent;
import com.ralreno.ecar.module.sellcar.detail.SellCarInfoActivity;
import com.ralreno.ecar.module.sellcar.list.SellCarListContract.SellCarListPresenter;
import com.ralreno.ecar.module.sellcar.list.SellCarListContract.SellCarListView;
import com.ralreno.ecar.view.XTRecycView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("SetTextI18n")
public class SellCarListFragment extends BaseNavHostMvpFragment<SellCarListPresenter> implements SellCarListView {


    private XTRecycView recyclerView;
    private SellCarListAdapter adapter;
    private FrameLayout brandLayout;
    private TextView brandText;
    private FrameLayout areaLayout;
    private TextView areaText;
    private FrameLayout priceLayout;
    private TextView priceText;
    private BrandPickerDialog brandPicker;
    private FilterAreaPopup outColorPicker;
    private PriceFilterPopup pricePicker;
    /**
     * -1 on either bound means no price filter. Both bounds are set together by the price picker.
     */
    private double minPrice = -1, maxPrice = -1;
    private FrameLayout colorLayout;
    private TextView colorText;
    private AreaPickerDialog areaPicker;
    /**
     * null means no brand filter, and the list query then sends brand id -1.
     */
    private BrandModel selectedBrand = null;
    private AreaInfo selectedArea = null;
    private OutColorBean selectedColor = null;
    /**
     * Set when the chosen brand's id is -100 and reset for any other brand. It is passed to the
     * presenter with each list request.
     */
    private boolean isSpecialBrand = false;
    private View filterView;
    private int type;
    private String userId;

    /**
     * Returns an empty colour both for no selection and for the entry that showOutColors inserts
     * with total 0. Choosing that "全部" entry therefore sends "" and clears the colour filter,
     * while its label still shows "全部".
     */
    private String getOutColorName() {
        if (selectedColor == null || selectedColor.getTotal() == 0) {
            return "";
        }
        return selectedColor.getOutColor();


    }

    /**
     * An empty or missing brandId, as sent by SellCarListActivity.start, leaves selectedBrand
     * null. A brandId of "25" preselects a brand with id 25 and the given brandName.
     */
    private void readArguments() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            userId = getArguments().getString("userId");

            if (StringUtils.isNotEmpty(getArguments().getString("brandId"))) {
                try {
                    selectedBrand = new BrandModel();
                    selectedBrand.setName(getArguments().getString("brandName"));
                    selectedBrand.setId(Integer.parseInt(getArguments().getString("brandId")));
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Order matters. type must be read before the toolbar and list setup use it, and filterView
     * and the filter views must be found before setupList and the listeners touch them.
     * updateBrandView runs last so that its refresh fires after the load listener is registered.
     */
    @Override
    @SuppressLint("InflateParams")
    public void initView(View rootView) {
        readArguments();

        initToolbar(rootView);
        findFilterView();
        findViews();
        setupList();
        bindClickListeners();
        initPickers();
        updateBrandView();
    }

    private void updateBrandView() {
        if (selectedBrand != null) {
            brandText.setText(selectedBrand.getName());
            // Brand id -100 sets the special-brand request flag. The refresh below runs whether or
            // not a brand was preselected, which gives the first load.
            if (selectedBrand.getId() == -100) {
                isSpecialBrand = true;
            }
        }
        recyclerView.refresh();
    }

    private void initPickers() {
        // A null brand or id -10000 clears the brand filter and restores the default label. Any
        // other brand is selected, with isSpecialBrand true only for id -100.
        brandPicker = new BrandPickerDialog(getActivity(), 1, brandLayout, new ArrayList<>(), brand -> {
            if (brand == null || brand.getId() == -10000) {
                brandText.setText("品牌");
                selectedBrand = null;
                isSpecialBrand = false;
            } else {
                if (brand.getId() == -100) {
                    selectedBrand = brand;
                    brandText.setText(brand.getName());
                    isSpecialBrand = true;
                } else {
                    selectedBrand = brand;
                    brandText.setText(brand.getName());
                    isSpecialBrand = false;
                }
            }
            brandPicker.dismiss();
            recyclerView.refresh();


        });

        outColorPicker = new FilterAreaPopup(getActivity(), colorLayout, new ArrayList(), outColorBean -> {
            // selectedColor takes the picked bean, including the total-0 entry, which
            // getOutColorName turns into no filter.
            selectedColor = outColorBean;
            colorText.setText(selectedColor.getOutColor());
            outColorPicker.dismiss();
            recyclerView.refresh();

        }
        );

        areaPicker = new AreaPickerDialog(getActivity(), brandLayout, new ArrayList<>(), areaInfo -> {

            // An empty area id clears the area filter and restores the default area label.
            // Otherwise the area's id is used in later queries.
            if (StringUtils.isNotEmpty(areaInfo.getAreaId())) {
                selectedArea = areaInfo;
                areaText.setText(areaInfo.getAreaName());
            } else {
                selectedArea = null;
                areaText.setText(getString(R.string.area_sell));
            }
            areaPicker.dismiss();
            recyclerView.refresh();


        });

        pricePicker = new PriceFilterPopup(getActivity(), brandLayout, new PriceFilterPopup.PriceFilterListener() {

            @Override
            public void onConfirm(double minPrice1, double maxPrice1) {
                maxPrice = maxPrice1;
                minPrice = minPrice1;
                // The doubles are concatenated as they are, so bounds 10 and 20 show as "10.0 -
                // 20.0万".
                priceText.setText(minPrice + " - " + maxPrice + "万");
                pricePicker.dismiss();
                recyclerView.refresh();
            }

            @Override
            public void onCancel() {
                // Cancel resets both bounds to -1, the no-price-filter value, and reloads.
                pricePicker.dismiss();
                maxPrice = -1;
                minPrice = -1;
                priceText.setText("价格");
                pricePicker.dismiss();
                recyclerView.refresh();
            }
        });
    }

    @Override
    public SellCarListPresenter createPresenter3() {
        return new com.ralreno.ecar.module.sellcar.list.SellCarListPresenter();
    }

    private void bindClickListeners() {
        brandLayout.setOnClickListener(v -> {
            // Each filter tap is dropped when ClickThrottle reports a rapid click, so quick
            // repeats do not fire duplicate presenter calls.
            if (ClickThrottle.isRapidClick()) return;
            presenter.openBrandPicker();
        });
        areaLayout.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClick()) return;
            // Areas are requested for the selected brand, or brand id 0 when none is chosen. The
            // presenter's result reaches the picker through showAreas.
            presenter.loadAreas(selectedBrand == null ? 0 : selectedBrand.getId());
        });
        priceLayout.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClick()) return;
            // Only pushes the current bounds into the price picker; -1 values pass through
            // unchanged.
            pricePicker.setPriceRange(minPrice, maxPrice);

        });
        colorLayout.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClick()) return;
            presenter.loadOutColors(1);

        });
    }

    private void findViews() {

        recyclerView = ((XTRecycView) getRootView().findViewById(R.id.recyclerview));


        brandLayout = ((FrameLayout) getRootView().findViewById(R.id.layout_home_sell_brand));
        brandText = ((TextView) getRootView().findViewById(R.id.tv_home_sell_brand));
        areaLayout = ((FrameLayout) getRootView().findViewById(R.id.layout_home_sell_area));
        areaText = ((TextView) getRootView().findViewById(R.id.tv_home_sell_area));
        priceLayout = ((FrameLayout) getRootView().findViewById(R.id.layout_home_sell_price));
        priceText = ((TextView) getRootView().findViewById(R.id.tv_home_sell_price));
        colorLayout = ((FrameLayout) getRootView().findViewById(R.id.layout_home_color));
        colorText = ((TextView) getRootView().findViewById(R.id.tv_home_color));

    }

    private void findFilterView() {

        filterView = getRootView().findViewById(R.id.filter);
    }

    private void setupList() {
        // With SWIPE_FORBID, rows here never swipe or show refresh and remove actions, so no
        // action listener is set.
        adapter = new SellCarListAdapter(getActivity(), type, SellCarListAdapter.SWIPE_FORBID, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // The personal home list hides the filter bar, matching the hidden toolbar in initToolbar.
        if (type == PersonalHomeActivity.listType) {
            filterView.setVisibility(View.GONE);
        } else {
            filterView.setVisibility(View.VISIBLE);
        }
        recyclerView.setLoadDataListener(new XTRecycView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // Both callbacks send the same filter set: the brand id or -1, the area id or
                // empty, the price bounds, the colour name from getOutColorName and the userId
                // argument.
                presenter.loadMoreSellCars(isSpecialBrand, selectedBrand == null ? -1 : selectedBrand.getId(),
                        selectedArea == null ? "" : selectedArea.getAreaId(),
                        minPrice, maxPrice, getOutColorName(), userId);
            }

            @Override
            public void onLoadMore() {
                presenter.loadSellCars(isSpecialBrand, selectedBrand == null ? -1 : selectedBrand.getId(),
                        selectedArea == null ? "" : selectedArea.getAreaId(),
                        minPrice, maxPrice, getOutColorName(), userId);
            }
        });


        adapter.setOnItemClickListener(bean -> {
            if (ClickThrottle.isRapidClick()) return;
            SellCarInfoActivity.start(getActivity(), bean);

        });

        // Any scroll state change closes open swipe rows, so a swiped row does not stay open while
        // the list moves.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                adapter.closeSwipeItems();
            }
        });

    }

    private void initToolbar(@NonNull View rootView) {
        View toolbar = rootView.findViewById(R.id.toolbar);

        if (type == PersonalHomeActivity.listType) {
            toolbar.setVisibility(View.GONE);
        } else {
            ToolbarUtils.setupToolbar(getAttachedActivity(), rootView, "车源列表");
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.list_sell_car;
    }


    @Override
    public void showSellCars(boolean hasMore, List<SellInfoBean> sellCars) {
        // Replaces the list, and a null list becomes empty in the adapter. finishLoading ends the
        // refresh state, while appendSellCars ends load-more instead.
        adapter.setSellCars(sellCars);
        recyclerView.setNoMore(!hasMore);
        recyclerView.finishLoading();

    }

    @Override
    public void appendSellCars(boolean hasMore, List<SellInfoBean> sellCars) {
        adapter.addSellCars(sellCars);
        recyclerView.setNoMore(!hasMore);
        recyclerView.finishLoadMore();
    }


    @Override
    public void showAreas(List<AreaInfo> areas) {
        areaPicker.show(areas);
    }

    @Override
    public void showOutColors(List<OutColorBean> outColors) {
        if (outColors == null) outColors = new ArrayList<>();
        // Ensures the first entry is "全部" with total 0, inserted into the given list itself, and
        // nothing is added if the list already starts with it. Example: [红, 白] becomes [全部, 红, 白].
        if (outColors.isEmpty() || !outColors.get(0).getOutColor().equals("全部")) {
            OutColorBean allColor = new OutColorBean();
            allColor.setOutColor("全部");
            allColor.setTotal(0);
            outColors.add(0, allColor);
        }
        outColorPicker.show(outColors);
    }

    @Override
    public void showBrands(List<BrandModel> brands) {
        brandPicker.show(brands);
    }

    @Override
    public void showAdvFloor(AdvFloor advFloor) {

    }

    /**
     * Only area selections from the home sell source, car category and province level update
     * selectedArea. The list and the area label are not refreshed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(AreaCompletedEvent event) {
        if (event.getAction().equals("select.area.completed")) {
            if (!event.getSource().equals("from.home.sell")) return;

            if ("select.area.car".equals(event.getCategory())) {
                if ("select.area.province".equals(event.getLevel())) {
                    selectedArea = event.getArea();
                }
            }

        }
    }

    /**
     * Deleting, updating or publishing a listing elsewhere triggers a reload with the current
     * filters; other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(SellEvent event) {
        if (event == null) return;
        switch (event.getKey()) {
            case "delete.sell":
            case "update.sell":
            case "publish.pub.sell":
                recyclerView.refresh();
                break;

        }
    }
}
