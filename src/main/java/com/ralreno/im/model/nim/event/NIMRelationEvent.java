/*
 * Event for group membership and conversation setting changes: adding or removing members, mute
 * and pin toggles, clearing the chat record, leaving a group and blacklist changes. The type
 * string selects the change. Each constructor sets either a chat id or a Bundle of extra values,
 * and the other one stays null.
 */
package com.ralreno.im.model.nim.event;

import android.os.Bundle;

public class NIMRelationEvent {

    //成员添加
    public static final String EV_CHAT_GROUP_ADD_MEMBER = "com.ralreno.chat.add.member";

    //成员删除
    public static final String EV_CHAT_GROUP_DELETE_MEMBER = "com.ralreno.chat.delete.member";

    //消息免打扰更改
    public static final String EV_CHAT_ISMUTE_CHANGE = "com.ralreno.chat.ismute.change";

    //消息置顶更改
    public static final String EV_CHAT_ISTOP_CHANGE = "com.ralreno.chat.istop.change";

    //清空聊天记录
    public static final String EV_CHAT_CLEAR_RECORD = "com.ralreno.chat.clear.record";

    //离开群聊
    public static final String EV_CHAT_LEAVE_GROUP = "com.ralreno.chat.leave.group";


    //黑名单添加删除
    public static final String EV_CHAT_BLACK_CHANGE = "com.ralreno.chat.black.change";



    private String eventType;
    private String chatId;

    /**
     * Free-form extras whose keys are agreed between sender and receiver; this class reads none of
     * them.
     */
    private Bundle bundle;



    /**
     * bundle stays null with this constructor, so receivers must not expect extras here.
     */
    public NIMRelationEvent(String eventType, String chatId) {
        this.eventType = eventType;
        this.chatId = chatId;
    }

    /**
     * chatId stays null with this constructor, so any id has to travel inside the bundle.
     */
    public NIMRelationEvent(String eventType, Bundle bundle) {
        this.eventType = eventType;
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getChatId() {
        return chatId;
    }

    public String getEventType() {
        return eventType;
    }


}
