/*
 * Pairs an image resource id with the click handler EmojiAdapter2 attaches to its cell.
 */
package com.ralreno.im.ui.view.chat.common.emojilayout;

import android.view.View;

public class EmojiItem {

    public int resId;
    public View.OnClickListener onClickListener;

    EmojiItem(int resId, View.OnClickListener onClickListener) {
        this.resId = resId;
        this.onClickListener = onClickListener;
    }
}
