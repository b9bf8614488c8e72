/*
 * Models a response with an integer code, a message and one nested Data record. The outer setters
 * and getters only store and return their values. Data holds the payload fields for a single item,
 * and all of its time values stay as strings with no parsing here.
 */
package com.ralreno.ecar.model.launch;

import java.io.Serializable;

public class AppAdvs implements Serializable{

    private int code;
    private String message;
    /**
     * Null until setData is called; getData returns this same reference, so changes made through
     * it show up on this object.
     */
    private Data data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * A non-static inner class, so each Data instance keeps a hidden reference to an enclosing
     * AppAdvs and cannot be created without one; serializing a Data also writes that enclosing
     * object.
     */
    public class Data implements Serializable{
        private String resource;
        private int type;
        private String link;
        private int linkType;
        /**
         * The four time fields are raw strings; comparing, ordering or checking them against
         * systemTime is left to callers.
         */
        private String startTime;
        private String endTime;
        private String systemTime;
        private String updateTime;

        public void setResource(String resource) {
            this.resource = resource;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setSystemTime(String systemTime) {
            this.systemTime = systemTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getResource() {
            return resource;
        }

        public int getType() {
            return type;
        }

        public String getLink() {
            return link;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getSystemTime() {
            return systemTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
