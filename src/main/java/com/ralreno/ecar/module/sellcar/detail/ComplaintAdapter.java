/*
 * Shows a list of complaint reasons as rows, each with a radio-style icon and a text, and marks
 * one row at a time as selected. Tapping a row's icon moves the mark and redraws the list. Tapping
 * elsewhere on the row only passes its position to the listener, if one is set, and leaves the
 * mark where it is.
 */
package com.ralreno.ecar.module.sellcar.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.R;

import java.util.ArrayList;

public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ComplaintViewHolder> {

    public ArrayList<String> items;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Index of the marked row. It starts at 0, so the first reason shows as selected before any
     * tap; with an empty list no row is drawn at all.
     */
    private int selectedPosition = 0;

    public ComplaintAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ComplaintViewHolder holder, final int position) {
        holder.content.setText(items.get(position));
        holder.icon.setImageResource(selectedPosition == position ? R.drawable.complaint_selected : R.drawable.complaint_unselected);
        holder.icon.setOnClickListener(view -> {
            // Tapping the icon that is already marked does nothing. Otherwise every row is rebound
            // so the old row loses its mark: moving from 0 to 2 redraws rows 0 and 2 along with
            // the rest.
            if (selectedPosition != position) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(view -> {
            // With no listener set, a row tap is ignored; the position passed is the one captured
            // when the row was bound.
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_complaint, null);
        return new ComplaintViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public static class ComplaintViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView content;

        public ComplaintViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.id_iv_select);
            content = (TextView) itemView.findViewById(R.id.id_tv_content);
        }
    }

}
