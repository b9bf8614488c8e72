/*
 * Holds one error entry as four strings: domain, reason, location type and field. Each has a plain
 * getter and setter with no checks or defaults, so any field that was never set reads as null.
 */
package cn.talririx.library.net.model;

public class BaseErrorBean {

    private String domain;
    private String reason;
    private String locationType;
    private String field;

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
