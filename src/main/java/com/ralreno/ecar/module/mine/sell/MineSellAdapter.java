/*
 * RecyclerView adapter that shows one row per SellInfoBean: spec name, outer/inner colour,
 * creation time and a dealer and bid count. dataList is never null, because the constructor and
 * setData swap in an empty list for null. addData appends in place, and every change is followed
 * by a full notifyDataSetChanged. Row clicks go to an optional OnItemClickListener set after
 * construction.
 */
package com.ralreno.ecar.module.mine.sell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.sellcar.SellInfoBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MineSellAdapter extends RecyclerView.Adapter<MineSellAdapter.MineSellViewHolder> {

    private List<SellInfoBean> dataList;
    private OnItemClickListener listener;

    MineSellAdapter(List<SellInfoBean> dataList){
        // The given list is kept as is rather than copied, so later addData calls change that same
        // list.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    void setData(List<SellInfoBean> dataList){
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    void addData(List<SellInfoBean> dataList){
        if (dataList != null) {
            // The held list must accept addAll, so it has to be mutable.
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public MineSellViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mine_sell, viewGroup, false);
        return new MineSellViewHolder(view);
    }

    void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(MineSellViewHolder viewHolder, int i) {
        viewHolder.titleView.setText(dataList.get(i).getSpecsName());
        viewHolder.colorView.setText(dataList.get(i).getOutColor() + "/" + dataList.get(i).getInColor());
        // The creation time is converted to a Long and formatted as milliseconds since the epoch,
        // in the default time zone, as year-month-day hour:minute.
        viewHolder.dateView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.valueOf(dataList.get(i).getCreateTime())));
        // Joins the number of dealers who bid and the total bid count into one sentence; for
        // example 3 and 5 give dealers 3, bids 5.
        viewHolder.countView.setText("已有" + dataList.get(i).getBidPeopleNum() + "家车商报价" + dataList.get(i).getBidNum() + "次");
        viewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Reads position i captured at bind time; each data change calls
                // notifyDataSetChanged, which rebinds rows so i matches the current list.
                listener.onItemClick(dataList.get(i));
            }
        });
    }

    class MineSellViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView colorView;
        TextView countView;
        TextView dateView;

        MineSellViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_mine_sell_title);
            colorView = itemView.findViewById(R.id.tv_item_mine_sell_color);
            countView = itemView.findViewById(R.id.tv_item_mine_sell_count);
            dateView = itemView.findViewById(R.id.tv_item_mine_sell_date);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(SellInfoBean bean);
    }
}
