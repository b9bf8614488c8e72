/*
 * Holds one user's profile data as plain serializable properties: real name and nickname, the
 * avatar reference, position, introduction, company details and a follow state. All string fields
 * start as null and are stored exactly as passed in. followType is the only field with extra
 * accessors. isAtt reads it as a boolean, and setAttSt writes a boolean back as an int.
 */
package com.ralreno.ecar.model.personalhome;

import java.io.Serializable;

public class PersonalInfoBean implements Serializable {

    private String companyAddress;
    private String companyCityName;
    private String companyId;
    private String companyName;
    private String companyProvinceName;
    private String companyType;
    private String companyTypeName;
    private String headImg;
    private String position;
    private String realName;
    private String userId;
    private String introduction;
    private String nickName;
    /**
     * Defaults to 0, so a freshly built bean reports isAtt() as false until a follow value is set.
     */
    private int followType =0;

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyCityName() {
        return companyCityName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyProvinceName() {
        return companyProvinceName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getCompanyTypeName() {
        return companyTypeName;
    }

    public int getFollowType() {
        return followType;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPosition() {
        return position;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Any nonzero value counts as followed. A value of 2 stored through setFollowType also makes
     * this return true.
     */
    public boolean isAtt() {
        return followType != 0;
    }

    /**
     * Turns the boolean into 1 or 0. If followType was 2, setAttSt(true) replaces it with 1, and
     * getFollowType then returns 1 instead of 2.
     */
    public void setAttSt(boolean attSt) {
        this.followType = attSt?1:0;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setCompanyCityName(String companyCityName) {
        this.companyCityName = companyCityName;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyProvinceName(String companyProvinceName) {
        this.companyProvinceName = companyProvinceName;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setCompanyTypeName(String companyTypeName) {
        this.companyTypeName = companyTypeName;
    }

    /**
     * Stores the raw int with no range check. isAtt only tells zero apart from nonzero, so any
     * other distinctions rest with the caller.
     */
    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
