package com.ralreno.im.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of /forum/v1/app/messageCollect/query: one page of collected chat messages. Each
 * entry names the message (its uuid, session and session type, time); the message itself is
 * looked up in the IM store and kept on the entry once found.
 */
public class ImCollectMessageBean implements Serializable {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<Message> forumCollects;

        public List<Message> getForumCollects() {
            return forumCollects;
        }
    }

    public static class Message implements Serializable {
        private String collectMsgId;
        private String sessionId;
        private int messageType;
        private long publishTime;
        /** The message found in the IM store; not part of the reply. */
        private transient IMMessage imMsg;
        /** Set when the message could not be found. */
        public transient boolean isMissing;

        public String getCollectMsgId() {
            return collectMsgId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public int getMessageType() {
            return messageType;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public IMMessage getImMsg() {
            return imMsg;
        }

        public void setImMsg(IMMessage imMsg) {
            this.imMsg = imMsg;
        }
    }
}
