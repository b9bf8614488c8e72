/*
 * Completes a login and supplies button backgrounds for the login screens. handleLoginResult
 * caches the user as fastjson JSON in UserManager. If LoginConfig has a net config, it then hands
 * control to that config's onLoginSuccess; only that callback's onSuccess reports success and
 * routes to password setup or to navigateAfterLogin. Without a net config, handleLoginResult only
 * caches the user, while navigateAfterLogin falls back to opening the main activity. Each drawable
 * factory builds a new GradientDrawable with rounded corners and a color resource.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;

import app.route.EcarServiceLoader;
import app.route.RouteNavigator;

import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.DensityUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.ralreno.account.model.UserInfoBean;
import com.ralreno.app_login.LoginConfig;
import com.ralreno.app_login.R;
import com.ralreno.app_login.ui.SetPasswordActivity;

/**
 * 登录相关的 UI 工具 + 登录回调（业务层）。
 */
public class LoginNavigator {

    /**
     * 处理登录结果：缓存用户信息、回调登录配置的成功/失败处理、根据密码是否已设置跳转。
     */
    public static void handleLoginResult(final Activity activity, final UserInfoBean userInfo) {
        String json = com.alibaba.fastjson.JSON.toJSONString(userInfo);
        // The same serialized user is applied twice, first through setUserFromJson and then
        // through updateUserFromJson.
        UserManager.getInstance().setUserFromJson(json);
        UserManager.getInstance().updateUserFromJson(com.alibaba.fastjson.JSON.toJSONString(userInfo));
        if (LoginConfig.getNetConfig() != null) {
            LoginConfig.getNetConfig().onLoginSuccess(activity, new XTBaseBribery() {
                @Override
                public void onSuccess(Object o) {
                    LoginConfig.getNetConfig().notifyLoginSucceeded();
                    // A user whose password was never initialized goes to SetPasswordActivity with
                    // the SET_PASSWORD work type instead of continuing after login.
                    if (!userInfo.isPasswordInit()) {
                        SetPasswordActivity.startWithWorkType(activity, PasswordKeys.SET_PASSWORD);
                    } else {
                        LoginNavigator.navigateAfterLogin(activity, (android.os.Bundle) null);
                    }
                }

                @Override
                public void onFailure(Object o) {
                    // A failure only reports back to the net config; no navigation starts here.
                    super.onFailure(o);
                    LoginConfig.getNetConfig().notifyLoginFailed();
                }
            });
        }
    }

    public static GradientDrawable confirmButtonBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        // The 25 dp radius is converted to pixels for this context; confirmColor is a color
        // resource id taken from the service's login config.
        background.setCornerRadius(DensityUtils.dp2px(context, 25.0F));
        background.setColor(context.getResources().getColor(
                EcarServiceLoader.getEcarService().getLoginConfig(context).confirmColor
        ));
        return background;
    }

    public static GradientDrawable disabledButtonBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dp2px(context, 25.0F));
        background.setColor(context.getResources().getColor(R.color.color_btn_ban));
        return background;
    }

    public static GradientDrawable buttonBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dp2px(context, 5.0F));
        background.setColor(context.getResources().getColor(LoginConfig.getAccentColor(context)));
        return background;
    }

    /**
     * 登录后跳转：满足条件时进入主页面，否则交由登录配置处理。
     */
    public static void navigateAfterLogin(Context context, Bundle extras) {
        if (LoginConfig.getNetConfig() != null) {
            // The net config chooses between the main activity and its own handleAfterLogin, which
            // receives null extras.
            if (LoginConfig.getNetConfig().shouldOpenMain(context)) {
                RouteNavigator.openMainActivity();
            } else {
                LoginConfig.getNetConfig().handleAfterLogin(context, null);
            }
        } else {
            RouteNavigator.openMainActivity();
        }
    }
}
