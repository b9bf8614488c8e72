/*
 * Binds a list of colour entries to simple rows that show only the colour name, and reports the
 * tapped row's entry to an optional listener. The list can be replaced at any time, which redraws
 * every row.
 */
package app.ui.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.OutColorBean;

import com.bridevo.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

public class OutColorAdapter extends RecyclerView.Adapter<OutColorAdapter.OutColorViewHolder> {

    private List<OutColorBean> items;
    private OnItemClickListener listener;

    /**
     * A null list becomes an empty one, so item counting and binding never see null. A non-null
     * list is logged and kept by reference, not copied.
     */
    OutColorAdapter(List<OutColorBean> items) {
        if (items != null) Logger2.info("sort", items.toString());
        this.items = items == null ? new ArrayList<>() : items;
    }

    void setItems(List<OutColorBean> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public OutColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_area, parent, false);
        return new OutColorViewHolder(view);
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(OutColorViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getOutColor());
        // The count view from the shared row layout is always hidden here.
        holder.countView.setVisibility(View.GONE);

        // The click handler reads the item at the position captured at bind time. With no listener
        // set, taps are ignored.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) listener.onItemClick(items.get(position));
        });
    }

    class OutColorViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView countView;

        OutColorViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_filter_area_name);
            countView = itemView.findViewById(R.id.tv_item_filter_area_count);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(OutColorBean bean);
    }
}
