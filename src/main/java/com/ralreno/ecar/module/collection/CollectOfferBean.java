/*
 * Holds one collected offer as fastjson parses it from a collection entry's source detail, with
 * the offering user's profile nested in UserInfo. There are only plain getters and setters, so
 * every field keeps whatever the JSON supplied and stays at zero or null when a key is absent.
 */
package com.ralreno.ecar.module.collection;

import java.io.Serializable;

/**
 * Serializable, so instances can be put into Intents or Bundles; for that to work, UserInfo must
 * be serializable too.
 */
public class CollectOfferBean implements Serializable {

    private int bidNum;
    /**
     * The offer dialog takes the car source id from the freshly fetched offer detail, not from
     * this copy.
     */
    private int carSourceId;
    private String cityId;
    private String cityName;
    private long createTime;
    private String dianBao;
    private String headImg;
    /**
     * Offer id; it is passed to OfferPriceApi.loadOfferDetail when the offer dialog is opened.
     */
    private int id;
    /**
     * Stored as a double, so fractional prices survive parsing.
     */
    private double price;
    /**
     * Kept as a String and separate from the int carSourceId; nothing here ties the two together.
     */
    private String sourceId;
    /**
     * Raw status code; this class gives its values no meaning.
     */
    private int status;
    private String userId;
    /**
     * Nested profile of the offering user; null when the JSON has no userInfo object.
     */
    private UserInfo userInfo;

    public int getBidNum() {
        return bidNum;
    }

    public void setBidNum(int bidNum) {
        this.bidNum = bidNum;
    }

    public int getCarSourceId() {
        return carSourceId;
    }

    public void setCarSourceId(int carSourceId) {
        this.carSourceId = carSourceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDianBao() {
        return dianBao;
    }

    public void setDianBao(String dianBao) {
        this.dianBao = dianBao;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Non-static inner class, so each instance holds a hidden reference to an enclosing
     * CollectOfferBean, which is serialized along with it.
     */
    public class UserInfo implements Serializable {

        private String companyName;
        private int companyType;
        private String headImg;
        private String nickName;
        private String position;
        private String userId;
        private String userRealName;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public int getCompanyType() {
            return companyType;
        }

        public void setCompanyType(int companyType) {
            this.companyType = companyType;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserRealName() {
            return userRealName;
        }

        public void setUserRealName(String userRealName) {
            this.userRealName = userRealName;
        }
    }
}
