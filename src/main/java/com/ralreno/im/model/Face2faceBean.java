/*
 * Models a response made of a code, a message and a Data payload describing a face-to-face
 * session: its status, faceId, groupId and member users. Data and ForumFaceUser are non-static
 * inner classes, so each instance keeps a reference to an enclosing Face2faceBean, which Java
 * serialization writes along with it. Face2faceTipBean reuses ForumFaceUser for its waiting-user
 * list.
 */
package com.ralreno.im.model;

import java.io.Serializable;
import java.util.List;

public class Face2faceBean implements Serializable {

    /**
     * The code is a String, so callers compare it as text with equals.
     */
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

    public class Data implements Serializable {

        /**
         * A primitive int that reads 0 when absent; the meaning of each value is not defined in
         * this class.
         */
        private int status;
        private int faceId;
        private String groupId;
        /**
         * Null until set, so check before iterating the member list.
         */
        private List<ForumFaceUser> forumFaceUserVos;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getFaceId() {
            return faceId;
        }

        public void setFaceId(int faceId) {
            this.faceId = faceId;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public List<ForumFaceUser> getForumFaceUserVos() {
            return forumFaceUserVos;
        }

        public void setForumFaceUserVos(List<ForumFaceUser> forumFaceUserVos) {
            this.forumFaceUserVos = forumFaceUserVos;
        }
    }

    public class ForumFaceUser implements Serializable {

        private String userHeadImg;
        /**
         * The user id is a long here, while IMUserBean and BBSBean hold ids as Strings. Matching
         * them needs a conversion, for example 42L against "42".
         */
        private long userId;
        private String userNickName;

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public void setUserHeadImg(String userHeadImg) {
            this.userHeadImg = userHeadImg;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }
    }
}
