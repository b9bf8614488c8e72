/*
 * Request side of the change-password screen. As a LifecycleHelper it receives events through
 * onWorkEvent. For a SetPasswordEvent tagged work.set.password it calls
 * PasswordApi.modifyPasswordSigned with the old and new passwords. The loading dialog, the success
 * toast, finishing the activity and the PayloadHolder broadcast all run on the main thread via
 * ThreadUtils.
 */
package com.ralreno.app_login.ui.modify;

import android.app.Activity;
import android.os.Bundle;

import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.tool.tool.ThreadUtils;

import cn.talririx.library.net.model.BaseHttpBean;
import com.ralreno.account.model.UserInfoBean;
import com.ralreno.app_login.LoginConfig;
import com.ralreno.app_login.ui.LifecycleHelper;

import account.PasswordApi;
import app.account2.PayloadHolder;
import callback.HttpCallback2;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ModifyPasswordWorker extends LifecycleHelper {

    ModifyPasswordWorker(Activity activity, Bundle savedInstanceState) {
        attach(activity, savedInstanceState);
    }

    @Override
    public void onWorkEvent(Object event) {
        if (event instanceof SetPasswordEvent) {
            SetPasswordEvent setPasswordEvent = (SetPasswordEvent) event;
            // Only the tag the presenters post is handled; any other tag falls through to the
            // empty default and is ignored.
            switch (setPasswordEvent.getTag()) {
                case "work.set.password":
                    changePassword(setPasswordEvent.getNewPassword(), setPasswordEvent.getOldPassword());
                    break;
                default:
            }
        }
    }


    private void changePassword(String newPassword, String oldPassword) {
        LoginConfig.checkInitialized();
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialogHelper.getInstance().showLoading(activity);
            }
        });
        // Argument order differs from changePassword's own: the API takes the old password first,
        // then the new one.
        PasswordApi.modifyPasswordSigned(activity, oldPassword, newPassword, new HttpCallback2<UserInfoBean.CredentialBean>() {

            @Override
            public void onSuccess(BaseHttpBean<UserInfoBean.CredentialBean> data, Response response) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogHelper.getInstance().dismissProgress();
                        ToastHelper.showToast(activity, "修改密码成功");
                        activity.finish();
                        // The success broadcast is posted right after finish(), and the whole
                        // block runs 3000 ms after the response arrives, so listeners learn of the
                        // change only after that delay.
                        EventBus.getDefault().post(
                                new PayloadHolder("tag_change_password_success"));
                    }
                }, 3000L);
            }
        });

    }
}
