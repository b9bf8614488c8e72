/*
 * Holds the login module's shared integer request code, 105.
 */
package com.ralreno.app_login;

public interface LoginConstants {
    int LOGIN_REQUEST_CODE = 105;
}
