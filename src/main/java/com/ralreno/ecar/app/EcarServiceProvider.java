/*
 * Router-registered service that the login and IM parts look up for session actions. It hands out
 * one login configuration, stores a new access token on the current user and persists it, and
 * opens login when no user is logged in. clearLoginInfo and showMessage both end in a logout
 * through LogoutManager.
 */
package com.ralreno.ecar.app;

import android.content.Context;

import app.route.EcarService;
import app.route.RouteNavigator;
import app.route.RoutePaths;

import cn.talririx.library.common.model.EcarLoginConifg;
import cn.talririx.library.common.user.UserManager;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * What the app hands its login and IM parts: the login screens' look, and the session's end.
 */
@Route(path = RoutePaths.SERVICE_PATH)
public class EcarServiceProvider implements EcarService {

    /**
     * Made once per provider and returned unchanged by every getLoginConfig call, whatever the
     * context.
     */
    private final EcarLoginConifg loginConfig = new EcarLoginConifg();

    @Override
    public void init(Context context) {
    }

    @Override
    public EcarLoginConifg getLoginConfig(Context context) {
        return loginConfig;
    }

    @Override
    public void clearLoginInfo() {
        LogoutManager.logoutDefault();
    }

    @Override
    public void saveToken(String token) {
        UserManager.getInstance().getUserBean().getCredential().setAccessToken(token);
        UserManager.getInstance().saveUser();
    }

    @Override
    public void checkLogin() {
        if (!UserManager.getInstance().isLoggedIn()) {
            RouteNavigator.openLoginActivity();
        }
    }

    @Override
    public void showMessage(String message) {
        // Any message here is treated as a forced logout: kickOut shows it, then logs out.
        LogoutManager.kickOut(message);
    }
}
