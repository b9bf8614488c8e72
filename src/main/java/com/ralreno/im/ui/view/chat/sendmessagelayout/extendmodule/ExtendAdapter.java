/*
 * Grid adapter for the extension panel: each ExtendItem becomes one cell with an icon loaded from
 * its resource id, a label and its click listener. ExtendLayout creates it and hands it the item
 * list.
 */
package com.ralreno.im.ui.view.chat.sendmessagelayout.extendmodule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.tool.tool.StringUtils;

import com.ralreno.im.R;
import com.ralreno.im.ui.view.chat.common.BaseListAdapter;

public class ExtendAdapter extends BaseListAdapter<ExtendAdapter.ExtendViewHolder, ExtendItem> {

    @Override
    protected void bindItem(ExtendViewHolder holder, ExtendItem item, int position) {
        // The icon is loaded from the drawable resource id through the GlideUtils retriever, bound
        // to the icon view's context.
        GlideUtils.getRetriever(holder.icon.getContext())
                .load(item.iconRes)
                .into(holder.icon);
        // The label text is set only when the item has non-empty text; otherwise it is cleared.
        if (!StringUtils.isEmpty(item.text)) {
            holder.label.setText(item.text);
        } else {
            holder.label.setText("");
        }
        // Recycled holders keep their old listener, so a null is written explicitly; otherwise a
        // cell with no listener would fire the previous item's action.
        if(item.clickListener != null){
            holder.itemView.setOnClickListener(item.clickListener);
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public ExtendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sesson_extend, parent, false);
        return new ExtendViewHolder(view);
    }

    final class ExtendViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        TextView label;

        private ExtendViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_item_sesson_extend_image);
            label = (TextView) itemView.findViewById(R.id.tv_item_sesson_extend_text);
        }
    }
}
