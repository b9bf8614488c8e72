package com.ralreno.app_login.ui;

/**
 * An event of the password pages: type says what to do ("work.set.password", "common.close");
 * the fields set are those of the constructor used (the reset flow also carries mobile and code).
 */
public class UIEvent {
    private String type;
    private String mobile;
    private String password;
    private String captcha;

    public UIEvent(String type, String password) {
        this.type = type;
        this.password = password;
    }

    public UIEvent(String type, String mobile, String password, String captcha) {
        this.type = type;
        this.mobile = mobile;
        this.password = password;
        this.captcha = captcha;
    }

    public String getType() {
        return type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getCaptcha() {
        return captcha;
    }
}
