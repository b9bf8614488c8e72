/*
 * Serializable data holder for a timestamp and a salt, both kept as strings. It declares no
 * serialVersionUID, so the JVM computes one from the class shape.
 */
package com.ralreno.account.model;

import com.bridevo.tool.tool.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class ServiceTimeBean implements Serializable {

    private String timestamp;
    private String salt;

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }


    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
