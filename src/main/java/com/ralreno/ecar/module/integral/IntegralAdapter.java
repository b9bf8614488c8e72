/*
 * Binds a list of point records to RecyclerView rows, showing each record's remark, formatted time
 * and signed value. The adapter keeps the caller's list reference rather than a copy, so changes
 * the caller makes to that list appear after a notify call. setIntegrals swaps the reference and
 * redraws every row. The list must be non-null whenever the RecyclerView asks for the item count.
 */
package com.ralreno.ecar.module.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.R;

import java.util.List;

import adapter.BaseRecyclerAdapter;

public class IntegralAdapter extends BaseRecyclerAdapter<IntegralAdapter.ViewHolder> {

    private List<IntegralBean> integrals;

    private Context context;

    /**
     * Looks up the three row views once per inflated row, so binding only has to set text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView remarkView;

        private TextView timeView;

        private TextView valueView;

        public ViewHolder(View itemView) {
            super(itemView);
            remarkView = itemView.findViewById(R.id.item_integral_list_remarks);
            timeView = itemView.findViewById(R.id.item_integral_list_time);
            valueView = itemView.findViewById(R.id.item_integral_list_value);
        }
    }

    public IntegralAdapter(List<IntegralBean> integrals, Context context) {
        this.integrals = integrals;
        this.context = context;
    }

    public void setIntegrals(List<IntegralBean> integrals) {
        this.integrals = integrals;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return integrals.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row the parent's layout params while leaving
        // the attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_integral_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry returns early and leaves the row's views showing whatever they last held.
        IntegralBean bean = integrals.get(position);
        if (bean == null) {
            return;
        }
        holder.remarkView.setText(bean.getRemark());
        holder.timeView.setText(bean.getCreateTime());
        // getIntegral adds a leading + to unsigned values, so a stored "20" shows as "+20".
        holder.valueView.setText(bean.getIntegral());
    }
}
