/*
 * Handles the server reply to saving a new avatar URL by posting AvatarUploadSuccess or
 * AvatarUploadError to the activity's UI thread. The URL is held here because the success path
 * uses it, not the response body, to show and store the avatar.
 */
package com.ralreno.app_login.ui;

import cn.talririx.library.net.model.BaseHttpBean;

import callback.HttpCallback2;

import okhttp3.Response;

class AvatarUploadCallback extends HttpCallback2<String> {

    final MemberUserInfoActivity activity;
    final String avatarUrl;

    AvatarUploadCallback(MemberUserInfoActivity activity, String avatarUrl) {
        this.activity = activity;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onFailure(Object bean) {
        super.onFailure(bean);
        activity.runOnUiThread(new AvatarUploadError(this));
    }

    @Override
    public void onSuccess(BaseHttpBean<String> bean, Response response) {
        activity.runOnUiThread(new AvatarUploadSuccess(this, bean));
    }
}
