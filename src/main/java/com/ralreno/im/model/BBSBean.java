/*
 * Holds one post with its author's profile, location, reply data, topic tags, mentioned users and
 * picture paths, as a Serializable bean whose only logic is accessors and two toString methods.
 * Any field that is not set stays null, 0 or false, and no getter fills in a default. The fields
 * whose names end in NumStr are Strings, so a caller that needs a number must parse them.
 * TopicInfo and At are non-static inner classes, so each of their instances is tied to an
 * enclosing BBSBean.
 */
package com.ralreno.im.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this bean also writes topicList, atList and messagePicList. Their elements
 * are Strings or the inner classes below, and each inner-class instance carries a reference back
 * to a BBSBean.
 */
public class BBSBean implements Serializable {

    private String userLevel;
    private String userId;
    /**
     * Latitude and longitude are plain strings, so they must be parsed before any numeric or
     * distance use, and they are null until set.
     */
    private String latitude;
    private String replyUserId;
    private String messageInfo;
    private String userRegionCity;
    private String publishTime;
    private String userHeadImg;
    private String userBrief;  //用户签名
    /**
     * As a primitive int it defaults to 0, so an unset id cannot be told apart from an id of 0.
     */
    private int messageId;
    private String userNickName;
    private String likesNumStr;
    private String replyInfo;
    private String publishPlace;
    private String longitude;
    /**
     * The accessors are isLike() and setLike(), so JavaBeans introspection sees a property named
     * "like", while anything that maps by field name sees "isLike".
     */
    private boolean isLike;
    private String replyUserNickName;
    private String messageType;
    private String forwardNumStr;
    private int replyId;
    /**
     * Unlike isLike, this follow marker is an int, and the class puts no range on it. It defaults
     * to 0.
     */
    private int isFollow;
    private String userRegionState;
    private String averagePrice;
    private String commentNumStr;
    private String favoriteNumStr;
    private String userIndustry;
    private String messageSummary;
    /**
     * Follows the same accessor pattern as isLike: the bean property is "vehicleOwner" but the
     * field is isVehicleOwner.
     */
    private boolean isVehicleOwner;
    private String messageTitle;
    private String publishTimeStr;
    private String readNumStr;
    /**
     * Null until set. The getter and setter pass the list reference through unchanged, so edits a
     * caller makes to it show up in this bean.
     */
    private List<TopicInfo> topicList;  //话题列表
    private List<At> atList;  //@用户列表
    /**
     * Stored and returned as the same array object, so writing into the array a caller gets back
     * changes this bean's pictures.
     */
    private String[] messagePicList;   //照片列表

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    public String getUserRegionCity() {
        return userRegionCity;
    }

    public void setUserRegionCity(String userRegionCity) {
        this.userRegionCity = userRegionCity;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getLikesNumStr() {
        return likesNumStr;
    }

    public void setLikesNumStr(String likesNumStr) {
        this.likesNumStr = likesNumStr;
    }

    public String getReplyInfo() {
        return replyInfo;
    }

    public void setReplyInfo(String replyInfo) {
        this.replyInfo = replyInfo;
    }

    public String getPublishPlace() {
        return publishPlace;
    }

    public void setPublishPlace(String publishPlace) {
        this.publishPlace = publishPlace;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the raw flag; false both when the post is not liked and when the field was never
     * set.
     */
    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public String getReplyUserNickName() {
        return replyUserNickName;
    }

    public void setReplyUserNickName(String replyUserNickName) {
        this.replyUserNickName = replyUserNickName;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getForwardNumStr() {
        return forwardNumStr;
    }

    public void setForwardNumStr(String forwardNumStr) {
        this.forwardNumStr = forwardNumStr;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    /**
     * Returns the stored int as is. Callers decide how to read values other than 0.
     */
    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getUserRegionState() {
        return userRegionState;
    }

    public void setUserRegionState(String userRegionState) {
        this.userRegionState = userRegionState;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getCommentNumStr() {
        return commentNumStr;
    }

    public void setCommentNumStr(String commentNumStr) {
        this.commentNumStr = commentNumStr;
    }

    public String getFavoriteNumStr() {
        return favoriteNumStr;
    }

    public void setFavoriteNumStr(String favoriteNumStr) {
        this.favoriteNumStr = favoriteNumStr;
    }

    public String getUserIndustry() {
        return userIndustry;
    }

    public void setUserIndustry(String userIndustry) {
        this.userIndustry = userIndustry;
    }

    public String getMessageSummary() {
        return messageSummary;
    }

    public void setMessageSummary(String messageSummary) {
        this.messageSummary = messageSummary;
    }

    public boolean isVehicleOwner() {
        return isVehicleOwner;
    }

    public void setVehicleOwner(boolean vehicleOwner) {
        isVehicleOwner = vehicleOwner;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }

    public String getReadNumStr() {
        return readNumStr;
    }

    public void setReadNumStr(String readNumStr) {
        this.readNumStr = readNumStr;
    }

    public String getUserBrief() {
        return userBrief;
    }

    public void setUserBrief(String userBrief) {
        this.userBrief = userBrief;
    }

    /**
     * May return null when no topics were set; callers should check before iterating.
     */
    public List<TopicInfo> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicInfo> topicList) {
        this.topicList = topicList;
    }

    public List<At> getAtList() {
        return atList;
    }

    public void setAtList(List<At> atList) {
        this.atList = atList;
    }

    /**
     * Returns the array itself rather than a copy; it is null if never set.
     */
    public String[] getMessagePicList() {
        return messagePicList;
    }

    public void setMessagePicList(String[] messagePicList) {
        this.messagePicList = messagePicList;
    }


    /**
     * A non-static inner class: outside BBSBean an instance is created as post.new TopicInfo(),
     * and serializing it also writes the enclosing post.
     */
    public class TopicInfo implements Serializable {

        private int topicId;
        private String topicName;

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        /**
         * Example: topicId 5 and topicName "Cars" print as TopicInfo{topicId=5, topicName='Cars'}.
         * A null name prints as 'null' inside the quotes.
         */
        @Override
        public String toString() {
            return "TopicInfo{" +
                    "topicId=" + topicId +
                    ", topicName='" + topicName + '\'' +
                    '}';
        }
    }

    /**
     * A mentioned-user entry. Like TopicInfo, it is a non-static inner class bound to an enclosing
     * BBSBean.
     */
    public class At implements Serializable {

        private String atUserNickName;
        private String atUserId;

        public String getAtUserNickName() {
            return atUserNickName;
        }

        public void setAtUserNickName(String atUserNickName) {
            this.atUserNickName = atUserNickName;
        }

        public String getAtUserId() {
            return atUserId;
        }

        public void setAtUserId(String atUserId) {
            this.atUserId = atUserId;
        }

        /**
         * Prints the id before the nickname. For example, id "7" and nickname "Ann" give
         * At{atUserId='7', atUserNickName='Ann'}.
         */
        @Override
        public String toString() {
            return "At{" +
                    "atUserId='" + atUserId + '\'' +
                    ", atUserNickName='" + atUserNickName + '\'' +
                    '}';
        }
    }

}
