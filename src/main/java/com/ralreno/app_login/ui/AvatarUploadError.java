/*
 * Closes the loading dialog and shows a network-error toast on the UI thread after saving the
 * avatar URL fails.
 */
package com.ralreno.app_login.ui;

import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.common.view.ToastHelper;

import com.ralreno.app_login.R;

class AvatarUploadError implements Runnable {

    final AvatarUploadCallback callback;

    AvatarUploadError(AvatarUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ProgressDialogHelper.getInstance().dismissProgress();
        ToastHelper.showToast(callback.activity, callback.activity.getString(R.string.network_error1));
    }
}
