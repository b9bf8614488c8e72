/*
 * Miscellaneous event for chat screen actions: scrolling the list to its end, resending, removing
 * a conversation, starting an activity, and starting an audio or video call. It carries only the
 * type and an optional message, both fixed at construction.
 */
package com.ralreno.im.model.nim.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 其他事件
 */
public class NIMOtherEvent {

    //列表移动到最后
    public static final String EV_CHAT_LIST_MOVE_TO_LAST = "com.ralreno.chat.list.move.to.last";

    //点击重发消息
    public static final String EV_CLICK_TO_RESEND = "com.ralreno.chat.click.resend";

    //在列表中删除会话
    public static final String EV_CHAT_REMOVE_CONV = "com.ralreno.chat.remove.conv";

    //启动活动
    public static final String EV_CHAT_START_ACTIVITY = "com.ralreno.chat.start.activtiy";

    //发起语音和视频通话事件
    public static final String EV_CHAT_SEND_AUDIO_AVCHAT = "com.ralreno.chat.send.audio_avchat";
    public static final String EV_CHAT_SEND_VIDEO_AVCHAT = "com.ralreno.chat.send.video_avchat";

    private String eventType = null;

    /**
     * There is no setter, so this is non-null only when the two-argument constructor was used.
     */
    private IMMessage message = null;



    /**
     * For event types that need no message; getMessage will return null.
     */
    public NIMOtherEvent(String eventType) {
        this.eventType = eventType;
    }

    /**
     * For event types tied to one message, such as a resend, so receivers can reach it through
     * getMessage.
     */
    public NIMOtherEvent(String eventType, IMMessage message) {
        this.eventType = eventType;
        this.message = message;
    }

    public String getEventType() {
        return eventType;
    }

    public IMMessage getMessage() {
        return message;
    }
}
