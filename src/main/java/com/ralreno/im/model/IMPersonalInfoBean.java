/*
 * Holds a person's profile and company details plus a follow state. The follow state is the single
 * int followType: isAtt reads it as a boolean, setAttSt writes it as 0 or 1, and getFollowType and
 * setFollowType expose the raw value.
 */
package com.ralreno.im.model;

import java.io.Serializable;

public class IMPersonalInfoBean implements Serializable {

    private String userId;
    private String realName;
    private String headImg;
    private String introduction;
    private String companyProvinceName;
    //    职位
    private String position;
    /**
     * The company id is kept as a String, not a number, so compare it as text.
     */
    private String companyId;

    private String companyAddress;

    private String companyName;

    private String companyCityName;
    private String nickName;
    private String companyType;
    private String companyTypeName;
    /**
     * Defaults to 0, which isAtt reads as not followed; any non-zero value counts as followed.
     */
    private int followType = 0;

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
     * Example: followType 0 gives false, while 1, 2 or -1 all give true.
     */
    public boolean isAtt() {
        return followType == 0 ? false : true;
    }

    /**
     * Collapses the state to 0 or 1, so an earlier value such as 2 is lost: after setAttSt(true),
     * getFollowType() returns 1.
     */
    public void setAttSt(boolean st) {
        this.followType = st ? 1 : 0;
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
     * Stores any int without checking it; isAtt then treats every non-zero value, negatives
     * included, as followed.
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
