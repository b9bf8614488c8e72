/*
 * Defines two action-name strings: one resets the captcha and one sets a password.
 */
package com.ralreno.app_login.ui;

public interface LoginActions {
    String RESET_CAPTCHA_ACTION = "reset.captcha";
    String SET_PASSWORD_ACTION = "set.password";
}
