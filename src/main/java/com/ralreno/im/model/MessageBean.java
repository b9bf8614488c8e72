/*
 * Serializable model of a paged message list: totalCount plus a list of DetailsBean entries. Each
 * entry carries a type code and name, a picture, a count and a MessageBody. The MessageBody in
 * turn holds message metadata and a ContentBody with text, link and video targets. The three
 * nested classes are static, so each one can be created and serialized without an enclosing
 * MessageBean.
 */
package com.ralreno.im.model;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {

    /**
     * These fields are public and also have accessors, so code can write them directly or through
     * the setters. Both routes change the same state.
     */
    public List<DetailsBean> details;
    public int totalCount;
    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * One summary row: msgType and msgTypeName describe the kind of message, count is a per-row
     * number, and msgBody holds the message itself.
     */
    public static class DetailsBean implements Serializable {
        public MessageBody msgBody;
        public int msgType;
        public String msgTypeName;
        public String pic;
        public int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public MessageBody getMsgBody() {
            return msgBody;
        }

        public void setMsgBody(MessageBody msgBody) {
            this.msgBody = msgBody;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public String getMsgTypeName() {
            return msgTypeName;
        }

        public void setMsgTypeName(String msgTypeName) {
            this.msgTypeName = msgTypeName;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    /**
     * Full message record with all fields private. createTime is a long, and readFlag is stored as
     * a plain int with no range checks.
     */
    public static class MessageBody implements Serializable {
        private ContentBody content;
        private long createTime;
        private String jumpContent;
        private String jumpType;
        private String level;
        private String messageId;
        private String noteId;
        private int readFlag;
        private String subTitle;
        private String text;
        private String thumbnail;
        private String title;
        private String userId;

        public ContentBody getContent() {
            return content;
        }

        public void setContent(ContentBody content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        /**
         * int overload of setCreateTime. The value widens to long with no loss, so
         * setCreateTime(1000) stores 1000L, exactly as the long version would.
         */
        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public String getJumpContent() {
            return jumpContent;
        }

        public void setJumpContent(String jumpContent) {
            this.jumpContent = jumpContent;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getNoteId() {
            return noteId;
        }

        public void setNoteId(String noteId) {
            this.noteId = noteId;
        }

        public int getReadFlag() {
            return readFlag;
        }

        public void setReadFlag(int readFlag) {
            this.readFlag = readFlag;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Unlike the other fields, text is public, so it can be read or set without the accessors.
     */
    public static class ContentBody implements Serializable {
        public String text;
        private String linkText;
        private String webUrl;
        private String appPath;
        private String videoUrl;

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getAppPath() {
            return appPath;
        }

        public void setAppPath(String appPath) {
            this.appPath = appPath;
        }

        public String getLinkText() {
            return linkText;
        }

        public void setLinkText(String linkText) {
            this.linkText = linkText;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
