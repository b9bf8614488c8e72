/*
 * Serializable data holders for a message-box list reply. An outer wrapper holds one MsgItemBean,
 * which carries a numeric message type, its display name and a list of MessageBean.MessageBody
 * entries.
 */
package com.ralreno.im.imui.contacts;

import com.ralreno.im.model.MessageBean;

import java.io.Serializable;
import java.util.List;

public class MessageListBean implements Serializable {

    public MsgItemBean data;

    public MsgItemBean getData() {
        return data;
    }

    public void setData(MsgItemBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built and parsed without an outer instance;
     * MessageBoxApi.fetchMessageList uses it as its reply type.
     */
    public static class MsgItemBean implements Serializable{

        private int msgType;
        private String msgTypeName;
        /**
         * Stays null until set, so callers iterating it should check first.
         */
        private List<MessageBean.MessageBody> list;

        public List<MessageBean.MessageBody> getList() {
            return list;
        }

        public int getMsgType() {
            return msgType;
        }

        public String getMsgTypeName() {
            return msgTypeName;
        }

        public void setList(List<MessageBean.MessageBody> list) {
            this.list = list;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public void setMsgTypeName(String msgTypeName) {
            this.msgTypeName = msgTypeName;
        }


    }
}
