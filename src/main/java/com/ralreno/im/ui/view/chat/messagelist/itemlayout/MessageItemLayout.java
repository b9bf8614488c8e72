/*
 * Builds the content of one chat row: bind clears the row, aligns it to the end for outgoing
 * messages and to the start for others, then picks one child view by message type and, for text
 * and custom messages, by extension or attachment data. Each add method creates a fresh child
 * layout with the stored activity as its context, binds it with the message and long-click
 * listener, and adds it. A recycled row therefore shows only the child for its current message.
 * The activity must be stored before any add method runs, which bind does first.
 */
package com.ralreno.im.ui.view.chat.messagelist.itemlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.custommessage.CustomAttachment;
import com.ralreno.im.ui.view.chat.common.emojilayout.EmojiSpans;

import java.util.Map;

public class MessageItemLayout extends RelativeLayout {

    /**
     * Context for every child layout, also passed into their bind calls. It is set on each bind,
     * so the public add methods rely on bind having run first.
     */
    private BaseMvpActivity activity;

    public MessageItemLayout(Context context) {
        super(context);
    }

    public MessageItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(IMMessage message, BaseMvpActivity activity, RecyclerView.ViewHolder holder, OnLongClickListener longListener) {
        this.activity = activity;
        // Clearing first is what lets a recycled row drop the child built for its previous
        // message; without it, children would pile up.
        removeAllViews();
        // Direction decides alignment: Out goes to Gravity.END, and every other direction value
        // goes to START.
        if (message.getDirect() == MsgDirectionEnum.Out) {
            setGravity(Gravity.END);
        } else {
            setGravity(Gravity.START);
        }
        switch (message.getMsgType()) {
            case text:
                // A text message whose remote extension holds "ecar_custom" renders only as a card.
                // That map must hold message_type "1" (sell car) or "2"/"3" (find car); otherwise
                // the row stays empty. Any other text (with no extension, or one without
                // "ecar_custom", such as a customer-service message's workId) is plain text or emoji.
                Map<String, Object> map = message.getRemoteExtension();
                if (map != null && map.containsKey("ecar_custom")) {
                    Map<String, Object> customMap = (Map<String, Object>) map.get("ecar_custom");
                    if (customMap.containsKey("message_type")) {
                        //卖车
                        if (customMap.get("message_type").equals("1")) {
                            addSellCarMessage(message, longListener);
                        } else if (customMap.get("message_type").equals("2") || customMap.get("message_type").equals("3")) {
                            addFindCarMessage(message, longListener);
                        }
                    }
                } else {
                    // Content for which EmojiSpans.isTdEmoji is true gets the face layout instead
                    // of a text bubble.
                    if (EmojiSpans.isTdEmoji(message.getContent())) {
                        addFaceMessage(message, longListener);
                    } else {
                        addTextMessage(message, longListener);
                    }
                }

                break;
            case image:
                addImageMessage(message, holder, longListener);
                break;
            case location:
                addLocationMessage(message, holder, longListener);
                break;
            case audio:
                addAudioMessage(message, longListener);
                break;
            case avchat:
                addAvChatMessage(message, longListener);
                break;
            case custom:
                // Custom messages carry their kind in the attachment type rather than the
                // extension, and the numbering differs from the text case: here 2 is find car and
                // 3 is sell car, while for text "1" is sell car. Types other than 1, 2 and 3 leave
                // the row empty.
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                switch (attachment.getType()) {
                    case 1:
                        addIdCardMessage(message, longListener);
                        break;

                    case 2:
                        addFindCarMessage(message, longListener);
                        break;

                    case 3:
                        addSellCarMessage(message, longListener);
                        break;

                    default:
                        break;
                }
            default:
                break;
        }
    }

    private void addIdCardMessage(IMMessage imMessage, OnLongClickListener longListener) {
        MessageIdCardLayout messageIdCardLayout = new MessageIdCardLayout(activity);
        messageIdCardLayout.bind(imMessage, activity, longListener);
        addView(messageIdCardLayout);
    }

    private void addFindCarMessage(IMMessage imMessage, OnLongClickListener longListener) {
        MessageFindCarLayout messageFindCarLayout = new MessageFindCarLayout(activity);
        messageFindCarLayout.bind(imMessage, activity, longListener);
        addView(messageFindCarLayout);
    }

    //卖车
    private void addSellCarMessage(IMMessage imMessage, OnLongClickListener longListener) {
        MessageSellCarLayout messageSellCarLayout = new MessageSellCarLayout(activity);
        messageSellCarLayout.bind(imMessage, activity, longListener);
        addView(messageSellCarLayout);
    }

    //语音
    public void addAudioMessage(IMMessage imMessage, OnLongClickListener longListener) {
        MessageVoiceLayout messageVoiceLayout = new MessageVoiceLayout(activity);
        messageVoiceLayout.bind(imMessage, longListener);
        addView(messageVoiceLayout);
    }

    //音视频提示语
    public void addAvChatMessage(IMMessage message, OnLongClickListener longListener) {
        // Call prompts are bound without the activity, unlike the card, face, image and location
        // children.
        MessageAvChatLayout avchatLayout = new MessageAvChatLayout(activity);
        avchatLayout.bind(message, longListener);
        addView(avchatLayout);
    }

    
    public void addTextMessage(IMMessage message, OnLongClickListener longListener) {
        MessageTextLayout messageTextLayout = new MessageTextLayout(activity);
        messageTextLayout.bind(message, longListener);
        addView(messageTextLayout);
    }

    
    /**
     * removeAllViews is called again after binding; because bind already cleared the row, this
     * only matters when the method is called directly.
     */
    public void addFaceMessage(IMMessage message, OnLongClickListener longListener) {
        MessageFaceLayout messageFaceLayout = new MessageFaceLayout(activity);
        messageFaceLayout.bind(message,activity, longListener);
        removeAllViews();
        addView(messageFaceLayout);
    }

    
    /**
     * Image and location rows need a non-null holder; with a null holder nothing is added, and the
     * row stays empty after bind cleared it. The holder is only checked, not passed on.
     */
    public void addImageMessage(IMMessage message, RecyclerView.ViewHolder holder, OnLongClickListener longListener) {
        if (holder == null) {
            return;
        }
        MessageImageLayout imageLayout = new MessageImageLayout(activity);
        imageLayout.bind(message, activity, longListener);
        removeAllViews();
        addView(imageLayout);
    }

    
    public void addLocationMessage(IMMessage message, RecyclerView.ViewHolder holder, OnLongClickListener longListener) {
        if (holder == null) {
            return;
        }
        MessageLocationLayout imageLayout = new MessageLocationLayout(activity);
        imageLayout.bind(message, activity, longListener);
        removeAllViews();
        addView(imageLayout);
    }
}
