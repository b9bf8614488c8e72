/*
 * View holder for a section header in the home list, caching its icon, title and "more" link so
 * the adapter can set the label and attach the link's click handler.
 */
package com.ralreno.ecar.module.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.ecar.R;

import recycler.BaseViewHolder;

public class GroupViewHolder extends BaseViewHolder {

    public TextView groupName;
    public ImageView icon;
    public TextView moreText;

    public GroupViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.icon);
        groupName = itemView.findViewById(R.id.group);
        moreText = itemView.findViewById(R.id.more);
    }
}
