/*
 * Work-type keys; handleLoginResult passes SET_PASSWORD to SetPasswordActivity.startWithWorkType.
 */
package app.account;

/**
 * 密码业务相关常量。
 */
public interface PasswordKeys {
    String SET_PASSWORD = "set.password";
    String RESET_CAPTCHA = "reset.captcha";
}
