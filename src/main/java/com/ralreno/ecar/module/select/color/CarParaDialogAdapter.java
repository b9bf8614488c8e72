/*
 * Binds CarParaModel names into the dialog's rows and passes taps to the listener. The row whose
 * name matches selectedContent is drawn in the accent color. Each view holder keeps the text's
 * original colors, so a reused row that no longer matches is set back to them instead of keeping
 * the accent. updateData replaces the list and redraws every row, while updateContext changes only
 * the context and the selected text.
 */
package com.ralreno.ecar.module.select.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.account.UserFormatUtils;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.CarParaModel;

import java.util.ArrayList;
import java.util.List;

import com.bridevo.logger.Logger2;

public class CarParaDialogAdapter extends RecyclerView.Adapter<CarParaDialogAdapter.CarParaDialogViewHolder>{

    private List<? extends CarParaModel> items;
    private Context context;
    /**
     * When this is blank, no row is highlighted.
     */
    private String selectedContent;
    private CarParaDialogClickListener listener;



    CarParaDialogAdapter(List<? extends CarParaModel> items, Context context, String selectedContent) {
        if(items != null){
            Logger2.log("sort", items.toString());
        }
        this.items = items == null? new ArrayList<>(): items;
        this.context = context;
        this.selectedContent = selectedContent;
    }

    /**
     * Does not call notifyDataSetChanged, so the new selection shows only on rows bound after this
     * call.
     */
    public void updateContext(Context context, String selectedContent){
        this.context = context;
        this.selectedContent = selectedContent;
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
    public CarParaDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(R.layout.item_car_para_simple_dialog_fragment, parent, false);
        final CarParaDialogViewHolder carParaViewHolder = new CarParaDialogViewHolder(view);
        return carParaViewHolder;
    }

    void updateData(List<? extends CarParaModel> items){
        this.items = items == null ? new ArrayList<>(): items;
        notifyDataSetChanged();
    }

    void setOnItemClickListener(CarParaDialogClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CarParaDialogViewHolder holder, int position) {
        // A row is highlighted only when the selected text is not blank and exactly equals the
        // item's name; for example, "Black" matches only an item named "Black".
        if(!UserFormatUtils.isBlank(selectedContent) && selectedContent.equals(items.get(position).getName())){
            int color = context.getResources().getColor(R.color.colorAccent);
            holder.nameView.setTextColor(color);
        } else {
            // The reset is needed because holders are reused; without it, a row that once matched
            // would keep the accent color for another item.
            holder.nameView.setTextColor(holder.defaultColors);
        }
        holder.nameView.setText(items.get(position).getName());
        // When tapped, the row uses the position it was bound with. The listener is checked at tap
        // time, so one set later still receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if(this.listener != null){
                listener.onItemClick(items.get(position));
            }
        });
    }

    class CarParaDialogViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;
        ColorStateList defaultColors;

        CarParaDialogViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_select_color);
            // Captured when the holder is created, before any bind has changed the text color.
            defaultColors = nameView.getTextColors();
        }
    }

    /**
     * 点击
     */
    public interface  CarParaDialogClickListener{
        void onItemClick(CarParaModel model);
    }
}
