/*
 * View holder for a car-for-sale row. It looks up the image, title, info and price views once when
 * the holder is created, so binding only sets their contents.
 */
package com.ralreno.ecar.module.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.ecar.R;

import recycler.BaseViewHolder;

public class SellCarHolder extends BaseViewHolder {

    public ImageView image;
    public TextView title;
    public TextView info;
    public TextView price;

    public SellCarHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.img1);
        title = itemView.findViewById(R.id.tv_item_sell_title);
        info = itemView.findViewById(R.id.info1);
        price = itemView.findViewById(R.id.price);
    }
}
