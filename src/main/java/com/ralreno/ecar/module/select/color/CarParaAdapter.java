/*
 * Shows a list of CarParaModel entries as one text row each and passes the tapped entry to a
 * registered CarParaClickListener. The list is given at construction and replaced as a whole by
 * updateData, which redraws every row. A null list is stored as an empty one, so counting and
 * binding never see null. The listener can be set before or after binding, because each row's
 * click handler reads the field only when the tap happens.
 */
package com.ralreno.ecar.module.select.color;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.CarParaModel;

import java.util.ArrayList;
import java.util.List;

import com.bridevo.logger.Logger2;

public class CarParaAdapter extends RecyclerView.Adapter<CarParaAdapter.CarParaViewHolder>{

    /**
     * Not null after the constructor or updateData. The wildcard lets callers pass a list of any
     * CarParaModel subtype; the adapter only reads from it.
     */
    private List<? extends CarParaModel> items;
    private CarParaClickListener listener;

    CarParaAdapter(List<? extends CarParaModel> items) {
        if(items != null){
            Logger2.log("sort", items.toString());
        }
        this.items = items == null? new ArrayList<>(): items;
    }

    void updateData(List<? extends CarParaModel> items){
        this.items = items == null ? new ArrayList<>(): items;
        // Full refresh with no diffing, so every visible row is bound again.
        notifyDataSetChanged();
    }

    public List<? extends CarParaModel> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null? 0: items.size();
    }

    @NonNull
    @Override
    public CarParaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(R.layout.item_car_para_simple, parent, false);
        final CarParaViewHolder carParaViewHolder = new CarParaViewHolder(view);
        return carParaViewHolder;
    }

    void setOnItemClickListener(CarParaClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CarParaViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getName());
        // When tapped, the row looks up the item at the position it was bound with. If no listener
        // is set at that moment, the tap is ignored.
        holder.itemView.setOnClickListener(v -> {
            if(this.listener != null){
                listener.onItemClick(items.get(position));
            }
        });
    }

    class CarParaViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;

        CarParaViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_select_color);
        }
    }

    /**
     * 点击
     */
    public interface  CarParaClickListener{
        void onItemClick(CarParaModel model);
    }
}
