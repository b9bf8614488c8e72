/*
 * Response envelope with a code, a message and a list of UserBeanV1. It can convert those users
 * into IMUserBean objects.
 */
package com.ralreno.im.model;

import cn.talririx.library.common.user.UserBeanV1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInGroupBean implements Serializable{

    public String code;
    public String message;
    public List<UserBeanV1> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<UserBeanV1> getData() {
        return data;
    }

    /**
     * Builds a fresh IMUserBean for each user, in the same order. It copies the id, nickname and
     * level, maps avatarUrl to head image and introduction to brief. A null data list throws
     * NullPointerException, and an empty one yields an empty result.
     */
    public List<IMUserBean> getIMUsers() {
        List<IMUserBean> resluts = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            IMUserBean userBean = new IMUserBean();
            UserBeanV1 user = data.get(i);
            userBean.setUserId(user.getUserId());
            userBean.setUserNickName(user.getNickName());
            userBean.setUserLevel(user.getLevel());
            userBean.setUserHeadImg(user.getAvatarUrl());
            userBean.setUserBrief(user.getIntroduction());
            resluts.add(userBean);
        }
        return resluts;
    }
    public void setData(List<UserBeanV1> data) {
        this.data = data;
    }

}
