/*
 * String key constants for security and account settings screens.
 */
package app.account;

/**
 * 安全/账号设置相关的 key 常量。
 */
public interface SecurityKeys {
    String PASSWORD_RETRIEVE = "password.retrieve";
    String BIND_TRILATERAL = "bind.trilateral";
    String NEW_DEVICE = "_new_device";
}
