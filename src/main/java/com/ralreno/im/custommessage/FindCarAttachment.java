/*
 * Car-request message attachment holding a description, expiry time, request id, publisher id and
 * model name. readFields and toJsonObject map these to the same five keys, so a payload built by
 * toJson parses back through CustomAttachParser into the same values. Missing string keys
 * overwrite the empty-string defaults with null.
 */
package com.ralreno.im.custommessage;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 收到的求车信息
 */
public class FindCarAttachment extends CustomAttachment implements Serializable {

    private static final String KEY_CAR_DES = "carDes";
    private static final String KEY_EXPIRE_TIME = "expireTime";
    /**
     * The id field travels under the key findId, not id.
     */
    private static final String KEY_FIND_ID = "findId";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_CAR_NAME = "carName";

    /**
     * 需求描述
     */
    String carDes = "";

    /**
     * 过期时间
     */
    String expireTime = "";

    /**
     * 发布人ID
     */
    String userId;

    /**
     * 车型名称
     */
    String carName;

    /**
     * 求车信息ID
     */
    int id;

    public FindCarAttachment() {
        super(AttachmentType.TYPE_FIND_CAR);
    }

    @Override
    protected void readFields(JSONObject json) {
        this.carDes = json.getString(KEY_CAR_DES);
        this.expireTime = json.getString(KEY_EXPIRE_TIME);
        // A missing findId throws when the null Integer is unboxed. By then only carDes and
        // expireTime have been read, and parse returns the attachment as it stands.
        this.id = json.getInteger(KEY_FIND_ID);
        this.userId = json.getString(KEY_USER_ID);
        this.carName = json.getString(KEY_CAR_NAME);
    }

    public String getCarDes() {
        return carDes;
    }

    public String getCarName() {
        return carName;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setCarDes(String carDes) {
        this.carDes = carDes;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Key order in the output does not matter, because readFields looks up each key by name.
     */
    @Override
    protected JSONObject toJsonObject() {
        JSONObject data = new JSONObject();
        data.put(KEY_CAR_DES, carDes);
        data.put(KEY_EXPIRE_TIME, expireTime);
        data.put(KEY_FIND_ID, id);
        data.put(KEY_CAR_NAME, carName);
        data.put(KEY_USER_ID, userId);
        return data;
    }
}
