/*
 * Renders each buyer's offer as a RecyclerView row with avatar, name, job, company, relative time
 * and price, and styles the row by status. Status 1 shows the row at full opacity with normal
 * colours and a click listener; any other status dims it to 0.7 alpha, greys every text, shows the
 * cancel tip and removes the click listener. Because rows are recycled, each branch sets every
 * view property it touches, so no styling carries over from a previous item.
 */
package com.ralreno.ecar.module.findcar.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.push.AppUtil;

import cn.talririx.library.common.base.GlideUtils;

import com.bumptech.glide.request.RequestOptions;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.offerprice.OfferPriceBean;

import java.util.List;

public class OfferPriceBuyerAdapter extends RecyclerView.Adapter<OfferPriceBuyerAdapter.BuyerViewHolder> {

    private Context context;
    /**
     * Public and replaceable through setData; null means zero rows.
     */
    public List<OfferPriceBean> priceList = null;
    private BuyerItemClickListener itemClickListener;
    private String sortType;
    public OfferPriceBuyerAdapter(Context context, List<OfferPriceBean> priceList) {

        this.context = context;
        this.priceList = priceList;
    }



    @Override
    public int getItemCount() {

        return priceList == null ? 0:priceList.size();
    }

    public void setOnItemClickListener(BuyerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public BuyerViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // Inflated with the parent and attachToRoot false, so the row's layout params come from
        // the RecyclerView while it is not attached yet.
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_offer_price_buyer, viewGroup, false);
        BuyerViewHolder viewHolder = new BuyerViewHolder(v);
        return viewHolder;
    }

    /**
     * Swaps the list reference and redraws all rows; sortType is stored alongside the data.
     */
    public void setData(List<OfferPriceBean> data, String sortType) {
        this.priceList = data;
        this.sortType = sortType;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BuyerViewHolder buyerViewHolder, final int position) {
        final OfferPriceBean data = priceList.get(position);
        // A null entry returns early, leaving the recycled row's previous contents and listener in
        // place.
        if (data == null) {
            return;
        }

        // Glide loads the head image with a circular crop, showing the default head drawable until
        // the image arrives and skipping the fade animation.
        GlideUtils.getRetriever(context).load(data.getHeadImg())
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.defalut_head_icon)
                .dontAnimate()
                .into(buyerViewHolder.headerIcon);
        // getUserInfo() is dereferenced for all three fields, so each bean is expected to carry
        // user info.
        buyerViewHolder.nicknameView.setText(data.getUserInfo().getRealName());
        buyerViewHolder.jobView.setText(data.getUserInfo().getPosition());
        buyerViewHolder.companyView.setText(data.getUserInfo().getCompanyName());
        buyerViewHolder.timeView.setText(AppUtil.formatRelativeTime(data.getCreateTime()));
        // The price is shown as-is followed by 万; e.g. a price of 12.5 renders as "报价12.5万".
        buyerViewHolder.contentView.setText("报价" + data.getPrice() + "万");
        // Only status 1 gets the normal style; every other value, including 0 or negatives, takes
        // the dimmed branch.
        if (1 == data.getStatus()) {
            buyerViewHolder.cancelTipView.setVisibility(View.GONE);
            // INVISIBLE keeps contentSubView's space in the layout, while the dimmed branch uses
            // GONE and frees it.
            buyerViewHolder.contentSubView.setVisibility(View.INVISIBLE);
            buyerViewHolder.nicknameView.setTextColor(context.getResources().getColor(R.color.personal_home_tel));
            buyerViewHolder.jobView.setTextColor(context.getResources().getColor(R.color.sell_car_info_color));
            buyerViewHolder.companyView.setTextColor(context.getResources().getColor(R.color.sell_car_info_color));
            buyerViewHolder.contentView.setTextColor(context.getResources().getColor(R.color.offer_price_info_price));
            buyerViewHolder.timeView.setTextColor(context.getResources().getColor(R.color.sell_car_info_color));
            buyerViewHolder.cancelTipView.setTextColor(context.getResources().getColor(R.color.sell_car_info_color));
            // Alpha is reset to 1 because a recycled holder may have been dimmed by the other
            // branch.
            buyerViewHolder.itemLayout.setAlpha(1);
            buyerViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The bean is fetched again with the bound position when the row is
                        // clicked.
                        itemClickListener.onItemClick(priceList.get(position));
                    }
                }
            });
        }else {
            buyerViewHolder.cancelTipView.setVisibility(View.VISIBLE);
            buyerViewHolder.contentSubView.setVisibility(View.GONE);
            buyerViewHolder.nicknameView.setTextColor(context.getResources().getColor(R.color.color_text_main_tip));
            buyerViewHolder.jobView.setTextColor(context.getResources().getColor(R.color.color_text_main_tip));
            buyerViewHolder.companyView.setTextColor(context.getResources().getColor(R.color.color_text_main_tip));
            buyerViewHolder.contentView.setTextColor(context.getResources().getColor(R.color.color_text_main_tip));
            buyerViewHolder.timeView.setTextColor(context.getResources().getColor(R.color.color_text_main_tip));
            buyerViewHolder.cancelTipView.setTextColor(context.getResources().getColor(R.color.color_text_main_tip));
            buyerViewHolder.itemLayout.setAlpha(0.7f);
            // Clearing the listener keeps a recycled row from holding a click handler left over
            // from an earlier status-1 item.
            buyerViewHolder.itemLayout.setOnClickListener(null);
        }


    }

    /**
     * Caches the nine child views of item_offer_price_buyer once per holder, so binding does no
     * view lookups.
     */
    public static class BuyerViewHolder extends RecyclerView.ViewHolder {


        public RelativeLayout itemLayout = null;
        public ImageView headerIcon;
        public TextView nicknameView;
        public TextView jobView;
        public TextView companyView;
        public TextView timeView;
        public TextView contentView;
        public TextView contentSubView;
        public TextView cancelTipView;

        public BuyerViewHolder(View itemView) {
            super(itemView);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.id_item_price_view);
            headerIcon = (ImageView) itemView.findViewById(R.id.id_price_header_icon);
            nicknameView = (TextView) itemView.findViewById(R.id.id_tv_price_nickname);
            jobView = (TextView) itemView.findViewById(R.id.id_tv_price_job);
            companyView = (TextView) itemView.findViewById(R.id.id_tv_price_company);
            timeView = (TextView) itemView.findViewById(R.id.id_tv_price_time);
            contentView = (TextView) itemView.findViewById(R.id.id_tv_price_content);
            contentSubView = (TextView) itemView.findViewById(R.id.id_tv_price_content_sub);
            cancelTipView = (TextView) itemView.findViewById(R.id.id_tv_p_price_cancel_tip);
        }
    }

    public interface BuyerItemClickListener {
        void onItemClick(OfferPriceBean data);
    }

}
