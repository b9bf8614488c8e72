/*
 * Runs on the UI thread after the server accepts the new avatar URL. It closes the dialog and
 * shows the server's message, then loads the image. It then writes the URL into the cached user
 * and saves it before posting the profile-update event.
 */
package com.ralreno.app_login.ui;

import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.common.view.ToastHelper;

import cn.talririx.library.net.model.BaseHttpBean;

import com.bridevo.logger.Logger2;

class AvatarUploadSuccess implements Runnable {

    final AvatarUploadCallback callback;
    final BaseHttpBean bean;

    AvatarUploadSuccess(AvatarUploadCallback callback, BaseHttpBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        Logger2.log("", "onSuccess pictime=" + System.currentTimeMillis());
        ProgressDialogHelper.getInstance().dismissProgress();
        ToastHelper.showToast(callback.activity, bean.getMessage());
        callback.activity.loadAvatar(callback.avatarUrl);
        UserManager.getInstance().getUserBean().setAvatarUrl(callback.avatarUrl);
        UserManager.getInstance().saveUser();
        callback.activity.postNicknameUpdate();
    }
}
