/*
 * Handles the network side of SMS verification for one scene. It receives CaptchaEvent work
 * actions on the main thread, calls CaptchaApi or LoginApi, and reports results by posting events,
 * opening a screen or finishing the activity. A successful code request posts "ui.captcher.wait",
 * which the page classes use to start their countdowns. Each request first calls
 * LoginConfig.checkInitialized and shows a loading dialog.
 */
package com.ralreno.app_login.ui;

import android.app.Activity;
import android.os.Bundle;

import account.CaptchaApi;
import account.LoginApi;

import app.account.LoginNavigator;

import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.common.view.ToastHelper;

import cn.talririx.library.net.model.BaseHttpBean;
import com.ralreno.account.model.CaptchaInfoBean;
import com.ralreno.account.model.UserInfoBean;
import com.ralreno.app_login.LoginConfig;

import callback.HttpCallback2;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaptchaPresenter extends LifecycleHelper {
    /**
     * Picks the service code sent with each request; it must be non-null for the switch in
     * getServiceCode.
     */
    private String scene;

    CaptchaPresenter(String scene,Activity activity, Bundle savedInstanceState) {
        this.scene = scene;
        attach(activity, savedInstanceState);
    }

    /**
     * Only onSuccess is overridden here, and it carries no data forward. The page's countdown
     * starts only through the event posted here.
     */
    private void requestCaptcha(String phoneNumber){
        LoginConfig.checkInitialized();
        ProgressDialogHelper.getInstance().showLoading(activity);
        CaptchaApi.sendSmsCaptcha(phoneNumber, getServiceCode(), new HttpCallback2<String>() {
            @Override
            public void onSuccess(BaseHttpBean<String> response, Response raw) {
                EventBus.getDefault().post(new CaptchaEvent("ui.captcher.wait"));
            }
        });
    }

    /**
     * "_new_device" and "bind.trilateral" share one code, "password.retrieve" has its own, and any
     * other scene sends an empty string.
     */
    private String getServiceCode(){
        String scene = this.scene;
        switch(scene){
            case "password.retrieve":
                return "SID008";
            case "_new_device":
                return "SID001";
            case "bind.trilateral":
                return "SID001";
            default:
                return "";
        }
    }

    /**
     * The two login actions share one path. The relationId extra comes from the launching intent,
     * and getStringExtra gives null when it is absent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(CaptchaEvent event) {
        switch (event.getAction()) {
            case "work.get.captcher":
                requestCaptcha(event.getPhone());
                break;
            case "work.check.captcha":
                verifyCaptcha(event.getPhone(),event.getCaptcha());
                break;
            case "work.captcha.login":
            case "work.bind.relationid":
                login(event.getPhone(),event.getCaptcha(),activity.getIntent().getStringExtra("relationId"));
                break;
        }
    }

    /**
     * A true isExist opens SetPasswordActivity in "reset.captcha" mode with the phone and code,
     * then finishes this activity. Otherwise a toast asks for the code again.
     */
    private void verifyCaptcha(String phone,String captcha){
        LoginConfig.checkInitialized();
        ProgressDialogHelper.getInstance().showLoading(activity);
        CaptchaApi.verifyCaptcha(phone, captcha, getServiceCode(), new HttpCallback2<CaptchaInfoBean>() {
            @Override
            public void onSuccess(BaseHttpBean<CaptchaInfoBean> response, Response raw) {
                if(response.getData().isExist()){
                    SetPasswordActivity.start(activity,"reset.captcha",phone,captcha);
                    activity.finish();
                } else {
                    ToastHelper.showToast(activity,"验证码错误，请重新输入");
                }
            }
        });
    }

    /**
     * On success, the LoginEvent is posted before finishing. finish only schedules closing, so
     * isTaskRoot is still checked on this activity. The login result goes to LoginNavigator only
     * when no other activity sits beneath it in the task.
     */
    private void login(String phone,String captcha,String relationId){
        LoginConfig.checkInitialized();
        ProgressDialogHelper.getInstance().showLoading(activity);
        LoginApi.loginByCaptcha(phone, captcha,relationId, new HttpCallback2<UserInfoBean>() {

            // Tells the configured net settings the request is done, and does nothing when none
            // are set.
            protected void onComplete(Object o) {
                if (LoginConfig.getNetConfig() != null) {
                    LoginConfig.getNetConfig().onRequestComplete();
                }
            }

            @Override
            public void onSuccess(BaseHttpBean<UserInfoBean> response, Response raw) {
                EventBus.getDefault().post(new LoginEvent("common.login.success",response.getData()));
                activity.finish();
                if(activity.isTaskRoot()){
                    LoginNavigator.handleLoginResult(activity, response.getData());
                }
            }
        });
    }

}
