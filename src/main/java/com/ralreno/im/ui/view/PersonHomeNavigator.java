/*
 * Opens a user's personal home page through the route navigator, passing the user id and an empty
 * car source id in a bundle, with request code 0.
 */
package com.ralreno.im.ui.view;

import android.app.Activity;
import android.os.Bundle;

import app.route.RouteNavigator;

/**
 * 个人主页跳转工具类
 * 用于统一处理跳转色友个人主页的逻辑
 */
public class PersonHomeNavigator {

    /**
     * 跳转到色友个人主页
     *
     * @param activity 当前Activity
     * @param userId   用户ID
     */
    public static void openPersonHome(Activity activity, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("carSourceId", "");
        RouteNavigator.navigateForResultWithBundle("/app_ecar/main_person_home", activity, 0, bundle);
    }
}
