/*
 * Fragment shown as a dialog that lets the user pick regions from a two-level area grid with an
 * extra select-all header. It returns the picks as RegionBean objects plus a comma-joined label.
 * initView wires the confirm button, builds the adapter and asks the presenter for data. The reply
 * arrives in showAreas, which takes the entry with id "100000" out as allArea, adds the header,
 * applies any preselected regions and only then gives the list to the adapter. Selection state
 * lives on the AreaInfoV2 objects themselves, which the adapter, the header and the confirm
 * handler share, so every toggle changes those objects and then redraws.
 */
package app.area;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ralreno.ecar.R;
import com.ralreno.ecar.app.BaseMvpFragment;
import com.ralreno.ecar.model.select.AreaInfoV2;
import com.ralreno.ecar.model.sellcar.RegionBean;
import com.ralreno.ecar.view.XTRecycViewWithStickyHeader2;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;

import java.util.ArrayList;
import java.util.List;

import cn.talririx.library.tool.tool.DensityUtils;

public class AreaSelectDialog extends BaseMvpFragment<AreaSelectContract.AreaSelectPresenter> implements AreaSelectContract.AreaSelectView {
    private XTRecycViewWithStickyHeader2 areaRecyclerView;
    /**
     * Receives the result on confirm; it may stay null, in which case confirm only dismisses.
     */
    OnAreaSelectedListener listener;
    /**
     * Starts as a blank placeholder and is replaced in showAreas by the entry with id "100000".
     * Its selected flag decides whether confirm returns a single bean for it.
     */
    AreaInfoV2 allArea = new AreaInfoV2();
    /**
     * Header view created in showAreas and null before that, so setAllSelected and the "100000"
     * branch of applySelectedRegions rely on showAreas having built it.
     */
    private TextView allAreaView;
    private AreaSelectAdapter adapter;
    /**
     * Regions to show as already selected; null with the no-argument constructor, which makes
     * applySelectedRegions do nothing.
     */
    private List<RegionBean> selectedRegions;

    public AreaSelectDialog() {
    }

    public AreaSelectDialog(List<RegionBean> selectedRegions) {
        this.selectedRegions = selectedRegions;
    }

    /**
     * Keeps the header's highlight and allArea's flag in step; confirm reads only the model flag,
     * so both must change together.
     */
    private void setAllSelected(boolean allSelected) {
        allAreaView.setSelected(allSelected);
        allArea.setSelected(allSelected);
    }

    /**
     * The adapter starts empty and gets its data later in showAreas. The span lookup is built from
     * the adapter and the 3-column grid manager, so section rows can size differently from item
     * cells.
     */
    private void setupAdapter() {
        adapter = new AreaSelectAdapter(getHostActivity(), new ArrayList<AreaInfoV2>());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getHostActivity(), 3);

        SectionedSpanSizeLookup decoration = new SectionedSpanSizeLookup(adapter, gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(decoration);
        areaRecyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
        areaRecyclerView.setAdapter(adapter);
        areaRecyclerView.disableRefresh();
        adapter.setOnAreaSelectListener(new AreaSelectAdapter.OnAreaSelectListener() {
            @Override
            public void onAreaSelected(AreaInfoV2 areaInfoV2, List<AreaInfoV2> brotherInfos) {
                // Toggle first, because the cascades below read the new state.
                areaInfoV2.setSelected(!areaInfoV2.isSelected());
                // A level 1 node pushes its new state to every child; for example, deselecting a
                // region clears all its provinces.
                if (areaInfoV2.getChildAreas() != null
                        && areaInfoV2.getLevel() == 1) {
                    for (int i = 0; i < areaInfoV2.getChildAreas().size(); i++) {
                        areaInfoV2.getChildAreas().get(i).setSelected(areaInfoV2.isSelected());
                    }
                }

                // After a level 2 tap, each entry in brotherInfos that has children is recomputed
                // as selected only if all its children are selected. Example: a parent has three
                // children and two are selected; selecting the third selects the parent, and
                // deselecting any child unselects it. A parent with an empty child list ends up
                // selected, because no child fails the check.
                if (areaInfoV2.getLevel() == 2) {
                    for (int i = 0; i < brotherInfos.size(); i++) {
                        AreaInfoV2 brotherInfo = brotherInfos.get(i);
                        if (brotherInfo.getChildAreas() != null) {
                            boolean isBrotherInfoSelect = true;
                            for (int j = 0; j < brotherInfo.getChildAreas().size(); j++) {
                                if (!brotherInfo.getChildAreas().get(j).isSelected()) {
                                    isBrotherInfoSelect = false;
                                    break;
                                }
                            }
                            brotherInfo.setSelected(isBrotherInfoSelect);
                        }
                    }
                }

                // Redraw everything, since parent and child cells may both have changed, then set
                // the header from whether the adapter now reports all selected.
                adapter.notifyDataSetChanged();
                setAllSelected(adapter.isAllSelected());
            }
        });
    }

