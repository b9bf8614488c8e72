/*
 * View holder for the type 6 sell-car row in the home list; it looks up the image, title, two info
 * lines and price views once at construction so binding can set them directly.
 */
package com.ralreno.ecar.module.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.ecar.R;

import recycler.BaseViewHolder;

public class SellItemViewHolder extends BaseViewHolder {

    public ImageView image;
    public TextView title;
    public TextView infoFirst, infoSecond;
    public TextView price;

    public SellItemViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.img2);
        title = itemView.findViewById(R.id.tv_item_sell_title);
        infoFirst = itemView.findViewById(R.id.info1);
        infoSecond = itemView.findViewById(R.id.info2);
        price = itemView.findViewById(R.id.price);
    }
}
