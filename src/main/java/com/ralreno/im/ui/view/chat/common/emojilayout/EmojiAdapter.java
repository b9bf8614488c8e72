/*
 * Fills the cells of the squared emoji grid. The SquaredRecyclerAdapter base calls bindContent
 * with each EmojiItem and supplies the inherited activity. Each cell loads the item's bitmap
 * resource into its image and gets the item's click listener. Cells come from item_big_emoji.
 */
package com.ralreno.im.ui.view.chat.common.emojilayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.im.R;
import com.ralreno.im.ui.view.chat.common.SquaredRecyclersLayout;
import com.ralreno.im.utils.chat.ChatUtils;

public class EmojiAdapter extends SquaredRecyclersLayout.SquaredRecyclerAdapter <EmojiAdapter.EmojiViewHolder, EmojiItem>{

    @Override
    protected void bindContent(EmojiViewHolder holder, EmojiItem content, int position) {
        ChatUtils.loadBitmapResourceImage(activity, content.resId, holder.emojiImage);
        // Set on both the cell and the image so that a tap on either reaches the same listener; a
        // clickable image would otherwise take taps away from the cell.
        holder.itemView.setOnClickListener(content.onClickListener);
        holder.emojiImage.setOnClickListener(content.onClickListener);
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.item_big_emoji,viewGroup,false);
        return new EmojiViewHolder(view);
    }

    final class EmojiViewHolder extends RecyclerView.ViewHolder {
        ImageView emojiImage;
        private EmojiViewHolder(View item) {
            super(item);
            emojiImage = item.findViewById(R.id.iv_item_emoji);
        }
    }
}
