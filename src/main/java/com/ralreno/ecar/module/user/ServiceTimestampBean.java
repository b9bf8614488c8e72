/*
 * Serializable holder for a reply with a code, a message and nested Data that carries a timestamp
 * and a salt, all stored as strings.
 */
package com.ralreno.ecar.module.user;

import java.io.Serializable;

public class ServiceTimestampBean implements Serializable {

    private String code;

    private Data data;

    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Data is an inner (non-static) class, so each instance is bound to an enclosing
     * ServiceTimestampBean, and serialising it also writes out that outer bean.
     */
    public class Data implements Serializable {

        String timestamp;
        String salt;

        public String getSalt() {
            return salt;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setSalt(String salt) {
            this.salt = salt;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }

}
