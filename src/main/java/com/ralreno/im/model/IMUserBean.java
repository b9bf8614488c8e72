/*
 * Represents an IM user or group member: display data, remarks, role, mute and group markers, plus
 * a sort letter that feeds indexed lists through IndexProvider. getShowName picks the name to
 * show, checking against the logged-in user held by UserManager. toJson writes the fields into an
 * org.json object, and convert2Ex copies the bean into the selectable subclass used in
 * member-selection lists.
 */
package com.ralreno.im.model;

import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.StringUtils;

import com.ralreno.im.imui.IndexProvider;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IMUserBean implements Serializable, IndexProvider {

    private String userId;
    private String userNickName;
    private String userLevel;
    private String userHeadImg;
    private String isVehicleOwner;
    private String userRemark;
    private String groupRemark;
    private String userRole;
    private String shutUpUntil;
    private String isExistGroup;
    private String userBrief;
    /**
     * A primitive int defaulting to 0. convert2Ex copies it, but toJson does not write it.
     */
    private int status;

    /**
     * 联系人的首字母
     */
    private String sortLetters;

    public String getGroupRemark() {
        return groupRemark;
    }

    /**
     * Index lists see whatever setSortLetters stored, or null if it was never set.
     */
    @Override
    public String getIndex() {
        return sortLetters;
    }

    public String getIsExistGroup() {
        return isExistGroup;
    }

    public String getIsVehicleOwner() {
        return isVehicleOwner;
    }

    /**
     * Picks the name in this order: a non-empty userRemark; then, if userId matches the logged-in
     * user's id and that user's nickname is non-empty, the live nickname from UserManager instead
     * of the stored one; then a non-empty userNickName; otherwise "", never null. Example: with an
     * empty remark, matching ids, stored nickname "old" and logged-in nickname "new", the result
     * is "new".
     */
    public String getShowName() {
        if (!StringUtils.isEmpty(userRemark))
            return userRemark;
        // Calls getUserId() on the logged-in user bean, so UserManager must hold a user bean with
        // a non-null id. A null userId in this bean just fails the equals.
        if ((UserManager.getInstance().getUserBean().getUserId().equals(userId))
                && !StringUtils.isEmpty(UserManager.getInstance().getUserBean().getNickName())) {
            return UserManager.getInstance().getUserBean().getNickName();
        }
        if (StringUtils.isNotEmpty(userNickName)) {
            return userNickName;
        } else {
            return "";
        }
    }

    public String getShutUpUntil() {
        return shutUpUntil;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public int getStatus() {
        return status;
    }

    public String getUserBrief() {
        return userBrief;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setGroupRemark(String groupRemark) {
        this.groupRemark = groupRemark;
    }

    public void setIsExistGroup(String isExistGroup) {
        this.isExistGroup = isExistGroup;
    }

    public void setIsVehicleOwner(String isVehicleOwner) {
        this.isVehicleOwner = isVehicleOwner;
    }

    public void setShutUpUntil(String shutUpUntil) {
        this.shutUpUntil = shutUpUntil;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserBrief(String userBrief) {
        this.userBrief = userBrief;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    /**
     * Writes eleven fields and leaves out status and sortLetters. The remark goes under the key
     * "userReamrk", so readers must use that exact spelling. org.json's put with a null value
     * removes the key, so unset fields are absent from the object rather than null.
     */
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("userNickName", userNickName);
            jsonObject.put("userLevel", userLevel);
            jsonObject.put("userHeadImg", userHeadImg);
            jsonObject.put("isVehicleOwner", isVehicleOwner);
            jsonObject.put("userReamrk", userRemark);
            jsonObject.put("groupRemark", groupRemark);
            jsonObject.put("userRole", userRole);
            jsonObject.put("shutUpUntil", shutUpUntil);
            jsonObject.put("isExistGroup", isExistGroup);
            jsonObject.put("userBrief", userBrief);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a new IMUserBeanExGroupSelect with this bean's field values and the given checked
     * state, leaving disable at false. userRole is not copied, so the copy's role is null. The
     * copied values are Strings and ints, so later changes to either bean do not reach the other.
     */
    public IMUserBeanExGroupSelect convert2Ex(boolean checked) {
        IMUserBeanExGroupSelect select = new IMUserBeanExGroupSelect();
        select.setUserId(getUserId());
        select.setUserNickName(getUserNickName());
        select.setUserLevel(getUserLevel());
        select.setUserHeadImg(getUserHeadImg());
        select.setIsVehicleOwner(isVehicleOwner);
        select.setUserRemark(userRemark);
        select.setGroupRemark(groupRemark);
        select.setShutUpUntil(shutUpUntil);
        select.setIsExistGroup(isExistGroup);
        select.setUserBrief(userBrief);
        select.setStatus(status);
        select.setSortLetters(getSortLetters());
        select.setChecked(checked);
        return select;
    }

}
