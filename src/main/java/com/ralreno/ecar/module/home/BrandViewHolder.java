/*
 * View holder for a recommended-brand cell in the home list, caching the logo image and brand name
 * views found in the item layout.
 */
package com.ralreno.ecar.module.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.ecar.R;

import recycler.BaseViewHolder;

public class BrandViewHolder extends BaseViewHolder {

    public ImageView logo;
    public TextView brandName;

    public BrandViewHolder(View itemView) {
        super(itemView);
        logo = itemView.findViewById(R.id.logo);
        brandName = itemView.findViewById(R.id.brand_name);
    }
}
