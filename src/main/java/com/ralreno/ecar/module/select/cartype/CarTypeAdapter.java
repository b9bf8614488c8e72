/*
 * Shows car types in a plain RecyclerView list, one row per type with its name and guide price,
 * and reports a tapped type to an OnCarTypeClickListener. setCarTypes replaces the whole list and
 * redraws it.
 */
package com.ralreno.ecar.module.select.cartype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.CarTypeModel;

import java.util.ArrayList;
import java.util.List;

import com.bridevo.logger.LogUtils;

public class CarTypeAdapter extends RecyclerView.Adapter<CarTypeAdapter.CarTypeViewHolder> {

    /**
     * The constructor and setCarTypes both replace null with an empty list, so getItemCount can
     * call size directly.
     */
    private List<? extends CarTypeModel> carTypes;

    private OnCarTypeClickListener clickListener;

    /**
     * Unlike the constructor, this also notifies the adapter so that rows already on screen
     * redraw.
     */
    void setCarTypes(List<? extends CarTypeModel> carTypes) {
        this.carTypes = carTypes == null ? new ArrayList<CarTypeModel>() : carTypes;
        notifyDataSetChanged();
    }

    CarTypeAdapter(List<? extends CarTypeModel> carTypes) {
        if (carTypes != null)
            LogUtils.log("sort", carTypes.toString());
        this.carTypes = carTypes == null ? new ArrayList<CarTypeModel>() : carTypes;
    }

    @Override
    public int getItemCount() {
        return carTypes.size();
    }

    @NonNull
    @Override
    public CarTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_car_type, parent, false);
        return new CarTypeViewHolder(view);
    }

    void setOnCarTypeClickListener(OnCarTypeClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(CarTypeViewHolder holder, int position) {
        holder.nameView.setText(carTypes.get(position).getName());
        // A price of exactly 0.0 counts as no price and shows the fixed placeholder text. Any
        // other value is printed with the unit suffix, so 12.5 shows as 12.5万.
        if (carTypes.get(position).getDirectPrice() == 0.0) {
            holder.priceView.setText("暂无指导价");
        }else {
            holder.priceView.setText(carTypes.get(position).getDirectPrice()+"万");
        }
        // The handler does nothing until setOnCarTypeClickListener has supplied a listener.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onCarTypeClicked(carTypes.get(position));
            }
        });
    }

    class CarTypeViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, priceView;

        CarTypeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_select_car_type);
            priceView = (TextView) itemView.findViewById(R.id.tv_item_select_car_type_price);
        }
    }

    public interface OnCarTypeClickListener {
        void onCarTypeClicked(CarTypeModel carType);
    }
}
