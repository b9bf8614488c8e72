/*
 * Shows a sticker message as an image. bind stores the activity, resolves the sticker resource
 * from the message content, and installs the caller's long-press listener plus a tap listener
 * whose handler does nothing. Content without a matching resource hides the image view.
 */
package com.ralreno.im.ui.view.chat.messagelist.itemlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.R;
import com.ralreno.im.ui.view.chat.common.emojilayout.EmojiSpans;
import com.ralreno.im.ui.view.chat.messagelist.MessageClickListener;
import com.ralreno.im.utils.chat.ChatUtils;

public class MessageFaceLayout extends RelativeLayout {

    private BaseMvpActivity activity;

    private ImageView faceView;

    public MessageFaceLayout(Context context) {
        super(context);
        initView(context);
    }

    public MessageFaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageFaceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.s_message_item_face_content, this);
        faceView = (ImageView) findViewById(R.id.iv_item_message_face);
    }

    /**
     * Only content containing "teddy" is looked up in the "tdEmoji" set. If no resource is found,
     * the image is cleared and hidden.
     */
    private void showFace(IMMessage message) {
        String content = message.getContent();
        // -1 marks "no sticker found": it stays -1 when the content lacks "teddy", and it is then
        // compared against the lookup's result.
        int resourceId = -1;
        if (content.contains("teddy")) {
            resourceId = EmojiSpans.getEmojiResId("tdEmoji", content);
        }
        if (resourceId != -1) {
            // Uses the activity field, so bind must store the activity before calling showFace, as
            // it does.
            ChatUtils.loadBitmapResourceImage(activity, resourceId, faceView);
            faceView.setVisibility(VISIBLE);
        } else {
            faceView.setImageDrawable(null);
            faceView.setVisibility(GONE);
        }
    }

    public void bind(IMMessage message, BaseMvpActivity activity, OnLongClickListener longClickListener) {
        this.activity = activity;
        showFace(message);
        setOnLongClickListener(longClickListener);
        // The wrapped tap handler is empty, so a tap runs no action of its own.
        setOnClickListener(new MessageClickListener(message, new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }));
    }
}
