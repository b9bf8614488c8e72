/*
 * Shows a list of strings in single-TextView rows from item_offer_price_right and reports the
 * clicked row's position to an optional listener. Items are stored as Object and cast to String
 * when bound, so every element must be a String or binding throws ClassCastException.
 */
package com.ralreno.ecar.module.findcar.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.R;

import java.util.ArrayList;

public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.TextListViewHolder> {

    private Context context;
    /**
     * Must be non-null whenever the RecyclerView asks for a count, since getItemCount calls size()
     * on it directly.
     */
    public ArrayList<Object> textList = null;
    private TextListItemClickListener itemClickListener;
    public TextListAdapter(Context context, ArrayList<Object> textList) {

        this.context = context;
        this.textList = textList;
    }


    @Override
    public int getItemCount() {

        return textList.size();
    }

    public void setOnItemClickListener(TextListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public TextListViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        View v = LayoutInflater.from(this.context).inflate(R.layout.item_offer_price_right, null);
        TextListViewHolder viewHolder = new TextListViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(TextListViewHolder textListViewHolder, final int position) {
        textListViewHolder.contentView.setText((String)textList.get(position));

        textListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Only the position is passed, so the listener looks up the text itself; the
                    // position is the one captured at bind time.
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Holds the single content TextView found by id_tv_content.
     */
    public static class TextListViewHolder extends RecyclerView.ViewHolder {

        public TextView contentView;

        public TextListViewHolder(View itemView) {
            super(itemView);

            contentView = (TextView) itemView.findViewById(R.id.id_tv_content);
        }
    }

    public interface TextListItemClickListener {
        void onItemClick(int position);
    }

}
