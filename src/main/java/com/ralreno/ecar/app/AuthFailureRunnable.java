/*
 * Runs on the UI thread when the auth-info request errors. It closes the shared progress dialog,
 * then, if the callback has a bribery, reports onFailure with a fresh AuthInfo.
 */
package com.ralreno.ecar.app;

import cn.talririx.library.common.view.ProgressDialogHelper;

import com.ralreno.ecar.model.auth.AuthInfo;

class AuthFailureRunnable implements Runnable {
    final AuthInfoCallback callback;

    AuthFailureRunnable(AuthInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ProgressDialogHelper.getInstance().dismissProgress();
        if (callback.bribery != null) {
            AuthInfo info = new AuthInfo();
            // -100 matches none of AuthManager's STATUS constants, so the fetch wrapper in
            // checkCompanyAuth passes nothing on for it.
            info.setStatus(-100);
            callback.bribery.onFailure(info);
        }
    }
}
