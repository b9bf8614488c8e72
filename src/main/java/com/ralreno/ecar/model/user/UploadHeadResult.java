package com.ralreno.ecar.model.user;

import java.io.Serializable;

/** 上传头像结果: the address of the uploaded avatar (/car/mycenter/upload/headImg/v1). */
public class UploadHeadResult implements Serializable {
    private String headImgUrl;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
}
