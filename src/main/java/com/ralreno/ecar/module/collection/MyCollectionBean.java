/*
 * Holds one page of collections as the server returns it: a count and the entries. Each entry
 * names its category, owner and session, and carries the source item's details as raw JSON.
 * MyCollectionActivity parses that JSON again into a typed bean chosen by the entry's category.
 */
package com.ralreno.ecar.module.collection;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class MyCollectionBean implements Serializable{

    /**
     * The count arrives as a String, not a number.
     */
    String count;
    List<MyCollectionDetailBean> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<MyCollectionDetailBean> getList() {
        return list;
    }

    public void setList(List<MyCollectionDetailBean> list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so each entry keeps a reference to its enclosing MyCollectionBean.
     */
    public class MyCollectionDetailBean implements Serializable{

        /**
         * Category code; MyCollectionActivity uses 1 to 4 for sell, find, offer and chat records.
         */
        int collectType;
        long createTime;
        int id;
        int isDelSource;
        String sessionId;
        JSONObject sourceDetail;
        String sourceId;
        String userId;

        public int getCollectType() {
            return collectType;
        }

        public void setCollectType(int collectType) {
            this.collectType = collectType;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Only the value 1 counts as deleted; 0 or any other value reads as false.
         */
        public boolean isDelSource() {
            return isDelSource == 1;
        }

        public void setIsDelSource(int isDelSource) {
            this.isDelSource = isDelSource;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        /**
         * Returned as the JSON base type; callers call toString() on it and parse it again into
         * the bean for the entry's category.
         */
        public JSON getSourceDetail() {
            return sourceDetail;
        }

        public void setSourceDetail(JSONObject sourceDetail) {
            this.sourceDetail = sourceDetail;
        }

        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
