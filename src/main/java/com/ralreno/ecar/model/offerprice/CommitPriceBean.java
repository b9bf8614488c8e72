/*
 * Holds one quote's submitted fields as a flat serializable bean with getters and setters and no
 * logic. Several fields share names with OfferPriceBean but have different types here: priceValue
 * and price are int, cityId and provinceId are String, and id and carSourceId are int rather than
 * long. Moving values between the two classes therefore needs explicit conversion. Int fields
 * default to 0 and String fields to null until set.
 */
package com.ralreno.ecar.model.offerprice;

import java.io.Serializable;

/** 精准报价内容实体 */
public class CommitPriceBean implements Serializable {

    private String bak;
    private int carSourceId;
    private String cityId;
    private String createTime;
    private int dianBao;
    /**
     * The only floating-point field; priceValue stays an int here, so any fractional amount must
     * be rounded before it is passed to setPriceValue.
     */
    private double directPrice;
    /**
     * An int code rather than a timestamp, while createTime is kept as a String.
     */
    private int expireTime;
    private int id;
    private int invoices;
    private int price;
    /**
     * priceType, dianBao, invoices, shouxu, status and tiCheValid are int codes stored exactly as
     * given; this class never checks their range.
     */
    private int priceType;
    private int priceValue;
    private String provinceId;
    private int shouxu;
    private int status;
    private int tiCheValid;
    private String userId;
    /**
     * recordNum is only set and read through its accessors; no other value in this class is
     * derived from it.
     */
    private int recordNum;

    public String getBak() {
        return bak;
    }

    public int getCarSourceId() {
        return carSourceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDianBao() {
        return dianBao;
    }

    public double getDirectPrice() {
        return directPrice;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public int getId() {
        return id;
    }

    public int getInvoices() {
        return invoices;
    }

    public int getPrice() {
        return price;
    }

    public int getPriceType() {
        return priceType;
    }

    public int getPriceValue() {
        return priceValue;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public int getShouxu() {
        return shouxu;
    }

    public int getStatus() {
        return status;
    }

    public int getTiCheValid() {
        return tiCheValid;
    }

    public String getUserId() {
        return userId;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public void setCarSourceId(int carSourceId) {
        this.carSourceId = carSourceId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDianBao(int dianBao) {
        this.dianBao = dianBao;
    }

    public void setDirectPrice(double directPrice) {
        this.directPrice = directPrice;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvoices(int invoices) {
        this.invoices = invoices;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setPriceValue(int priceValue) {
        this.priceValue = priceValue;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setRecordNum(int recordNum) {
        this.recordNum = recordNum;
    }

    public void setShouxu(int shouxu) {
        this.shouxu = shouxu;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTiCheValid(int tiCheValid) {
        this.tiCheValid = tiCheValid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
