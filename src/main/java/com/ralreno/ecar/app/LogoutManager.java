package com.ralreno.ecar.app;

import android.app.Activity;

import app.route.RouteNavigator;

import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.im.imui.ImChatManager;

/**
 * Ends the user's session.
 */
public class LogoutManager {

    /**
     * Forgets the stored user and its tokens.
     */
    public static void clearUserInfo() {
        // the IM session ends with the app's (it reads the user, so before the user is forgotten)
        ImChatManager.logoutWithInfoUpdate();
        UserManager.getInstance().logout();
    }

    /**
     * Forgets the user and opens the login screen.
     */
    public static void logoutDefault() {
        clearUserInfo();
        RouteNavigator.openLoginActivity();
    }

    /**
     * The server ended the session (code 10008010): its message is shown, then the user logs out.
     */
    public static void kickOut(final String message) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showToast(XTBaseApplication.getContext(), message);
            }
        });
        logoutDefault();
    }

    /**
     * Closes every screen of the app.
     */
    public static void exitApp() {
        Activity activity = ((EcarApplication) XTBaseApplication.getInstance()).getCurrentActivity();
        if (activity != null) {
            activity.finishAffinity();
        }
    }
}
