/*
 * Flattens series into one list of car types, each tagged with its series id and name, and shows
 * them in a RecyclerView with sticky headers. A row's header id is its series id, so rows from one
 * series share a header whose text is the series name. A tap on a row goes to the click listener
 * with that car type.
 */
package com.ralreno.ecar.module.select.series;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.CarTypeModel;
import com.ralreno.ecar.model.select.SeriesModel;

import stickyheader.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.ViewHolder> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    public interface CarTypeClickListener {
        void onCarTypeClick(CarTypeModel carType);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        ViewHolder(View view) {
            super(view);

            this.nameView = (TextView)view.findViewById(R.id.tv_item_select_series);
        }

    }

    /**
     * Flat row list in series order; it is the only source for counts, headers and binding.
     */
    private List<CarTypeModel> items = new ArrayList<>();
    private CarTypeClickListener clickListener;

    SeriesAdapter(List<? extends SeriesModel> series) {
        if (null != series) {
            for (SeriesModel seriesItem : series) {
                // Each car type object is changed in place to carry its parent series id and name.
                for (CarTypeModel carType : seriesItem.getSeries()) {
                    carType.setHeaderId(seriesItem.getId());
                    carType.setHeaderName(seriesItem.getName());
                    this.items.add(carType);
                }
            }
        }
    }

    /**
     * Rows are appended after any existing ones rather than replaced; for example, two calls with
     * one series of 3 types give 6 rows. A null list only triggers a redraw.
     */
    void setSeries(List<? extends SeriesModel> series) {
        if (null != series) {
            for (SeriesModel seriesItem : series) {
                for (CarTypeModel carType : seriesItem.getSeries()) {
                    carType.setHeaderId(seriesItem.getId());
                    carType.setHeaderName(seriesItem.getName());
                    this.items.add(carType);
                }
            }
        }

        // The full-change notice also reaches the activity's observer, which clears the sticky
        // header cache.
        this.notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        Log.e("header","id = " + items.get(position).getHeaderId());
        // Rows from the same series return the same id, which is what groups them under one
        // header.
        return items.get(position).getHeaderId();
    }

    @Override
    public int getItemCount() {
        Log.e("header","size = " + items.size());
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_select_series, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.contact_header,parent,false);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * The header root view is cast to TextView, so the contact_header layout root must be one;
     * String.valueOf turns a null header name into the text null.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(items.get(position).getHeaderName()));
    }

    void setOnCarTypeClickListener(CarTypeClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bound position is kept as the row view's tag.
        holder.itemView.setTag(position);
        Log.e("item","item = " + items.get(position).toString());
        holder.nameView.setText(items.get(position).getName());
        // The listener gets the car type at the bound position, already carrying its header id and
        // name.
        holder.itemView.setOnClickListener(view -> {
            if (null != clickListener) {
                clickListener.onCarTypeClick(items.get(position));
            }
        });
    }
}
