/*
 * Full certification details nested in AuthInfo: company name, type and address, location ids and
 * names, card and licence images, the applicant, and review status and reasons. This is a plain
 * Serializable bean whose getters and setters let fastjson turn it into, and back from, the JSON
 * that AuthManager stores. No setter checks or copies its argument.
 */
package com.ralreno.ecar.model.auth;

import java.io.Serializable;
import java.util.List;

/**
 * 认证信息
 */
public class AuthDetail implements Serializable {

    /**
     * int fields stay 0 when the JSON has no value; companyTypeName holds the matching text and is
     * set separately.
     */
    private int companyType;
    /**
     * AuthManager.saveAuthInfo copies this into the current user's avatar URL each time a record
     * with a detail is saved.
     */
    private String headImg;
    private String companyTypeName;
    private String address;
    private String position;
    /**
     * Front, back and handheld card images are single URL strings, unlike the personalCardImgs
     * list.
     */
    private String cardFrontUrl;
    private String cardBackUrl;
    /**
     * AuthManager.getCompanyName2 returns this as is, so null passes through to its callers.
     */
    private String companyName;
    private String remark;
    /**
     * The getter returns this same list object, so changes made through it alter this record.
     */
    private List<String> hallImgs;
    /**
     * This is separate from AuthInfo's status; AuthManager reads only the outer one.
     */
    private int status;
    /**
     * Company and personal reasons are kept in two separate fields, and nothing here links either
     * one to a status value.
     */
    private String companyReason;
    private String companyId;
    private String cityName;
    private String statusName;
    /**
     * City and province each have an id and a name, set independently with nothing keeping them
     * consistent.
     */
    private String cityId;
    private String provinceId;
    private String cardHandheldUrl;
    /**
     * A single String, while hallImgs and personalCardImgs are lists.
     */
    private String businessLicenseImgs;
    private String userRealName;
    /**
     * A plain String with no link to the logged-in user id that AuthManager uses in its preference
     * keys.
     */
    private String userId;
    private List<String> personalCardImgs;
    private String provinceName;
    private String personalReason;

    public int getCompanyType() {
        return companyType;
    }

    public String getAddress() {
        return address;
    }

    public String getBusinessLicenseImgs() {
        return businessLicenseImgs;
    }

    public String getCardBackUrl() {
        return cardBackUrl;
    }

    public String getCardFrontUrl() {
        return cardFrontUrl;
    }

    public String getCardHandheldUrl() {
        return cardHandheldUrl;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyReason() {
        return companyReason;
    }

    public String getCompanyTypeName() {
        return companyTypeName;
    }

    public List<String> getHallImgs() {
        return hallImgs;
    }

    public String getHeadImg() {
        return headImg;
    }

    public List<String> getPersonalCardImgs() {
        return personalCardImgs;
    }

    public String getPersonalReason() {
        return personalReason;
    }

    public String getPosition() {
        return position;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBusinessLicenseImgs(String businessLicenseImgs) {
        this.businessLicenseImgs = businessLicenseImgs;
    }

    public void setCardBackUrl(String cardBackUrl) {
        this.cardBackUrl = cardBackUrl;
    }

    public void setCardFrontUrl(String cardFrontUrl) {
        this.cardFrontUrl = cardFrontUrl;
    }

    public void setCardHandheldUrl(String cardHandheldUrl) {
        this.cardHandheldUrl = cardHandheldUrl;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyReason(String companyReason) {
        this.companyReason = companyReason;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public void setCompanyTypeName(String companyTypeName) {
        this.companyTypeName = companyTypeName;
    }

    public void setHallImgs(List<String> hallImgs) {
        this.hallImgs = hallImgs;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setPersonalCardImgs(List<String> personalCardImgs) {
        this.personalCardImgs = personalCardImgs;
    }

    public void setPersonalReason(String personalReason) {
        this.personalReason = personalReason;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }
}
