/*
 * Shows offer beans as RecyclerView rows built from item_offer_price, each with
 * nickname-and-bid-count text and a relative creation time, and reports row clicks to a listener
 * if one is set. The adapter keeps the caller's list by reference; setData replaces it and redraws
 * all rows.
 */
package com.ralreno.ecar.module.findcar.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.push.AppUtil;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.offerprice.OfferPriceBean;

import java.util.List;

public class OfferPriceListAdapter extends RecyclerView.Adapter<OfferPriceListAdapter.OfferPriceListViewHolder> {

    private Context context;
    /**
     * Null is allowed; getItemCount then reports 0.
     */
    public List<OfferPriceBean> priceList = null;
    private OfferPriceListItemClickListener itemClickListener;
    public OfferPriceListAdapter(Context context, List<OfferPriceBean> priceList) {

        this.context = context;
        this.priceList = priceList;
    }

    /**
     * Returns the live list, so changes the caller makes affect what later binds show.
     */
    public List<OfferPriceBean> getPriceList() {
        return priceList;
    }

    @Override
    public int getItemCount() {

        return priceList == null ? 0:priceList.size();
    }

    public void setOnItemClickListener(OfferPriceListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public OfferPriceListViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        View v = LayoutInflater.from(this.context).inflate(R.layout.item_offer_price, null);
        OfferPriceListViewHolder viewHolder = new OfferPriceListViewHolder(v);
        return viewHolder;
    }

    public void setData(List<OfferPriceBean> data) {
        this.priceList = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(OfferPriceListViewHolder offerPriceHolder, final int position) {
        OfferPriceBean data = priceList.get(position);
        // Rows for null entries keep the text and click listener from whatever item they last
        // showed.
        if (data == null) {
            return;
        }
        // E.g. nickname "B" with a bid count of 2 becomes "B参与2次报价".
        offerPriceHolder.titleView.setText(data.getNickName() + "参与" + data.getBidNum() + "次报价");
        offerPriceHolder.timeView.setText(AppUtil.formatRelativeTime(data.getCreateTime()));

        offerPriceHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reads the list at click time using the position captured during binding.
                    itemClickListener.onItemClick(priceList.get(position));
                }
            }
        });
    }

    /**
     * Looks up the title and time TextViews once per holder.
     */
    public static class OfferPriceListViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView timeView;

        public OfferPriceListViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.id_tv_title);
            timeView = (TextView) itemView.findViewById(R.id.id_tv_time);
        }
    }

    public interface OfferPriceListItemClickListener {
        void onItemClick(OfferPriceBean data);
    }

}
