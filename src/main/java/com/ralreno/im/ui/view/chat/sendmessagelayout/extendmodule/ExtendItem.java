/*
 * One cell of the extension panel: label text, icon resource id and an optional click listener,
 * read by ExtendAdapter when it binds.
 */
package com.ralreno.im.ui.view.chat.sendmessagelayout.extendmodule;

import android.view.View;

public class ExtendItem {

    String text;

    int iconRes;

    public  View.OnClickListener clickListener;

    /**
     * 构造器
     *
     * @param text 标签文字
     * @param iconRes 图标资源 id
     */
    public ExtendItem(String text, int iconRes, View.OnClickListener clickListener) {
        this.text = text;
        this.iconRes = iconRes;
        this.clickListener = clickListener;
    }
}
