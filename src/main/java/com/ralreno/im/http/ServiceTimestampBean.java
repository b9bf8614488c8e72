/*
 * Plain data holder for a response whose code and message are strings. Its data part is a nested
 * Data object holding a timestamp and a salt, both kept as strings.
 */
package com.ralreno.im.http;

import java.io.Serializable;

/**
 * 时间戳盐值bean
 * 时间戳和盐值
 */
public class ServiceTimestampBean implements Serializable {

    private String code;
    private Data data;
    private String message;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Data is an inner class, not a static one, so each instance needs an enclosing
     * ServiceTimestampBean to be created.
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
