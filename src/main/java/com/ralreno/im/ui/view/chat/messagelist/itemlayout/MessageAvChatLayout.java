/*
 * Renders an audio or video call record message as a text bubble. bind chooses the text from the
 * call attachment's state: any non-zero state goes to ChatUtils for a status string, and zero
 * shows the formatted call duration. Direction sets the bubble colour and the side of the call
 * icon, and a VIDEO attachment swaps in the video icon. A tap posts an EventBus event naming a
 * video or an audio call, and long presses go to the caller's listener.
 */
package com.ralreno.im.ui.view.chat.messagelist.itemlayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.R;
import com.ralreno.im.imui.ImChatManager;
import com.ralreno.im.model.nim.event.NIMOtherEvent;
import com.ralreno.im.ui.view.chat.messagelist.MessageClickListener;
import com.ralreno.im.utils.chat.ChatUtils;

import org.greenrobot.eventbus.EventBus;

public class MessageAvChatLayout extends RelativeLayout {

    private TextView textView;

    public MessageAvChatLayout(Context context) {
        super(context);
        initView(context);
    }

    public MessageAvChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageAvChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.s_message_item_text_content, this);
        textView = findViewById(R.id.tv_item_message_text);
    }

    public void bind(IMMessage message, View.OnLongClickListener longClickListener) {
        // The push content is the fallback text, used only when the message has no attachment.
        String content = message.getPushContent();
        // The cast throws ClassCastException if the attachment is some other type, so only call
        // messages should be bound here.
        AVChatAttachment attachment = (AVChatAttachment) message.getAttachment();
        if (attachment != null) {
            // State value 0 shows the duration label, for example when the call completed. Every
            // other value is turned into text by ChatUtils, together with the message direction.
            if (attachment.getState().getValue() != 0) {
                content = ChatUtils.getCallStatusText(attachment.getState().getValue(), message.getDirect());
            } else {
                content = "通话时长：" + ImChatManager.formatDuration(attachment.getDuration());
            }
        }
        textView.setText(content);
        // Incoming calls get the white bubble with the icon on the left. Outgoing calls get the
        // own-style bubble with the icon on the right.
        if (message.getDirect() == MsgDirectionEnum.In) {
            textView.setBackgroundResource(R.drawable.shape_chat_circle_bg_white);
            textView.setTextColor(getResources().getColor(R.color.C3C4350));
            Drawable myDrawable = getResources().getDrawable(R.drawable.ic_avchat_msg_tag_other);
            if (attachment != null && attachment.getType() == AVChatType.VIDEO) {
                myDrawable = getResources().getDrawable(R.drawable.ic_avchat_video_msg_tag_other);
            }
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set from its minimum size first.
            myDrawable.setBounds(0, 0, myDrawable.getMinimumWidth(), myDrawable.getMinimumHeight());
            textView.setCompoundDrawables(myDrawable, null, null, null);
        } else {
            textView.setBackgroundResource(R.drawable.shape_chat_circle_bg_own);
            textView.setTextColor(getResources().getColor(R.color.white));
            Drawable myDrawable = getResources().getDrawable(R.drawable.ic_avchat_msg_tag_my);
            if (attachment != null && attachment.getType() == AVChatType.VIDEO) {
                myDrawable = getResources().getDrawable(R.drawable.ic_avchat_video_msg_tag_my);
            }
            myDrawable.setBounds(0, 0, myDrawable.getMinimumWidth(), myDrawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, myDrawable, null);
        }
        setOnLongClickListener(longClickListener);

        setOnClickListener(new MessageClickListener(message, new OnClickListener() {
            @Override
            public void onClick(View view) {
                NIMOtherEvent event;
                // Only a VIDEO attachment posts the video event. Any other type, and a missing
                // attachment, posts the audio event.
                if (attachment != null && attachment.getType() == AVChatType.VIDEO) {
                    event = new NIMOtherEvent("com.ralreno.chat.send.video_avchat");
                } else {
                    event = new NIMOtherEvent("com.ralreno.chat.send.audio_avchat");
                }
                EventBus.getDefault().post(event);
            }
        }));
    }
}
