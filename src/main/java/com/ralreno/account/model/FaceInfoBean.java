/*
 * Plain data holder for an int time_used and the strings request_id and biz_token, each with a
 * getter and setter; the fields keep their snake_case spelling.
 */
package com.ralreno.account.model;

import com.bridevo.tool.tool.KeepNotProguard;

@KeepNotProguard
public class FaceInfoBean {
    /**
     * Reads as 0 until it is set.
     */
    private int time_used;
    private String request_id;
    private String biz_token;

    public int getTime_used() {
        return time_used;
    }

    public void setTime_used(int time_used) {
        this.time_used = time_used;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getBiz_token() {
        return biz_token;
    }

    public void setBiz_token(String biz_token) {
        this.biz_token = biz_token;
    }
}
