/*
 * Serializable holder for one contact card: avatar, user id, company and position.
 */
package com.ralreno.im.model;

import java.io.Serializable;

public class IdCardBean implements Serializable {
    /**
     * These fields have no access modifier, so classes in the same package can read and write them
     * without the setters.
     */
    String headIcon;
    String userId;
    String company;
    String position;

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
