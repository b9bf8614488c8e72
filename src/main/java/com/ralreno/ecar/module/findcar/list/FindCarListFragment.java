/*
 * Shows a paged, filterable list of find-car posts that the user can narrow by brand, area and
 * company type and sort by bid count. Filter state lives in the selected* fields. Every load
 * request, whether first load, pull refresh or load more, rebuilds its arguments from those
 * fields, the page counter and the userId argument. Picking a filter empties the list, resets the
 * page to 1 and asks the list view to refresh. Results come back through showCarList, which
 * appends them, and through showBrands and showAreas, which fill the pickers. FindEvent messages
 * from EventBus trigger a refresh at once, or on the next resume.
 */
package com.ralreno.ecar.module.findcar.list;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.push.ClickThrottle;

import cn.talririx.library.common.mvp.BaseNavHostMvpFragment;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.alibaba.fastjson.JSON;
import com.ralreno.ecar.R;
import com.ralreno.ecar.app.AuthManager;
import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.findcar.SortTypeBean;
import com.ralreno.ecar.model.home.AdvV2;
import com.ralreno.ecar.model.select.AreaInfo;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.model.select.CarParaModel;
import com.ralreno.ecar.module.findcar.FindEvent;
import com.ralreno.ecar.module.findcar.detail.FindCarInfoActivity;
import com.ralreno.ecar.module.personalhome.PersonalHomeActivity;
import com.ralreno.ecar.view.XTRecycView;

import app.account.UserFormatUtils;

import app.ui.area.AreaPickerDialog;
import app.ui.picker.BrandPickerDialog;

import event.TextHolder;

