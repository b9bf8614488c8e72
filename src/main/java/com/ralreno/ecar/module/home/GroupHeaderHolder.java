/*
 * View holder for a group header row. It caches the icon, group name and "more" text views from
 * the inflated item so binding code can set them without repeated lookups.
 */
package com.ralreno.ecar.module.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.ecar.R;

import recycler.BaseViewHolder;

public class GroupHeaderHolder extends BaseViewHolder {

    public ImageView icon;
    public TextView groupName;
    public TextView moreText;

    public GroupHeaderHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.icon);
        groupName = itemView.findViewById(R.id.group);
        moreText = itemView.findViewById(R.id.more);
    }
}
