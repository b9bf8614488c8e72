/*
 * Lays out brands as a sectioned RecyclerView list. Brands are grouped by getIndex into an
 * insertion-ordered map, each key becomes a section header, and its brands become the rows below
 * it. Sections and rows are looked up by their position in that map, so the grouping must be
 * rebuilt whenever the brand list changes, as setBrands does before notifying. getItem maps a flat
 * list position back to a brand, and a tap on a row reaches the registered OnBrandSelectListener.
 */
package com.ralreno.ecar.module.select.brand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.base.GlideUtils;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.im.imui.IndexProvider;
import com.ralreno.im.imui.ItemSource;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.bridevo.logger.LogUtils;

/**
 * Sectioned adapter for the brand picker: brands are grouped by their index value, and each group
 * becomes one section with a header row. It also hands single brands to the side bar through
 * ItemSource.
 */
public class BrandSectionAdapter extends SectionedRecyclerViewAdapter<BrandSectionAdapter.HeaderViewHolder, BrandSectionAdapter.ItemViewHolder, BrandSectionAdapter.FooterViewHolder> implements ItemSource {

    /**
     * Used to load row logos through GlideUtils.
     */
    private Context context;

    /**
     * The constructor swaps null for an empty list, but setBrands stores its argument as given.
     */
    private List<? extends BrandModel> brands;

    /**
     * Maps each index value to the brands with that index; LinkedHashMap keeps the sections in the
     * order in which each index first appears.
     */
    private LinkedHashMap<String, List<BrandModel>> groupedBrands = new LinkedHashMap<>();

    private OnBrandSelectListener itemClickListener;

    BrandSectionAdapter(Context context, List<? extends BrandModel> brands) {
        this.context = context;
        if (brands != null)
            LogUtils.log("sort", brands.toString());
        this.brands = brands == null ? new ArrayList<BrandModel>() : brands;
        groupBrands();
    }

    /**
     * Appends each brand to its index's group, creating the group the first time that index is
     * seen. Example: indices A, B, A give section A (first and third brand) and section B (second
     * brand). The map must be cleared first, or brands are added a second time.
     */
    private void groupBrands() {//列表按字母分组
        if (this.brands == null) {
            return;
        }
        for (int i = 0; i < this.brands.size(); i++) {
            List<BrandModel> brandList = groupedBrands.get(this.brands.get(i).getIndex());
            if (brandList == null) {
                brandList = new ArrayList<>();
            }
            brandList.add(this.brands.get(i));
            groupedBrands.put(this.brands.get(i).getIndex(), brandList);
        }
    }

    @Override
    protected int getSectionCount() {
        return groupedBrands.size();
    }

    /**
     * The brand at a list position: a section's header gives its first brand, so the side bar
     * reads the header's index there.
     */
    @Override
    public IndexProvider getItem(int position) {
        if (brands == null || brands.size() == 0) {
            return null;
        }
        // A section spans its header plus its rows, so positions 0..size fall in the current group
        // and the header maps to the first brand; otherwise size+1 is subtracted and the next
        // group is tried. Example with groups A(2) and B(3): position 4 becomes 1 at B and returns
        // B's first brand, and position 3 (B's header) becomes 0 and also returns B's first brand.
        for (List<BrandModel> group : groupedBrands.values()) {
            if (position <= group.size()) {
                return group.get(Math.max(position - 1, 0));
            }
            position -= group.size() + 1;
        }
        // A position past the last section gives null.
        return null;
    }

    /** Headers and brands, as the sections lay them out. */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Regroups from scratch and redraws the whole list; a null list leaves zero sections.
     */
    public void setBrands(List<? extends BrandModel> brands) {
        this.brands = brands;
        groupedBrands.clear();
        groupBrands();
        notifyDataSetChanged();
    }

    /**
     * Headers reuse the brand row layout.
     */
    @Override
    protected BrandSectionAdapter.HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_brand, parent, false);
        return new BrandSectionAdapter.HeaderViewHolder(headerView);
    }

    /**
     * Copies the map's values into a list to reach the section-th group. The position is the row
     * within that section, not the flat list position, and a section beyond the count gives null.
     */
    private BrandModel getBrandAt(int section, int position) {
        for (int i = 0; i < groupedBrands.keySet().size(); i++) {
            if (i == section) {
                List<List<BrandModel>> list = new ArrayList<>();
                list.addAll(groupedBrands.values());
                return list.get(section).get(position);
            }
        }
        return null;
    }

    void setOnBrandSelectListener(OnBrandSelectListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnBrandSelectListener {
        void onBrandSelected(BrandModel brand);
    }

    @Override
    protected BrandSectionAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_brand, parent, false);
        return new BrandSectionAdapter.ItemViewHolder(itemView);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(BrandSectionAdapter.HeaderViewHolder holder, int section) {
        // The header shows the section's index value as text.
        holder.titleView.setText(new ArrayList<>(groupedBrands.keySet()).get(section));
    }

    @Override
    protected FooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Sections are laid out without footer rows.
     */
    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    /**
     * Uses the same positional lookup as getBrandAt; a section out of range counts zero rows.
     */
    @Override
    protected int getItemCountForSection(int section) {
        for (int i = 0; i < groupedBrands.keySet().size(); i++) {
            if (i == section) {
                List<List<BrandModel>> list = new ArrayList<>();
                list.addAll(groupedBrands.values());
                return list.get(section).size();
            }
        }

        return 0;
    }

    @Override
    protected void onBindSectionFooterViewHolder(BrandSectionAdapter.FooterViewHolder holder, int section) {
    }

    /**
     * Binds the name and the Glide-loaded logo, and sets a click handler that reports this row's
     * brand. Nothing is bound while the map is empty.
     */
    @Override
    protected void onBindItemViewHolder(BrandSectionAdapter.ItemViewHolder holder, int section, int position) {
        if (groupedBrands != null && groupedBrands.size() > 0) {
            final BrandModel model = getBrandAt(section, position);

            holder.titleView.setText(model.getName());
            GlideUtils.getRetriever(context).load(model.getLogo()).into(holder.logoView);

            holder.itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onBrandSelected(model);
                }
            });
        }
    }

    /**
     * The logo view is found here but left unset by onBindSectionHeaderViewHolder.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView logoView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_select_brand);
            logoView = (ImageView) itemView.findViewById(R.id.iv_item_select_brand);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView logoView;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_select_brand);
            logoView = (ImageView) itemView.findViewById(R.id.iv_item_select_brand);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        ImageView logoView;

        FooterViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_select_brand);
            logoView = (ImageView) itemView.findViewById(R.id.iv_item_select_brand);
        }
    }
}
