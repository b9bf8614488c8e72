/*
 * Business-card message attachment carrying a user id, nickname, avatar, job position, company and
 * company type. readFields and toJsonObject map these to six keys, and getDes supplies a fixed
 * reminder text. Unlike the car attachments, it does not implement Serializable.
 */
package com.ralreno.im.custommessage;

import com.alibaba.fastjson.JSONObject;

public class IdCardAttachment extends CustomAttachment {

    private static final String KEY_USER_ID = "userId";
    private static final String KEY_NICK_NAME = "nickName";
    private static final String KEY_HEAD_ICON = "headIcon";
    /**
     * The fields position and company are stored under userPosition and userCompany, so the field
     * names and JSON keys differ.
     */
    private static final String KEY_USER_POSITION = "userPosition";
    private static final String KEY_USER_COMPANY = "userCompany";
    private static final String KEY_COMPANY_TYPE = "companyType";

    private String userId = "";
    private String nickName = "";
    private String headIcon = "";
    private String position = "";
    private String company = "";
    /**
     * This stays -1 until readFields or setCompanyType replaces it.
     */
    private int companyType = -1;

    public IdCardAttachment() {
        super(AttachmentType.TYPE_ID_CARD);
    }

    /**
     * 读取字段 转换成attachment
     *
     * @param json
     */
    @Override
    protected void readFields(JSONObject json) {
        this.userId = json.getString(KEY_USER_ID);
        this.nickName = json.getString(KEY_NICK_NAME);
        this.headIcon = json.getString(KEY_HEAD_ICON);
        this.position = json.getString(KEY_USER_POSITION);
        this.company = json.getString(KEY_USER_COMPANY);
        // A missing companyType throws when the null Integer is unboxed. Because it is read last,
        // all five string fields are already filled when parse catches the exception and returns
        // the attachment.
        this.companyType = json.getInteger(KEY_COMPANY_TYPE);
    }

    public String getCompany() {
        return company;
    }

    public int getCompanyType() {
        return companyType;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPosition() {
        return position;
    }

    public String getUserId() {
        return userId;
    }


    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * bean转换成jsonObject, packData会再添加type和data字段
     */
    @Override
    protected JSONObject toJsonObject() {
        JSONObject data = new JSONObject();
        data.put(KEY_USER_ID, userId);
        data.put(KEY_NICK_NAME, nickName);
        data.put(KEY_HEAD_ICON, headIcon);
        data.put(KEY_USER_POSITION, position);
        data.put(KEY_USER_COMPANY, company);
        data.put(KEY_COMPANY_TYPE, companyType);
        return data;
    }

    /**
     * 返回自定义消息的文本提醒
     */
    public String getDes() {
        // The text is the same for every card and does not depend on any field.
        return "您收到一条消息";
    }
}
