/*
 * Receives the "work.set.password" UIEvent that the password pages post, on the main thread, and
 * turns it into a signed network call chosen by pageType. A reset sends the mobile, captcha and
 * new password, and on success shows a toast and closes the screen. A first-time set sends the
 * password alone. On success it stores the returned access token on the current user, saves the
 * user, posts a "login.success" LoginEvent and starts post-login navigation. Both calls check that
 * LoginConfig is initialized and show a loading dialog before the request.
 */
package com.ralreno.app_login.ui;

import android.app.Activity;
import android.os.Bundle;

import app.account.LoginNavigator;
import session.SessionHolder;

import account.PasswordApi;

import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.common.view.ToastHelper;

import cn.talririx.library.net.model.BaseHttpBean;
import com.ralreno.account.model.UserInfoBean;
import com.ralreno.app_login.LoginConfig;

import callback.HttpCallback2;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处理设置密码和找回密码的请求
 */
public class SetPasswordHandler extends LifecycleHelper {

    /**
     * Must match the pageType the page was built with. The page posts the same event type for both
     * flows, so only this value tells them apart.
     */
    private String pageType;

    SetPasswordHandler(String pageType, Activity hostActivity, Bundle extras) {
        this.pageType = pageType;
        // pageType is set first so it is ready before attach runs.
        attach(hostActivity, extras);
    }

    private void setPasswordRemote(String password) {
        LoginConfig.checkInitialized();
        ProgressDialogHelper.getInstance().showLoading(activity);
        PasswordApi.initPasswordSigned(activity, password, new HttpCallback2<UserInfoBean.CredentialBean>() {
            @Override
            public void onSuccess(BaseHttpBean<UserInfoBean.CredentialBean> data, Response response) {
                // Only the access token on the existing credential is replaced. The user is then
                // saved so the new token is persisted.
                UserManager.getInstance().getUserBean().getCredential().setAccessToken(data.getData().getAccessToken());
                UserManager.getInstance().saveUser();
                ToastHelper.showToast(activity, "\u8bbe\u7f6e\u5bc6\u7801\u6210\u529f");
                // 发布登陆成功事件
                EventBus.getDefault().post(new LoginEvent("login.success", SessionHolder.getSession()));
                LoginNavigator.navigateAfterLogin(activity, null);
                activity.finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(UIEvent event) {
        switch (event.getType()) {
            case "work.set.password":
                switch (pageType) {
                    case "reset.captcha":
                        // The event getters match the page's four-argument UIEvent: mobile is used
                        // as the username, then the new password, then the captcha.
                        resetPasswordRemote(event.getMobile(), event.getPassword(), event.getCaptcha());
                        break;
                    case "set.password":
                        // 设置用户密码
                        setPasswordRemote(event.getPassword());
                        break;
                }
                break;
        }


    }

    private void resetPasswordRemote(String username, String newPassword, String code) {
        LoginConfig.checkInitialized();
        ProgressDialogHelper.getInstance().showLoading(activity);
        // The API takes the code before the new password, the reverse of this method's parameter
        // order.
        PasswordApi.resetPasswordSigned(activity, username, code, newPassword, new HttpCallback2<UserInfoBean.CredentialBean>() {
            @Override
            public void onSuccess(BaseHttpBean<UserInfoBean.CredentialBean> data, Response response) {
                ToastHelper.showToast(activity, "\u627e\u56de\u5bc6\u7801\u6210\u529f");
                activity.finish();
            }
        });
    }

}
