/*
 * Shows a plain text message as a bubble whose emoji codes are turned into image spans. Incoming
 * messages get a white background with dark text, and all others get the own-message style with
 * white text.
 */
package com.ralreno.im.ui.view.chat.messagelist.itemlayout;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.R;
import com.ralreno.im.ui.view.chat.common.emojilayout.EmojiSpans;
import com.ralreno.im.ui.view.chat.messagelist.MessageClickListener;

public class MessageTextLayout extends RelativeLayout {

    private TextView textView;

    public MessageTextLayout(Context context) {
        super(context);
        initViews(context);
    }

    public MessageTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MessageTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    
    public void bind(IMMessage message, OnLongClickListener longListener) {
        // Emoji images are sized to the TextView's text size in pixels so they line up with the
        // surrounding text.
        SpannableString content = EmojiSpans.buildEmojiText("circleEmoji", getContext(), (int) textView.getTextSize(), message.getContent());
        textView.setText(content);
        if (message.getDirect() == MsgDirectionEnum.In) {
            textView.setBackgroundResource(R.drawable.shape_chat_circle_bg_white);
            textView.setTextColor(getResources().getColor(R.color.C3C4350));
        } else {
            textView.setBackgroundResource(R.drawable.shape_chat_circle_bg_own);
            textView.setTextColor(getResources().getColor(R.color.white));
        }
        setOnLongClickListener(longListener);
        // A MessageClickListener is attached with an empty action, so a tap runs only what that
        // listener does itself.
        setOnClickListener(new MessageClickListener(message, (view) -> {
        }));
    }

    /**
     * Called from every constructor, so textView is ready before bind.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.s_message_item_text_content, this);
        textView = (TextView) findViewById(R.id.tv_item_message_text);
    }
}
