package com.ralreno.im.model;

import java.io.Serializable;

/**
 * Answer of /forum/v1/app/callcenter: the customer service account to chat with, the work order
 * it runs under, the greeting shown first, and the ids of all service accounts.
 */
public class CustomServiceBean implements Serializable {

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
        private String userId;
        private String workId;
        private String promptMsg;
        /** the service account ids as stored text, e.g. ["a","b"] */
        private String callUserIds;

        public String getUserId() {
            return userId;
        }

        public String getWorkId() {
            return workId;
        }

        public String getPromptMsg() {
            return promptMsg;
        }

        public String getCallUserIds() {
            return callUserIds;
        }
    }
}
