/*
 * Shows one emoji image per grid cell and hands each cell's taps to the listener carried by its
 * EmojiItem. onCreateViewHolder inflates R.layout.item_emoji and looks up its image view once per
 * holder. bindContent then loads the item's resource id into that view and attaches the listener.
 */
package com.ralreno.im.ui.view.chat.common.emojilayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.base.GlideUtils;

import com.ralreno.im.R;
import com.ralreno.im.ui.view.chat.common.SquaredRecyclersLayout;

public class EmojiAdapter2 extends SquaredRecyclersLayout.SquaredRecyclerAdapter<EmojiAdapter2.EmojiViewHolder,EmojiItem>{

    @Override
    protected void bindContent(EmojiViewHolder vh, EmojiItem curItem, int position) {
        // The activity field comes from the SquaredRecyclerAdapter base class, and dontAnimate
        // shows the emoji without a fade when a recycled cell is rebound.
        GlideUtils.with(activity)
                .load(curItem.resId)
                .dontAnimate()
                .into(vh.imageView);
        // The same listener goes on both the cell and the image, so a tap inserts the emoji
        // wherever it lands inside the cell.
        vh.itemView.setOnClickListener(curItem.onClickListener);
        vh.imageView.setOnClickListener(curItem.onClickListener);
    }

    @NonNull
    @Override
    public EmojiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the view to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji,parent,false);
        return new EmojiViewHolder(view);
    }

    final class EmojiViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        private EmojiViewHolder(View itemView) {
            super(itemView);
            // R.layout.item_emoji must contain iv_item_emoji, or imageView is null and bindContent
            // fails.
            imageView = itemView.findViewById(R.id.iv_item_emoji);
        }
    }
}
