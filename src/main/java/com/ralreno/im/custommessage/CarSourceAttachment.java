/*
 * Car-listing message attachment. readFields fills the description, price, id, publisher id,
 * picture path and summary from a data object, and toJsonObject writes the same six keys back, so
 * CustomAttachment.toJson and CustomAttachParser.parse round-trip it. The string fields start as
 * empty strings, but readFields overwrites them with null for any key that is missing.
 */
package com.ralreno.im.custommessage;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 收到的车源信息
 */
public class CarSourceAttachment extends CustomAttachment implements Serializable {

    private static final String KEY_CAR_DES = "carDes";
    private static final String KEY_PRICE = "price";
    private static final String KEY_CAR_ID = "carId";
    private static final String KEY_USER_ID = "userId";

    private static final String KEY_PIC_PATH = "pic_path";

    private static final String KEY_ALL_INFO = "all_info";

    /**
     * 车源图片地址
     */
    String picPath = "";


    /**
     * 车源简介
     */
    String allInfo = "";
    /**
     * 车源描述
     */
    String carDes = "";

    /**
     * 价格
     */
    String price = "";

    /**
     * 发布人ID
     */
    String userId;

    /**
     * 车源ID
     */
    int id;

    /**
     * Fixes the type to TYPE_CAR_SOURCE, which packData writes and parse uses to choose this
     * class.
     */
    public CarSourceAttachment() {
        super(AttachmentType.TYPE_CAR_SOURCE);
    }

    @Override
    protected void readFields(JSONObject json) {
        this.carDes = json.getString(KEY_CAR_DES);
        this.price = json.getString(KEY_PRICE);
        // getInteger returns a boxed value, so a missing carId throws on unboxing. parse catches
        // that and returns the attachment with only carDes and price read; every other field keeps
        // its default.
        this.id = json.getInteger(KEY_CAR_ID);
        this.userId = json.getString(KEY_USER_ID);
        this.picPath = json.getString(KEY_PIC_PATH);  //车源图片地址

        this.allInfo = json.getString(KEY_ALL_INFO);

    }

    public String getAllInfo() {
        return allInfo;
    }

    public String getCarDes() {
        return carDes;
    }

    public int getId() {
        return id;
    }

    public String getPicPath() {
        return picPath;
    }


    public String getPrice() {
        return price;
    }

    public String getUserId() {
        return userId;
    }

    public void setAllInfo(String allInfo) {
        this.allInfo = allInfo;
    }

    public void setCarDes(String carDes) {
        this.carDes = carDes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The keys here must match the ones read in readFields, and id is written as a number, not a
     * string.
     */
    @Override
    protected JSONObject toJsonObject() {
        JSONObject data = new JSONObject();
        data.put(KEY_CAR_DES, carDes);
        data.put(KEY_PRICE, price);
        data.put(KEY_CAR_ID, id);
        data.put(KEY_USER_ID, userId);
        data.put(KEY_PIC_PATH, picPath);
        data.put(KEY_ALL_INFO, allInfo);
        return data;
    }
}
