/*
 * A single message type carried over EventBus for every step of login; the type string decides
 * what it means, and only the fields that type needs are filled. Views post work events with a
 * phone plus a captcha or password. The handler posts the captcha-wait event back. A common
 * success event carries the user info.
 */
package com.ralreno.app_login.ui;

import com.ralreno.account.model.UserInfoBean;

public class LoginEvent {
    public static final String LOGIN_SUCCESS_EVENT = "login.success";
    public static final String COMMON_LOGIN_SUCCESS_EVENT = "common.login.success";
    public static final String ACTIVITY_CLOSE_EVENT = "activity.close";
    /**
     * The work and UI type strings are package-private, so only classes in this package can build
     * or match those events; the success and close types are public.
     */
    static final String GET_CAPTCHA_EVENT = "work.get.captcher";
    static final String PASSWORD_LOGIN_EVENT = "work.password.login";
    static final String CAPTCHA_LOGIN_EVENT = "work.captcher.login";
    static final String QQ_LOGIN_EVENT = "work.qq.login";
    static final String WECHAT_LOGIN_EVENT = "work.wechat.login";
    static final String CAPTCHA_WAIT_EVENT = "ui.captcher.wait";
    private String type;
    private String phone;
    private String captcha;
    private String password;
    private UserInfoBean userInfo;

    public LoginEvent(String type) {
        this.type = type;
    }

    /**
     * Only this package can pair a type with a phone; the captcha or password is added afterwards
     * through its setter.
     */
    LoginEvent(String type, String phone) {
        this.type = type;
        this.phone = phone;
    }

    public LoginEvent(String type, UserInfoBean userInfo) {
        this.type = type;
        this.userInfo = userInfo;
    }

    public String getCaptcha() {
        return captcha;
    }

    String getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
