/*
 * Feeds a RecyclerView with find-car entries. The adapter holds a list of FindInfoBean, inflates
 * one row per item and fills in the title, the exterior and interior colors and the creation time.
 * The owning screen replaces the whole list with setData after a first-page load and extends it
 * with addData after a next-page load, and both redraw every row. Row taps go to the single
 * registered listener, if one is set.
 */
package com.ralreno.ecar.module.mine.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.findcar.FindInfoBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FindAdapter extends RecyclerView.Adapter<FindAdapter.FindViewHolder> {
    /**
     * Never null, because a null argument is replaced by an empty list. The caller's list object
     * itself is kept, so addData appends into that same list.
     */
    private List<FindInfoBean> items;

    private OnFindItemClickListener clickListener;

    FindAdapter(List<FindInfoBean> list) {
        items = list==null ? new ArrayList<>() : list;
    }

    void setData(List<FindInfoBean> list) {
        items = list==null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * A null page adds nothing but still triggers a full redraw.
     */
    void addData(List<FindInfoBean> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public FindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mine_find, parent, false);
        return new FindViewHolder(view);
    }

    void setOnItemClickListener(OnFindItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(FindViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getSpecsName());
        // Colors are joined as outer/inner, so "white" and "black" give "white/black".
        holder.colorView.setText(items.get(position).getOutColor()+"/"+items.get(position).getInColor());
        // A new formatter is built on every bind, with the pattern year-month-day hour:minute.
        holder.dateView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(items.get(position).getCreateTime()));

        // The handler is replaced on every bind, so a recycled row never keeps the click target of
        // an earlier item.
        holder.itemView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick(items.get(position));
            }
        });
    }

    class FindViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView colorView;
        TextView dateView;

        FindViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_item_find_title);
            colorView = itemView.findViewById(R.id.tv_item_mine_find_color);
            dateView = itemView.findViewById(R.id.tv_item_mine_find_date);
        }
    }

    public interface OnFindItemClickListener {
        void onItemClick(FindInfoBean bean);
    }

}
