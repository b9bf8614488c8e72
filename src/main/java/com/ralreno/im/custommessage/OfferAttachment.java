/*
 * Offer message attachment with the same five fields and the same keys as FindCarAttachment,
 * written by toJsonObject and read back by readFields. It registers the find-car type code, and
 * CustomAttachParser maps that code to FindCarAttachment. A received payload of this shape is
 * therefore rebuilt as a FindCarAttachment, not as this class.
 */
package com.ralreno.im.custommessage;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 收到的用户出价信息
 */
public class OfferAttachment extends CustomAttachment implements Serializable {

    private static final String KEY_CAR_DES = "carDes";
    private static final String KEY_EXPIRE_TIME = "expireTime";
    /**
     * As in FindCarAttachment, the id goes under findId.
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

    public OfferAttachment() {
        super(AttachmentType.TYPE_FIND_CAR);  //当前消息的类型  1 是身份证，2 是求车信息
    }

    @Override
    protected void readFields(JSONObject json) {
        this.carDes = json.getString(KEY_CAR_DES);
        this.expireTime = json.getString(KEY_EXPIRE_TIME);
        // A missing findId throws on unboxing after carDes and expireTime have been set.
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
     * The output has exactly FindCarAttachment's key set, so the two payloads cannot be told apart
     * by their data.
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
