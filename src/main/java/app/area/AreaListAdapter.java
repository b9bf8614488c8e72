/*
 * Shows a flat list of areas as single-text rows in a RecyclerView and reports taps to a listener.
 * The whole list is replaced through setAreas, which redraws every row. A null list counts as
 * empty in both the constructor and setAreas, so getItemCount returns 0 instead of failing. Each
 * row shows the area name, or the plain name when the area name is blank.
 */
package app.area;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.AreaInfo;

import java.util.ArrayList;
import java.util.List;

import app.account.UserFormatUtils;
import com.bridevo.logger.LogUtils;

public class AreaListAdapter extends RecyclerView.Adapter<AreaListAdapter.AreaViewHolder> {
    private OnAreaClickListener listener;
    private List<? extends AreaInfo> areas;

    public AreaListAdapter(List<? extends AreaInfo> areas) {
        if (areas != null){
            // Logs the incoming list under the "sort" tag; skipped for null so toString is never
            // called on it.
            LogUtils.print("sort",areas.toString());
        }
        this.areas = areas == null ? new ArrayList<AreaInfo>() : areas;
    }

    public void setAreas(List<? extends AreaInfo> areas) {
        this.areas = areas == null ? new ArrayList<AreaInfo>() : areas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    @NonNull
    @Override
    public AreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_para_simple, parent, false);
        return new AreaViewHolder(view);
    }

    public void setOnAreaClickListener(OnAreaClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AreaViewHolder holder, final int position) {

        // Example: an entry whose area name is blank per UserFormatUtils.isNotBlank but whose name
        // is set shows the name.
        holder.label.setText(
                UserFormatUtils.isNotBlank(areas.get(position).getAreaName())
                        ? areas.get(position).getAreaName()
                        : areas.get(position).getName()
        );
        // The click handler uses the position captured when the row was bound.
        holder.itemView.setOnClickListener(view -> {
            // Taps that arrive before a listener is set are ignored.
            if (listener != null) {
                listener.onAreaClick(areas.get(position));
            }
        });
    }

    class AreaViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        AreaViewHolder(View itemView) {
            super(itemView);
            // The holder caches the TextView so binding does not repeat findViewById.
            label = itemView.findViewById(R.id.tv_item_select_color);
        }
    }

    public interface OnAreaClickListener {
        void onAreaClick(AreaInfo areaInfo);
    }
}