    /**
     * Marks the areas that match selectedRegions before the adapter receives them, with three
     * cases per region. The id "100000" selects the header, every area and every child, and ends
     * the loop so later regions are not read. A region without province ids selects the first
     * top-level area with that id plus all its children. A region with province ids selects every
     * child whose id matches, in any top-level area, without changing the parent's own flag.
     */
    private void applySelectedRegions(List<AreaInfoV2> areas) {
        if (selectedRegions == null || selectedRegions.isEmpty())
            return;
        for (int i = 0; i < selectedRegions.size(); i++) {
            String regionId = selectedRegions.get(i).getRegionId();
            if (regionId.equals("100000")) {
                allArea.setSelected(true);
                allAreaView.setSelected(true);
                for (int j = 0; j < areas.size(); j++) {
                    areas.get(j).setSelected(true);
                    for (int k = 0; k < areas.get(j).getChildAreas().size(); k++) {
                        areas.get(j).getChildAreas().get(k).setSelected(true);
                    }
                }
                break;
            } else if (selectedRegions.get(i).getProvinceIds() == null) {
                for (int j = 0; j < areas.size(); j++) {
                    AreaInfoV2 areaInfoV2 = areas.get(j);
                    if (regionId.equals(areaInfoV2.getAreaId())) {
                        areaInfoV2.setSelected(true);
                        for (int k = 0; k < areaInfoV2.getChildAreas().size(); k++) {
                            areaInfoV2.getChildAreas().get(k).setSelected(true);
                        }
                        // Only the first top-level area with this id is marked.
                        break;
                    }
                }
            } else {

                for (int j = 0; j < selectedRegions.get(i).getProvinceIds().size(); j++) {
                    String provinceId = selectedRegions.get(i).getProvinceIds().get(j);
                    for (int k = 0; k < areas.size(); k++) {
                        AreaInfoV2 all = areas.get(k);
                        for (int l = 0; l < all.getChildAreas().size(); l++) {
                            if (provinceId.equals(all.getChildAreas().get(l).getAreaId())) {
                                all.getChildAreas().get(l).setSelected(true);
                            }
                        }
                    }
                }
            }


        }
    }

