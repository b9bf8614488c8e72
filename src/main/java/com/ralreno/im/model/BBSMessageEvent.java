/*
 * Carries a post-related event: a type string plus an optional user, post, activity id and list
 * position, with no logic beyond accessors.
 */
package com.ralreno.im.model;

import java.io.Serializable;

public class BBSMessageEvent implements Serializable {

    private String type;
    private IMUserBean userBean;
    private BBSBean bbsBean;
    /**
     * A primitive int, so it reads 0 when no activity id was set.
     */
    private int activityId;
    /**
     * Starts at -1 instead of 0, so a receiver can tell "no position given" from the first row.
     * Any value passed to setPos replaces it.
     */
    private int pos=-1;


    public int getActivityId() {
        return activityId;
    }

    public BBSBean getBbsBean() {
        return bbsBean;
    }

    public int getPos() {
        return pos;
    }

    public String getType() {
        return type;
    }

    public IMUserBean getUserBean() {
        return userBean;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setBbsBean(BBSBean bbsBean) {
        this.bbsBean = bbsBean;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setUserBean(IMUserBean userBean) {
        this.userBean = userBean;
    }
}
