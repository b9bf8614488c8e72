/*
 * Binds a list of offer beans to RecyclerView rows from item_offer_price, each showing a nickname
 * with a bid count and a relative creation time, and forwards row clicks to an optional listener.
 * The list is held by reference and swapped wholesale by setData, which redraws every row.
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

public class OfferPriceAdapter extends RecyclerView.Adapter<OfferPriceAdapter.OfferPriceViewHolder> {

    private Context context;
    /**
     * Public and reassignable; a null list makes getItemCount return 0, so nothing is bound.
     */
    public List<OfferPriceBean> priceList = null;
    private OfferPriceItemClickListener itemClickListener;
    public OfferPriceAdapter(Context context, List<OfferPriceBean> priceList) {

        this.context = context;
        this.priceList = priceList;
    }

    public List<OfferPriceBean> getPriceList() {
        return priceList;
    }

    @Override
    public int getItemCount() {

        return priceList == null ? 0:priceList.size();
    }

    public void setOnItemClickListener(OfferPriceItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public OfferPriceViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        View v = LayoutInflater.from(this.context).inflate(R.layout.item_offer_price, null);
        OfferPriceViewHolder viewHolder = new OfferPriceViewHolder(v);
        return viewHolder;
    }

    /**
     * Stores the given list reference rather than a copy, so later changes to the passed list show
     * up on the next bind.
     */
    public void setData(List<OfferPriceBean> data) {
        this.priceList = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(OfferPriceViewHolder offerPriceHolder, final int position) {
        OfferPriceBean data = priceList.get(position);
        // A null entry returns early, leaving the recycled row with whatever text and listener it
        // last had.
        if (data == null) {
            return;
        }
        // For example, nickname "A" with a bid count of 3 renders as "A参与3次报价".
        offerPriceHolder.titleView.setText(data.getNickName() + "参与" + data.getBidNum() + "次报价");
        offerPriceHolder.timeView.setText(AppUtil.formatRelativeTime(data.getCreateTime()));

        offerPriceHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The item is looked up again at click time using the position captured at
                    // bind time, not the bean bound above.
                    itemClickListener.onItemClick(priceList.get(position));
                }
            }
        });
    }

    public static class OfferPriceViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView timeView;

        public OfferPriceViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.id_tv_title);
            timeView = (TextView) itemView.findViewById(R.id.id_tv_time);
        }
    }

    public interface OfferPriceItemClickListener {
        void onItemClick(OfferPriceBean data);
    }

}
