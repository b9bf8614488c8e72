/*
 * Serializable data holder for a person's profile and company details, with a getter and setter
 * for each field. followType holds the follow status, where 0 means not followed; isAtt and
 * setAttSt read and write it as a boolean.
 */
package com.ralreno.im.imui.personinfo;

import java.io.Serializable;

public class PersonalInfoBean implements Serializable {
    private String headImg;
    private String userId;
    private String nickName;
    private String realName;
    private String introduction;//简介

    private String position;//职务
    private String companyId;
    private String companyProvinceName;//公司所在省
    private String companyCityName;//公司所在市
    private String companyName;//公司名称
    private String companyAddress;//公司详细地址

    private String companyType;
    private String companyTypeName;


    /**
     * Defaults to 0, so a bean without a follow value reads as not followed.
     */
    private int followType = 0;

    public String getCompanyProvinceName() {
        return companyProvinceName;
    }

    public void setCompanyProvinceName(String companyProvinceName) {
        this.companyProvinceName = companyProvinceName;
    }

    /**
     * Any nonzero value counts as followed, so 1 and 2 both give true.
     */
    public boolean isAtt() {
        return !(followType == 0);
    }

    /**
     * Writes only 0 or 1: a stored 2 reads as true, and writing it back through setAttSt(true)
     * turns it into 1.
     */
    public void setAttSt(boolean attention) {
        followType = attention ? 1 : 0;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyCityName() {
        return companyCityName;
    }

    public void setCompanyCityName(String companyCityName) {
        this.companyCityName = companyCityName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getCompanyTypeName() {
        return companyTypeName;
    }

    public void setCompanyTypeName(String companyTypeName) {
        this.companyTypeName = companyTypeName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getFollowType() {
        return followType;
    }

    /**
     * Stores the raw status with no range check; isAtt still treats every nonzero value as
     * followed.
     */
    public void setFollowType(int followType) {
        this.followType = followType;
    }
}
