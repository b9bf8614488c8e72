/*
 * Shows CarParaModel entries by name in a RecyclerView and reports a tapped entry to an optional
 * listener. The owning screen builds the adapter with an empty list, sets the listener once, and
 * later swaps in the full list through setItems, which redraws everything.
 */
package com.ralreno.ecar.module.select.procedures;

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

public class ProceduresAdapter extends RecyclerView.Adapter<ProceduresAdapter.ViewHolder> {


    public interface ItemClickListener {
        void onItemClick(CarParaModel procedure);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        ViewHolder(View view) {
            super(view);

            nameView = (TextView)view.findViewById(R.id.tv_item_select_procedures);
        }

    }

    private List<? extends CarParaModel> items;
    private ItemClickListener listener;

    ProceduresAdapter(List<? extends CarParaModel> items) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder always have a
        // list to read.
        this.items = items == null ? new ArrayList<CarParaModel>() : items;
    }

    void setItems(List<? extends CarParaModel> items) {
        this.items = items == null ? new ArrayList<CarParaModel>() : items;
        // A full data-change notice is used because the list reference is replaced as a whole,
        // with no per-item change events.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_select_procedures, parent, false);

        return new ViewHolder(view);
    }

    void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getName());

        // The handler captures the position it was bound at and reads the current list when
        // tapped; with no listener set, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (null != listener) {
                listener.onItemClick(items.get(position));
            }
        });
    }
}
