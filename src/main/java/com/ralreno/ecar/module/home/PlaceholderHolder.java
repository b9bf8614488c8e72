/*
 * Minimal holder for the blank spacer row that BaseHomeAdapter creates for type 7 and for unmapped
 * view types.
 */
package com.ralreno.ecar.module.home;

import android.view.View;

import recycler.BaseViewHolder;

public class PlaceholderHolder extends BaseViewHolder {

    public PlaceholderHolder(View itemView) {
        super(itemView);
    }
}
