/*
 * Holds a banner carousel row and configures its UltraViewPager once in the constructor, so
 * binding code only has to supply pages.
 */
package com.ralreno.ecar.module.home;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.ralreno.ecar.R;
import com.tmall.ultraviewpager.UltraViewPager;

import recycler.BaseViewHolder;

public class BannerHolder extends BaseViewHolder {
    public UltraViewPager banner;

    public BannerHolder(Context context, View inflate) {
        super(inflate);
        banner = inflate.findViewById(R.id.activity);
        banner.setAutoMeasureHeight(true);
        //horizontal
        banner.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

        // The indicator must be created before getIndicator() is styled, and build() runs last so
        // the radius, colors, margin and bottom-centre gravity take effect.
        banner.initIndicator();

        //initialize indicator
        banner.getIndicator().setRadius(8).setIndicatorPadding(14).setMargin(0, 0, 0, 25).setFocusColor(context.getResources().getColor(R.color.colorAccent)).setNormalColor(context.getResources().getColor(R.color.lunbo_ind_gray));
        banner.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        banner.getIndicator().build();
    }
}
