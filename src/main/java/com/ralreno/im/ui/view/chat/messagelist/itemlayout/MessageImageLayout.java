/*
 * Shows a rounded thumbnail for an image message and opens the image viewer on tap. bind stores
 * the activity and message, sets the long-press and tap listeners, then loads the image. A local
 * path, when present, is loaded through ChatUtils with a fallback, and otherwise the thumbnail URL
 * is loaded with a listener. The tap passes a list holding only the tapped message, with position
 * -1, to DensityUtils.openImageDetail.
 */
package com.ralreno.im.ui.view.chat.messagelist.itemlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.gcssloop.widget.RCImageView;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.R;
import com.ralreno.im.model.nim.InvalidTypeException;
import com.ralreno.im.model.nim.message.contentgetter.NIMImageGetter;
import com.ralreno.im.ui.view.chat.messagelist.MessageClickListener;
import com.ralreno.im.utils.chat.ChatUtils;
import com.ralreno.im.utils.chat.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageImageLayout extends RelativeLayout {

    private BaseMvpActivity activity;

    private RCImageView imageView;

    public MessageImageLayout(Context context) {
        super(context);
        initView(context);
    }

    public MessageImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.s_message_item_image_content, this);
        imageView = (RCImageView) findViewById(R.id.iv_item_message_image);
        imageView.setRadius(15);
    }

    /**
     * Reads the message and activity fields, so it must run after bind has set them.
     */
    private void loadImage() {
        try {
            NIMImageGetter imageGetter = new NIMImageGetter(message);
            // A non-null local path wins even when a thumbnail URL exists.
            if (imageGetter.getPath() != null) {
                ChatUtils.loadImageWithFallback(activity, imageGetter.getPath(), imageView);
            } else {
                String imageUrl = imageGetter.getThumbUrl();
                ChatUtils.loadImageWithListener(activity, imageUrl, imageView);
            }
        } catch (InvalidTypeException e) {
            e.printStackTrace();
        }
    }

    private IMMessage message;
    public void bind(IMMessage message, BaseMvpActivity activity, OnLongClickListener longClickListener) {
        this.activity = activity;
        this.message = message;
        setOnLongClickListener(longClickListener);
        setClickListener(message);
        loadImage();
    }

    private void setClickListener(IMMessage message) {
        setOnClickListener(new MessageClickListener(message, new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the tapped message is passed, so the viewer receives a one-item list rather
                // than the whole conversation.
                List<IMMessage> messages = new ArrayList<>();
                messages.add(message);
                DensityUtils.openImageDetail(activity, messages, -1);
            }
        }));
    }
}
