/*
 * Holds one error entry as four string fields: domain, field, location type and reason. Each has a
 * plain getter and setter with no validation or defaults, so an unset field reads as null.
 */
package com.bridevo.net.model;

import com.bridevo.tool.tool.KeepNotProguard;

@KeepNotProguard
public class BaseErrorBean {
    private String domain;
    private String field;
    private String locationType;
    private String reason;

    public String getDomain() {
        return domain;
    }

    public String getField() {
        return field;
    }

    public String getLocationType() {
        return locationType;
    }

    public String getReason() {
        return reason;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
