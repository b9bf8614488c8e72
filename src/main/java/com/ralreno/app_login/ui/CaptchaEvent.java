package com.ralreno.app_login.ui;

/**
 * An event of the captcha screen: "work." actions go from the page to CaptchaPresenter, "ui."
 * actions come back to the page.
 */
public class CaptchaEvent {
    private String action;
    private String phone;
    private String captcha;

    public CaptchaEvent(String action) {
        this.action = action;
    }

    public CaptchaEvent(String action, String phone) {
        this.action = action;
        this.phone = phone;
    }

    public CaptchaEvent(String action, String phone, String captcha) {
        this.action = action;
        this.phone = phone;
        this.captcha = captcha;
    }

    public String getAction() {
        return action;
    }

    public String getPhone() {
        return phone;
    }

    public String getCaptcha() {
        return captcha;
    }
}
