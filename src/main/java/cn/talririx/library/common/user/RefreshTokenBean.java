/*
 * Holds a RefreshTokenBeanV1 payload together with code and message strings. It is a plain
 * serializable object with getters and setters and no validation.
 */
package cn.talririx.library.common.user;

import java.io.Serializable;

public class RefreshTokenBean implements Serializable {

    private RefreshTokenBeanV1 data;
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public RefreshTokenBeanV1 getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(RefreshTokenBeanV1 data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
