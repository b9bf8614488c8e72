/*
 * Performs the network side of login in response to LoginEvents delivered on the main thread;
 * onWorkEvent picks the request from the event type and ignores types it does not list. Each
 * request shows the shared loading dialog, calls the captcha or login API and reacts in the
 * callback. A sent SMS code is reported back by posting the captcha-wait event that starts the
 * views' countdown. A login result goes with the host activity to
 * LoginNavigator.handleLoginResult, and a failed login notifies the configured login listener when
 * one is set.
 */
package com.ralreno.app_login.ui;

import android.app.Activity;
import android.os.Bundle;

import cn.talririx.library.common.view.ProgressDialogHelper;

import cn.talririx.library.net.model.BaseHttpBean;
import com.ralreno.account.model.UserInfoBean;
import com.ralreno.app_login.LoginConfig;

import account.CaptchaApi;
import account.LoginApi;

import app.account.LoginNavigator;

import callback.HttpCallback2;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginEventHandler extends LifecycleHelper {
    private String loginTag = "login";

    /**
     * Attaches at once with the host activity and params; the activity field used by every request
     * and navigation below is inherited, not declared here.
     */
    LoginEventHandler(Activity activity, Bundle params) {
        this.attach(activity, params);
    }

    /**
     * Main-thread delivery matters because the branches show dialogs and start activities; the
     * phone, password and captcha read here are the ones the views set before posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(LoginEvent event) {
        switch (event.getType()) {
            case LoginEvent.GET_CAPTCHA_EVENT:
                requestCaptcha(event.getPhone());
                break;
            case LoginEvent.PASSWORD_LOGIN_EVENT:
                loginByPassword(event.getPhone(), event.getPassword());
                break;
            case LoginEvent.CAPTCHA_LOGIN_EVENT:
                loginByCaptcha(event.getPhone(), event.getCaptcha());
                break;
            case LoginEvent.QQ_LOGIN_EVENT:
                startQqLogin();
                break;
            case LoginEvent.WECHAT_LOGIN_EVENT:
                startWechatLogin();
                break;
            // A common success event skips the network and hands its attached user info straight
            // to the same navigation used after a successful API login.
            case LoginEvent.COMMON_LOGIN_SUCCESS_EVENT:
                LoginNavigator.handleLoginResult(activity, event.getUserInfo());
                break;
        }
    }

    private void startWechatLogin() {
    }

    private void loginByCaptcha(String phone, String captcha) {
        // LoginConfig.checkInitialized runs before each request, ahead of the loading dialog.
        LoginConfig.checkInitialized();
        ProgressDialogHelper.getInstance().showLoading(activity);
        LoginApi.loginByCaptcha(phone, captcha, "",
                new HttpCallback2<UserInfoBean>() {
                    @Override
                    public void onError(Object data) {
                        super.onError(data);
                        if (LoginConfig.getLoginListener() != null) {
                            LoginConfig.getLoginListener().onLoginFailed();
                        }
                    }

                    @Override
                    public void onSuccess(BaseHttpBean<UserInfoBean> httpModel, Response response) {
                        LoginNavigator.handleLoginResult(activity, httpModel.getData());
                    }
                });
    }

    /**
     * On success the dialog is dismissed and then the wait event is posted, so the views start
     * their countdown and block further sends. On error only the dialog is dismissed, so no
     * countdown starts and the user can request a code again at once.
     */
    private void requestCaptcha(String phone) {
        LoginConfig.checkInitialized();
        ProgressDialogHelper.getInstance().showLoading(activity);
        CaptchaApi.sendDefaultSmsCaptcha(phone, new HttpCallback2<String>() {
            @Override
            public void onSuccess(BaseHttpBean<String> httpModel, Response response) {
                ProgressDialogHelper.getInstance().dismissProgress();
                EventBus.getDefault().post(new LoginEvent(LoginEvent.CAPTCHA_WAIT_EVENT));
            }

            @Override
            public void onError(Object data) {
                super.onError(data);
                ProgressDialogHelper.getInstance().dismissProgress();
            }
        });
    }

    private void loginByPassword(String phone, String password) {
        LoginConfig.checkInitialized();
        ProgressDialogHelper.getInstance().showLoading(activity);
        // Uses the signed password login, which also takes the activity; success and failure are
        // handled the same way as in the captcha login.
        LoginApi.loginByPasswordSigned(activity,
                "", "", phone, password,
                new HttpCallback2<UserInfoBean>() {
                    @Override
                    public void onError(Object data) {
                        super.onError(data);
                        // Only BaseHttpBean errors can redirect. Every error notifies the login
                        // listener.
                        if (data instanceof BaseHttpBean) {
                            // login from a new device needs captcha verification
                            if ("10032015".equals(((BaseHttpBean) data).getCode())) {
                                CaptchaActivity.startWithPhone(phone,
                                        activity, "_new_device");
                            }
                        }
                        if (LoginConfig.getLoginListener() != null) {
                            LoginConfig.getLoginListener().onLoginFailed();
                        }
                    }

                    @Override
                    public void onSuccess(BaseHttpBean<UserInfoBean> httpModel, Response response) {
                        LoginNavigator.handleLoginResult(activity, httpModel.getData());
                    }
                });
    }

    private void startQqLogin() {
    }

    private void onLoginError(String errorMessage) {
    }
}
