/*
 * Shows emoji panels as two tabs of a DefaultPagerContainer: a circle-emoji page that writes into
 * a given EditText, and a page that reports tapped emoji names to a listener. The layout stays
 * empty until initEmojiPages inflates its content and adds the tabs. A second call would inflate
 * the content into this layout again. On each visibility change the tab squares are recomputed.
 */
package com.ralreno.im.ui.view.chat.common.emojilayout;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralreno.im.R;
import com.ralreno.im.ui.view.chat.common.defaultfragmentpagercontainer.DefaultPagerContainer;

import java.util.Map;

public class EmojiFragmentsLayout extends LinearLayout {
    private Context context;
    private DefaultPagerContainer pagerContainer;

    public EmojiFragmentsLayout(Context context) {
        super(context);
        this.context = context;
    }

    private void addEmojiTabs (AppCompatActivity activity, EditText editText, EmojiPageFragment.EmojiSelectListener emojiClickListener) {
        Map<String, Integer> circleEmojis = EmojiMaps.groups.get("circleEmoji");
        EmojiFragment emojiFragment = new EmojiFragment();
        Bundle emojiFragmentArgs = new Bundle();
        // "mapName" selects the EmojiMaps group each fragment reads; the tab tags are what
        // selectTab matches.
        emojiFragmentArgs.putString("mapName", "circleEmoji");
        emojiFragment.setArguments(emojiFragmentArgs);
        emojiFragment.setEditText(editText);
        // The same drawable serves as selected and normal icon, so only the tab's background
        // colour shows selection.
        pagerContainer.addTab(activity, emojiFragment, R.mipmap.png_chat_emoji_weixiao, R.mipmap.png_chat_emoji_weixiao, "emojiFragment:circleEmoji");

        EmojiPageFragment tdFragment = new EmojiPageFragment();
        Bundle tdFargmentArgs = new Bundle();
        tdFargmentArgs.putString("mapName", "tdEmoji");
        tdFragment.setArguments(tdFargmentArgs);
        tdFragment.setListener(emojiClickListener);
        pagerContainer.addTab(activity, tdFragment, R.mipmap.png_emoji_teddy_menu, R.mipmap.png_emoji_teddy_menu, "emojiFragment:tdEmoji");
    }

    public void initEmojiPages (AppCompatActivity activity, EditText editText, EmojiPageFragment.EmojiSelectListener emojiSelectListener) {
        // With this layout as the root, inflate returns this, so the lookup below searches the
        // freshly added content.
        View view = inflate(context, R.layout.layout_emoji_fragments, this);
        pagerContainer = view.findViewById(R.id.container_emoji);
        addEmojiTabs(activity, editText, emojiSelectListener);

    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // pagerContainer is still null if the visibility changes before initEmojiPages. Once it
        // exists, the tabs are resized to the bar's height after the next layout.
        if (pagerContainer != null) {pagerContainer.relayoutTabs();}
    }

    public EmojiFragmentsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EmojiFragmentsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


}