    /**
     * Resizes the dialog window on each start to 95% of screen width and 85% of height, truncated
     * to ints. Example: a 1080×2400 screen gives a 1026×2040 window, pinned to the bottom with the
     * rounded white background and the CarParaDialog animations.
     */
    @Override
    public void onStart() {
        super.onStart();
        //设置 弹窗dialog 占屏幕的 %
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            dialog.getWindow().setLayout((int) (width * 0.95), (int) (height * 0.85));
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.color_bg_round_white);
            dialog.getWindow().setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.windowAnimations = R.style.CarParaDialog;
            dialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // The style must be set before super.show, because the dialog is created with it when it
        // is shown.
        setStyle(STYLE_NORMAL, R.style.CarParaDialog);
        super.show(manager, tag);
    }

    @Override
    public AreaSelectContract.AreaSelectPresenter createPresenter4() {
        return new AreaSelectPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_area;
    }

    @Override
    public void initView(View rootView) {
        areaRecyclerView = rootView.findViewById(R.id.list_select_area);
        rootView.findViewById(R.id.comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm builds the result from the model flags. If the all-area flag is set,
                // only one bean is returned. Otherwise each selected top-level area gives one
                // bean, and each selected child of an unselected area gives its own bean. That
                // bean carries the parent's id and name plus one-element province id and name
                // lists. Example: East is unselected with provinces A and B selected, which gives
                // two beans that both have East's id.
                if (listener != null) {
                    List<RegionBean> regionBeans = new ArrayList<>();
                    if (allArea.isSelected()) {
                        RegionBean selectRegion = new RegionBean();
                        selectRegion.setRegionId(allArea.getAreaId());
                        selectRegion.setRegionName(allArea.getAreaName());
                        regionBeans.add(selectRegion);
                    } else {
                        for (int i = 0; i < adapter.getAreas().size(); i++) {
                            AreaInfoV2 father = adapter.getAreas().get(i);
                            RegionBean selectRegion = new RegionBean();
                            if (father.isSelected()) {
                                selectRegion.setRegionId(father.getAreaId());
                                selectRegion.setRegionName(father.getAreaName());
                                regionBeans.add(selectRegion);
                            } else if (father.getChildAreas() != null
                                    && father.getChildAreas().size() > 0) {
                                for (int j = 0; j < father.getChildAreas().size(); j++) {
                                    AreaInfoV2 child = father.getChildAreas().get(j);
                                    if (child.isSelected()) {
                                        List<String> provinceIds = new ArrayList<>();
                                        List<String> provinceNames = new ArrayList<>();

                                        RegionBean selectRegion1 = new RegionBean();
                                        provinceIds.add(child.getAreaId());
                                        provinceNames.add(child.getAreaName());

                                        selectRegion1.setRegionId(father.getAreaId());
                                        selectRegion1.setRegionName(father.getAreaName());
                                        selectRegion1.setProvinceIds(provinceIds);
                                        selectRegion1.setProvinceName(provinceNames);
                                        regionBeans.add(selectRegion1);
                                    }
                                }
                            }
                        }
                    }
                    // Builds the label: beans with province lists add their province names, and
                    // the others add their region name. A comma goes before every name except
                    // those of the first bean, so the two-bean example above gives "A,B".
                    String selectStr = "";
                    for (int i = 0; i < regionBeans.size(); i++) {
                        if (regionBeans.get(i).getProvinceIds() != null && regionBeans.get(i).getProvinceIds().size() > 0) {
                            for (int j = 0; j < regionBeans.get(i).getProvinceIds().size(); j++) {
                                selectStr += i == 0 ? "" : ",";
                                selectStr += regionBeans.get(i).getProvinceName().get(j);
                            }
                        } else {
                            selectStr += i == 0 ? "" : ",";
                            selectStr += regionBeans.get(i).getRegionName();
                        }
                    }
                    listener.onRegionsSelected(regionBeans, selectStr);
                }
                // Dismisses whether or not a listener is set.
                dismiss();
            }
        });
        // Order matters here: the adapter must exist before loadAreaData, because the reply lands
        // in showAreas, which calls adapter.setAreas.
        setupAdapter();

        presenter.loadAreaData();
    }

    @Override
    public void showAreas(List<AreaInfoV2> areas) {
        // A null list leaves the dialog empty and adds no header.
        if (areas == null) {
            return;
        }

        // Removing inside the loop works because the loop breaks right after. The removed entry
        // then appears only as the header, not in the grid.
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaId().equals("100000")) {
                allArea = areas.get(i);
                areas.remove(areas.get(i));
                break;
            }
        }
        if (allArea != null) {
            // Inflated without a parent, so the TextView's layout params come from its own parent
            // inside item_select_area2; the cast requires that parent to be a FrameLayout.
            View viewAll = LayoutInflater.from(getHostActivity()).inflate(R.layout.item_select_area2, null);
            allAreaView = viewAll.findViewById(R.id.tv_item_select_area);
            allAreaView.setText(allArea.getAreaName());
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) allAreaView.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            // Gives 32 dp horizontal padding and margins of 10 dp left, 25 dp top and 10 dp
            // bottom, each converted to pixels for the device density.
            allAreaView.setPadding(DensityUtils.dp2px(getHostActivity(), 32)
                    , allAreaView.getPaddingTop()
                    , DensityUtils.dp2px(getHostActivity(), 32)
                    , allAreaView.getPaddingBottom());
            layoutParams.setMargins(DensityUtils.dp2px(getHostActivity(), 10),
                    DensityUtils.dp2px(getHostActivity(), 25),
                    0,
                    DensityUtils.dp2px(getHostActivity(), 10));
            allAreaView.setLayoutParams(layoutParams);
            viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the header first, then applies the same state to every area through
                    // the adapter.
                    setAllSelected(!allArea.isSelected());
                    if (allArea.isSelected()) {
                        adapter.selectAll();
                    } else {
                        adapter.deselectAll();
                    }
                }
            });
            areaRecyclerView.addTopViews(viewAll);
        }
        // Preselection runs after the header exists and before setAreas, so the adapter's first
        // draw already shows it.
        applySelectedRegions(areas);
        adapter.setAreas(areas);
    }

    public void setOnAreaSelectedListener(AreaSelectDialog.OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnAreaSelectedListener {
        void onRegionsSelected(List<RegionBean> regionBeans, String areasStr);
    }
}