import app.ui.picker.ParaPickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindCarListFragment extends BaseNavHostMvpFragment<FindCarListContract.Presenter> implements FindCarListContract.View2 {
    private FindCarListAdapter adapter;
    private List<FindInfoBean> carList;
    /**
     * Starts at 1. onLoadMore increments it before each request, and every refresh or filter
     * change resets it to 1.
     */
    private int page = 1;
    private int pageSize = 10;
    private BrandModel selectedBrand = null;
    private AreaInfo selectedArea = null;
    private CarParaModel selectedSort;
    private CarParaModel selectedCompanyType;
    private List<CarParaModel> sortOptions;
    private List<CarParaModel> companyTypeOptions;
    /**
     * The three sort arrays run in parallel. An option's bizId is also used as the index into
     * sortOrders, so sortBizIds must stay 0, 1, 2 in that order.
     */
    private String[] sortLabels = new String[]{"默认", "按报价次数 升序", "按报价次数 降序"};
    private String[] sortOrders = new String[]{"", "asc", "desc"};
    private int[] sortBizIds = new int[]{0, 1, 2};
    /**
     * Runs parallel to companyTypeIds. -1 is the "all" entry and is also what getCompanyTypeBizId
     * sends when nothing has been picked.
     */
    private String[] companyTypeNames = new String[]{"全部", "4S店", "平行进口车商", "综合展厅", "资源公司"};
    private int[] companyTypeIds = new int[]{-1, 1, 2, 3, 4};
    private View headerLayout;
    private XTRecycView recyclerView;
    private FrameLayout brandLayout;
    private TextView brandText;

    private FrameLayout areaLayout;
    private TextView areaText;

    private FrameLayout companyTypeLayout;
    private TextView companyTypeText;

    private FrameLayout sortLayout;
    private TextView sortText;
    private BrandPickerDialog brandPopup;
    private ParaPickerDialog sortPopup;
    private ParaPickerDialog companyTypePopup;
    private AreaPickerDialog areaPopup;
    /**
     * Read from the arguments. When it equals PersonalHomeActivity.listType, the filter header is
     * hidden; it is also passed to the adapter.
     */
    private int pageType;
    private String userId;

    private void initViews() {
        headerLayout = getRootView().findViewById(R.id.id_layout_header);
        recyclerView = (XTRecycView) getRootView().findViewById(R.id.recyclerview);
        brandLayout = (FrameLayout) getRootView().findViewById(R.id.layout_home_find_brand);
        brandText = (TextView) getRootView().findViewById(R.id.tv_home_find_brand);

        areaLayout = (FrameLayout) getRootView().findViewById(R.id.layout_home_find_area);
        areaText = (TextView) getRootView().findViewById(R.id.tv_home_find_area);

        companyTypeLayout = (FrameLayout) getRootView().findViewById(R.id.layout_home_company_type);
        companyTypeText = (TextView) getRootView().findViewById(R.id.tv_home_company_type);

        sortLayout = (FrameLayout) getRootView().findViewById(R.id.layout_home_sort);
        sortText = (TextView) getRootView().findViewById(R.id.tv_home_sort);
    }

    private int getCompanyTypeBizId() {
        return selectedCompanyType == null ? -1 : selectedCompanyType.getBizId();
    }

    /**
     * Produces zero or one JSON string. Example: picking the descending option gives bizId 2, so
     * sortOrders[2] is "desc" and the list holds the JSON of key "bidTimes" with order "desc". The
     * default option gives bizId 0 and order "", which counts as blank, so the list comes back
     * empty, just as it does when nothing is selected.
     */
    private List<String> buildSortParams() {
        List<String> params = new ArrayList<>();
        if (selectedSort == null) {
            return params;
        }
        SortTypeBean bean = new SortTypeBean();
        bean.setKey("bidTimes");
        int index = selectedSort.getBizId();
        bean.setOrder(sortOrders[index]);
        if (!UserFormatUtils.isBlank(bean.getOrder())) {
            params.add(JSON.toJSONString(bean));
        }
        return params;
    }

    @Override
    public void showBanner(List<AdvV2> advInfos) {

    }

    /**
     * Without arguments, pageType stays 0 and userId stays null, and that null userId goes into
     * every load request.
     */
    private void readArguments() {
        if (getArguments() != null) {
            pageType = getArguments().getInt("type");
            userId = getArguments().getString("userId");
        }
    }

    private void buildSortOptions() {
        sortOptions = new ArrayList<>();
        for (int i = 0; i < sortLabels.length; i++) {
            CarParaModel item = new CarParaModel();
            item.setName(sortLabels[i]);
            item.setBizId(sortBizIds[i]);
            sortOptions.add(item);
        }
    }

    private void buildCompanyTypeOptions() {
        companyTypeOptions = new ArrayList<>();
        for (int i = 0; i < companyTypeNames.length; i++) {
            CarParaModel item = new CarParaModel();
            item.setName(companyTypeNames[i]);
            item.setBizId(companyTypeIds[i]);
            companyTypeOptions.add(item);
        }
    }

    boolean isAllBrand = false;
    /**
     * Set by onWorkEvent while the fragment is not resumed, and consumed and cleared by onResume.
     */
    boolean pendingRefresh = false;

    private void initRecyclerView() {
        recyclerView.setLoadDataListener(new XTRecycView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // Both callbacks defer their work by 100 ms through ThreadUtils. A refresh empties
                // carList before requesting page 1 so that old rows do not mix with the new first
                // page.
                ThreadUtils.postDelayed(() -> {
                    if (carList != null) {
                        carList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    page = 1;
                    recyclerView.finishLoading();
                    presenter.loadCarList(page, pageSize, selectedBrand == null ? -1 : selectedBrand.getId(), selectedArea == null ? "" : selectedArea.getAreaId(), getCompanyTypeBizId(), buildSortParams(), userId);
                }, 100);
            }

            @Override
            public void onLoadMore() {
                ThreadUtils.postDelayed(() -> {
                    recyclerView.finishLoadMore();
                    // Example: after pages 1 and 2 have loaded, the next load more requests page 3
                    // with page size 10 and the current filters.
                    page++;
                    presenter.loadCarList(page, pageSize, selectedBrand == null ? -1 : selectedBrand.getId(), selectedArea == null ? "" : selectedArea.getAreaId(), getCompanyTypeBizId(), buildSortParams(), userId);
                }, 100);
            }
        });
        if (pageType == PersonalHomeActivity.listType) {
            headerLayout.setVisibility(View.GONE);
        }
        adapter = new FindCarListAdapter(pageType, "type.swipe.forbid", new ArrayList<FindInfoBean>(), getAttachedActivity());

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FindCarListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(FindInfoBean itemBean) {
                // When showAuthTip returns false, the tap opens nothing. A null item still opens
                // the detail screen with id "0" and empty strings.
                if (!AuthManager.getInstance().showAuthTip(getAttachedActivity())) {
                    return;
                }
                int id = 0;
                String brandName = "";
                String name = "";
                if (itemBean != null) {
                    id = itemBean.getId();
                    brandName = itemBean.getSpecsName();
                    name = itemBean.getUserId();
                }
                FindCarInfoActivity.start(getAttachedActivity(), id + "", brandName, name);
            }
        });
    }


    /**
     * A tap is dropped when ClickThrottle reports a rapid click. Brand and area taps ask the
     * presenter for data, and showBrands and showAreas are the view callbacks that fill those
     * pickers. Sort and company-type taps pass the option lists built in initView straight to
     * their pickers.
     */
    private void initClickListeners() {
        brandLayout.setOnClickListener(view -> {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            presenter.loadBrands();
        });

        sortLayout.setOnClickListener(view -> {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            showParaOptions(sortOptions);
        });
        areaLayout.setOnClickListener(view -> {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            // Areas are requested for the chosen brand's id, or for 0 when no brand is chosen.
            presenter.loadAreas(null != selectedBrand ? selectedBrand.getId() : 0);
        });
        companyTypeLayout.setOnClickListener(view -> {
            if (ClickThrottle.isRapidClick()) {
                return;
            }
            showParaList(companyTypeOptions);
        });
    }

    /**
     * All four pickers share one after-pick sequence: update the label, dismiss, empty carList,
     * hand it to the adapter, reset the page to 1, then refresh the list view. carList may still
     * be null here if no results have arrived yet.
     */
    private void initPopups() {
        sortPopup = new ParaPickerDialog(getActivity(), sortLayout, new ArrayList<CarParaModel>(), item -> {
            selectedSort = item;
            // A null pick or the first option (bizId 0) restores the default "smart sort" label.
            if (null == selectedSort || sortBizIds[0] == selectedSort.getBizId()) {
                sortText.setText("智能排序");
            } else {
                sortText.setText(item.getName());
            }
            sortPopup.dismiss();

            if (carList != null) {
                carList.clear();
            }
            adapter.setItems(carList);
            page = 1;
            recyclerView.refresh();
        });
        brandPopup = new BrandPickerDialog(getActivity(), 2, brandLayout, new ArrayList<BrandModel>(), item -> {
            // A null item or id -10000 clears the brand filter, so requests send -1. Id -100 is
            // kept as the selection and sets isAllBrand.
            if (item == null || item.getId() == -10000) {
                brandText.setText("品牌");
                selectedBrand = null;
                isAllBrand = false;
            } else if (item.getId() == -100) {
                selectedBrand = item;
                brandText.setText(item.getName());
                isAllBrand = true;
            } else {
                selectedBrand = item;
                brandText.setText(item.getName());
                isAllBrand = false;
            }
            brandPopup.dismiss();
            if (carList != null) {
                carList.clear();
            }
            adapter.setItems(carList);
            page = 1;
            recyclerView.refresh();
        });
        areaPopup = new AreaPickerDialog(getActivity(), areaLayout, new ArrayList<AreaInfo>(), item -> {
            // An empty area id clears the area filter, so requests send an empty area string. item
            // itself must not be null.
            if (!StringUtils.isNotEmpty(item.getAreaId())) {
                selectedArea = null;
                areaText.setText(getString(R.string.area_need));
            } else {
                selectedArea = item;
                areaText.setText(item.getAreaName());
            }

            areaPopup.dismiss();
            if (carList != null) {
                carList.clear();
            }
            adapter.setItems(carList);
            page = 1;
            recyclerView.refresh();
        });
        companyTypePopup = new ParaPickerDialog(getActivity(), companyTypeLayout, new ArrayList<CarParaModel>(), item -> {
            selectedCompanyType = item;
            // A null pick or the first entry (bizId -1) restores the default label, and in both
            // cases requests send -1.
            if (null == selectedCompanyType || companyTypeIds[0] == selectedCompanyType.getBizId()) {
                companyTypeText.setText("公司类型");
            } else {
                companyTypeText.setText(item.getName());
            }
            companyTypePopup.dismiss();
            if (carList != null) {
                carList.clear();
            }
            adapter.setItems(carList);
            page = 1;
            recyclerView.refresh();
        });
    }

    @Override
    public void showBrands(List<BrandModel> brands) {
        brandPopup.setData(brands);
    }

    @Override
    public void showAreas(List<AreaInfo> areas) {
        areaPopup.setData(areas);
    }

    @Override
    public void showParaOptions(List<CarParaModel> paras) {
        sortPopup.setData(paras);
    }


    @Override
    public void showParaList(List<CarParaModel> items) {
        companyTypePopup.setData(items);
    }

    /**
     * Appends rather than replaces, so page 1 depends on the refresh and filter paths having
     * emptied carList first. infos must not be null, since addAll throws on a null collection.
     */
    @Override
    public void showCarList(List<FindInfoBean> infos) {
        if (carList == null) {
            carList = new ArrayList<>();
        }
        carList.addAll(infos);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        adapter.setItems(carList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_find_car;
    }

    @Override
    public IFindCarListPresenterImpl createPresenter3() {
        return new IFindCarListPresenterImpl(getAttachedActivity());
    }

    /**
     * The order matters. Arguments come first because pageType and userId feed the header, the
     * adapter and the requests. Option lists and views are built before the listeners and pickers
     * that use them. Then the first page loads with no filters: brand -1, an empty area, company
     * type -1 and no sort.
     */
    @Override
    public void initView(View view) {
        readArguments();
        buildSortOptions();
        buildCompanyTypeOptions();
        initViews();
        initRecyclerView();
        initClickListeners();
        initPopups();
        presenter.loadCarList(page, pageSize, selectedBrand == null ? -1 : selectedBrand.getId(), selectedArea == null ? "" : selectedArea.getAreaId(), getCompanyTypeBizId(), buildSortParams(), userId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, before any pending refresh runs.
        EventBus.getDefault().post(new TextHolder("set_mainact_status_bar_dark"));
        if (pendingRefresh) {
            pendingRefresh = false;
            recyclerView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(FindEvent event) {
        if (event == null) {
            return;
        }
        // getType must not return null, because switching on a null String throws
        // NullPointerException; any other type is ignored.
        String stringExtra = event.getType();
        // These three event types refresh immediately on a shown screen, or flag a refresh for
        // the next onResume.
        switch (stringExtra) {
            case "delete.find":
            case "update.find":
            case "pub.find":
                if (isResumed()) {
                    recyclerView.refresh();
                } else {
                    pendingRefresh = true;
                }
                break;
        }
    }
}
