/*
 * Carries a type string and the list of waiting users. Each entry reuses
 * Face2faceBean.ForumFaceUser, and waitUserInfo stays null until set.
 */
package com.ralreno.im.model;

import java.io.Serializable;
import java.util.List;

public class Face2faceTipBean implements Serializable {
    private String type;

    private List<Face2faceBean.ForumFaceUser> waitUserInfo;

    public String getType() {
        return type;
    }

    public List<Face2faceBean.ForumFaceUser> getWaitUserInfo() {
        return waitUserInfo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWaitUserInfo(List<Face2faceBean.ForumFaceUser> waitUserInfo) {
        this.waitUserInfo = waitUserInfo;
    }
}
