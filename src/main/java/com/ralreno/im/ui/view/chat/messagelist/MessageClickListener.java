/*
 * Holds a message together with a click listener, and forwards each click unchanged to that
 * listener. The stored message is never read here.
 */
package com.ralreno.im.ui.view.chat.messagelist;

import android.view.View;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageClickListener implements View.OnClickListener {

    private IMMessage message;
    private View.OnClickListener listener;

    public MessageClickListener(IMMessage message, View.OnClickListener listener){
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }
}
