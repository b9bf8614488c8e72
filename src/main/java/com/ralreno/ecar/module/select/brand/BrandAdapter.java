/*
 * Feeds a sticky-header brand list in which each row shows a brand name and logo. Rows are grouped
 * under headers keyed by the first character of their sort letters, and getItem exposes each brand
 * as an IndexProvider. The constructor and updateBrands both adopt the given list and insert a
 * fixed parallel-import entry at position 0, with id -100 and sort letter #. As a result,
 * getItemCount is always the data size plus one. Row clicks go to the listener set through
 * setListener.
 */
package com.ralreno.ecar.module.select.brand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.base.GlideUtils;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.im.imui.IndexProvider;
import com.ralreno.im.imui.ItemSource;

import com.bridevo.logger.Logger2;

import stickyheader.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> implements StickyHeaderAdapter<RecyclerView.ViewHolder>, ItemSource {

    private Context context;
    private List<? extends BrandModel> brands;
    private BrandListener listener;

    /**
     * The passed list is kept rather than copied, and the top item is added into it, so the
     * caller's list grows by one. A null list becomes a new list holding only the top item.
     */
    BrandAdapter(Context context, List<BrandModel> dataList) {
        this.context = context;
        if (dataList != null) {
            Logger2.log("sort", dataList.toString());
        }
        List<BrandModel> list = dataList == null ? new ArrayList<>() : dataList;
        this.brands = list;
        list.add(0,creatTopItem());

    }

    /**
     * Id -100 is the marker onBindViewHolder checks, so this row loads a bundled drawable instead
     * of a remote logo.
     */
    private BrandModel creatTopItem(){
        BrandModel brandModel = new BrandModel();
        brandModel.setId(-100);
        brandModel.setName("平行进口车");
        brandModel.setSortLetters("#");
        return brandModel;
    }

    /**
     * Adopts the list the same way as the constructor. SelectBrandActivity passes its
     * filteredBrands, so that list gains the top item on every update until it is cleared again.
     */
    void updateBrands(List<BrandModel> dataList) {
        List<BrandModel> list = dataList == null ? new ArrayList<>() : dataList;
        this.brands = list;
        if (dataList != null) {
            Logger2.log("sort", dataList.toString());
        }

        list.add(0,creatTopItem());
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        // Header ids are character codes, so all items whose sort letters start with the same
        // character share one header; the top item's # gives id 35. The sort letters must be
        // non-empty, or charAt throws.
        return brands.get(position).getSortLetters().charAt(0);
    }

    @Override
    public IndexProvider getItem(int pos) {
        return brands.get(pos);
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    @NonNull
    @Override
    public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_brand, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * The header text is the same first character that getHeaderId uses for this position, so the
     * text always matches its group.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int pos) {
        ((TextView) viewholder.itemView).setText(String.valueOf(brands.get(pos).getSortLetters().charAt(0)));
    }

    void setListener(BrandListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        // The lambda captures the bound position, and the brand at that position is looked up from
        // the current list when the click happens.
        holder.itemView.setTag(position);
        holder.nameView.setText(brands.get(position).getName());
        //假数据
        if (brands.get(position).getId() == -100) {
            GlideUtils.getRetriever(context).load(R.drawable.ic_pingxing).into(holder.logoView);

        } else {
            GlideUtils.getRetriever(context).load(brands.get(position).getLogo()).into(holder.logoView);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(brands.get(position));
        });
    }

    /**
     * Looks up the name and logo views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class BrandViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView logoView;

        BrandViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_select_brand);
            logoView = itemView.findViewById(R.id.iv_item_select_brand);
        }
    }

    public interface BrandListener {
        void onItemClick(BrandModel brand);
    }
}
