/*
 * Plain data holder for an admin token and its expiresIn count as an int; nothing here computes an
 * expiry moment or checks the token.
 */
package com.ralreno.account.model;

import com.bridevo.tool.tool.KeepNotProguard;

@KeepNotProguard
public class SDKLoginBean {
    private int expiresIn;
    private String adminToken;

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getAdminToken() {
        return adminToken;
    }

    public void setAdminToken(String adminToken) {
        this.adminToken = adminToken;
    }
}
