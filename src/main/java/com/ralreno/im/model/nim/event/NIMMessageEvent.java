/*
 * Event payload for message actions: send, receive, delete, revoke and fetching one or many
 * messages, identified by a type string and a session id. One constructor takes only a session id;
 * the other takes a single message and copies that message's session id. A message list, a from/to
 * pair and the send-success flag are filled in afterwards through setters.
 */
package com.ralreno.im.model.nim.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 消息动作事件相关
 */
public class NIMMessageEvent {

    //消息添加事件
    public static final String EV_CHAT_MESSAGE_SEND = "com.ralreno.chat.message.send";
    public static final String EV_CHAT_MESSAGE_RECEIVE = "com.ralreno.chat.message.receive";

    //消息删除事件
    public static final String EV_CHAT_MESSAGE_DELETE = "com.ralreno.chat.message.delete";
    public static final String EV_CHAT_MESSAGE_REVOKE = "com.ralreno.chat.message.revoke";

    //消息获取事件
    public static final String EV_CHAT_MESSAGE_GET = "com.ralreno.chat.message.get";
    public static final String EV_CHAT_MESSAGE_GET_ONE = "com.ralreno.chat.message.get.one";



    private String eventType = null;
    private String sessonId = null;

    //消息主要对象
    private IMMessage message = null;
    /**
     * A list result set through setMessages; it stays null unless a sender fills it.
     */
    private List<IMMessage> messages = null;

    /**
     * -1 means unset; from and to change only through setFrom and setTo.
     */
    private int from = -1;
    private int to = -1;

    //发送消息：表示是否发送成功，默认false
    private boolean isSend = false;





    /**
     * message stays null here, and there is no setter for it, so getMessage returns null for
     * events built this way.
     */
    public NIMMessageEvent(String eventType, String sessonId) {
        this.eventType = eventType;
        this.sessonId = sessonId;
    }


    public NIMMessageEvent(String eventType, IMMessage message) {
        this.eventType = eventType;
        this.message = message;
        // message must be non-null, because its session id is read straight away.
        sessonId = message.getSessionId();
    }

    public String getEventType() {
        return eventType;
    }

    public int getFrom() {
        return from;
    }

    public IMMessage getMessage() {
        return message;
    }

    public List<IMMessage> getMessages() {
        return messages;
    }

    public String getSessonId() {
        return sessonId;
    }

    public int getTo() {
        return to;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setMessages(List<IMMessage> messages) {
        this.messages = messages;
    }

    /**
     * False by default, so the flag reads false until a sender sets it.
     */
    public void setSend(boolean send) {
        isSend = send;
    }

    public void setTo(int to) {
        this.to = to;
    }
}
