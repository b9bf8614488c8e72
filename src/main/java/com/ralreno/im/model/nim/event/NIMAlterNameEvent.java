/*
 * Event object announcing a name change: a group name, a nickname inside a group, or a personal
 * remark. eventType says which change it is, and chatId holds a group or personal id to match. All
 * three fields are set once in the constructor and are only read afterwards.
 */
package com.ralreno.im.model.nim.event;

/**
 * 网易云信有关群信息修改的事件
 */
public class NIMAlterNameEvent {

    //更改群名称事件
    public static final String EV_CHAT_ALTER_GROUP_NAME = "com.ralreno.chat.alter.group.name";

    //更改群内昵称事件
    public static final String EV_CHAT_ALTER_NAME_IN_GROUP = "com.ralreno.chat.name.group";

    //个人备注改动
    public static final String EV_CHAT_ALTER_REMARK = "com.ralreno.chat.alter.remark";

    private String chatId;
    private String newName;
    /**
     * A plain String; nothing here checks that it is one of the three constants above.
     */
    private String eventType;

    /**
     * 创建事件对象
     * @param eventType 事件类型：见本类常量
     * @param chatId 群ID或个人ID
     * @param newName 新昵称
     */
    public NIMAlterNameEvent(String eventType, String chatId, String newName) {
        // Arguments are stored as given, so nulls pass straight through to the getters.
        this.eventType = eventType;
        this.chatId = chatId;
        this.newName = newName;
    }

    /**
     * 获取群ID或者个人ID（根据类型决定）
     */
    public String getChatId() {
        return chatId;
    }

    /**
     * 获取类型
     */
    public String getEventType() {
        return eventType;
    }

    /**
     * 获取新昵称
     */
    public String getNewName() {
        return newName;
    }
}
