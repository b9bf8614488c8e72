/*
 * Response wrapper that holds a message, a code and a list of invitable contacts. deepClone
 * produces a fully independent copy by running the whole object graph through Java serialization
 * and reading it back. The copy only succeeds if the data list and every object it reaches are
 * serializable.
 */
package com.ralreno.im.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.List;

public class LocalContactDataBean implements Serializable {

    private String message;
    private String code;
    private List<InviteContactInfo> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<InviteContactInfo> getData() {
        return data;
    }

    public void setData(List<InviteContactInfo> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance keeps a hidden reference to its enclosing
     * LocalContactDataBean. Serializing an instance therefore also serializes that outer object.
     * Creating one requires an outer instance, as in outer.new InviteContactInfo().
     */
    public class InviteContactInfo implements Serializable {
        private String mailName;
        private String phone;
        /**
         * Starts as an empty string rather than null, so it stays empty unless a setter or
         * deserialization replaces it.
         */
        private String followStatus = "";
        private String userId;
        private String remark;
        private String nickName;
        private String headImg;

        public String getFollowStatus() {
            return followStatus;
        }

        public void setFollowStatus(String followStatus) {
            this.followStatus = followStatus;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getMailName() {
            return mailName;
        }

        public void setMailName(String mailName) {
            this.mailName = mailName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Writes this object into an in-memory byte buffer, then reads a new object back from those
     * bytes. The nested lists and contacts of the copy therefore share nothing with the original.
     * If any reachable object is not serializable, writeObject throws an IOException.
     */
    public LocalContactDataBean deepClone() throws IOException, OptionalDataException, ClassNotFoundException {
        //将对象写到流里
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(this);
        //从流里读出来
        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        ObjectInputStream oi = new ObjectInputStream(bi);
        return (LocalContactDataBean) (oi.readObject());
    }
}
