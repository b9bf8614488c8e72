/*
 * Event for connection state changes, named by one of the three connect-state constants, with an
 * optional untyped payload. A single message or a message list can be attached through setters
 * after construction.
 */
package com.ralreno.im.model.nim.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class NIMNetworkEvent {

    public static final String EV_CHAT_CONNECT_ST_NORMAL = "com.ralreno.chat.connect.st.normal";
    public static final String EV_CHAT_CONNECT_ST_DISCONNECT = "com.ralreno.chat.connect.st.disconnect";
    public static final String EV_CHAT_CONNECT_ST_CONNECTING = "com.ralreno.chat.connect.st.connecting";


    private String eventName = null;

    /**
     * Untyped payload: receivers must cast it to whatever the sender passed. It is null when the
     * one-argument constructor is used.
     */
    private Object eventObj = null;


    /**
     * Neither constructor sets message or messages; they stay null until setMessage or setMessages
     * is called.
     */
    private IMMessage message = null;
    private List<IMMessage> messages = null;

    /**
     * Use this form for plain state changes that carry no payload.
     */
    public NIMNetworkEvent(String eventName) {
        this.eventName = eventName;
    }

    public NIMNetworkEvent(String eventName, Object eventObject) {
        this.eventName = eventName;
        this.eventObj = eventObject;
    }

    public String getEventName() {
        return eventName;
    }

    public Object getEventObj() {
        return eventObj;
    }

    public IMMessage getMessage() {
        return message;
    }

    public void setMessage(IMMessage message) {
        this.message = message;
    }


    public List<IMMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<IMMessage> messages) {
        this.messages = messages;
    }
}
