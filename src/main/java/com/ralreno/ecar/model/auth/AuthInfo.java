/*
 * Top-level certification record that AuthManager caches and stores as JSON. It holds a status
 * compared with AuthManager's STATUS constants, its display name, and a detail that may be null,
 * which AuthManager checks before using it.
 */
package com.ralreno.ecar.model.auth;

import java.io.Serializable;

/**
 * 认证信息
 */
public class AuthInfo implements Serializable {
    private AuthDetail detail;
    private int status;
    private String statusName;

    public AuthDetail getDetail() {
        return detail;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setDetail(AuthDetail detail) {
        this.detail = detail;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }


}
