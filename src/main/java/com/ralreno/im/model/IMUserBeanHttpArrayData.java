/*
 * Code and message can only be read, while setData lets the user list be replaced after the reply
 * is read.
 */
package com.ralreno.im.model;

import java.io.Serializable;
import java.util.List;

/**
 * A server reply whose data is a list of users.
 */
public class IMUserBeanHttpArrayData implements Serializable {
    private int code;
    private String message;
    private List<IMUserBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<IMUserBean> getData() {
        return data;
    }

    public void setData(List<IMUserBean> data) {
        this.data = data;
    }
}
