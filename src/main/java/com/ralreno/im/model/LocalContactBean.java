/*
 * Serializable pair holding a phone contact's name and number.
 */
package com.ralreno.im.model;

import java.io.Serializable;

public class LocalContactBean implements Serializable {
    private String mailName;
    private String phone;

    /**
     * Phone comes first and name second, which is the reverse of the field order. Swapping the
     * arguments silently stores each value in the other field.
     */
    public LocalContactBean(String phone, String mailName) {
        this.phone = phone;
        this.mailName = mailName;

    }

    public String getMailName() {
        return mailName;
    }

    public void setMailName(String mailName) {
        this.mailName = mailName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
