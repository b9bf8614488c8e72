/*
 * Applies a finished auth-info response on the UI thread through the callback's manager and
 * bribery; it is the success counterpart of AuthFailureRunnable.
 */
package com.ralreno.ecar.app;

import cn.talririx.library.net.model.BaseHttpBean;

import com.ralreno.ecar.model.auth.AuthInfo;

class AuthSuccessRunnable implements Runnable {
    final AuthInfoCallback callback;
    final int retCode;
    final BaseHttpBean result;

    AuthSuccessRunnable(AuthInfoCallback callback, int retCode, BaseHttpBean result) {
        this.callback = callback;
        this.retCode = retCode;
        this.result = result;
    }

    @Override
    public void run() {
        // Any other retCode does nothing at all, so bribery gets no call.
        if (retCode == 200) {
            if (result.getData() != null) {
                // With data present, the record is cached, the company flag is set and the record
                // is saved to preferences before bribery hears anything.
                callback.manager.authInfo = (AuthInfo) result.getData();
                callback.manager.setCompanyTag(callback.context);
                callback.manager.saveAuthInfo(callback.context, callback.manager.authInfo);
            }
            // Only status 1 (STATUS_PASSED) counts as success. Null data and every other status go
            // to onFailure, which can therefore receive null.
            if (result.getData() != null && ((AuthInfo) result.getData()).getStatus() == 1) {
                if (callback.bribery != null) {
                    callback.bribery.onSuccess(result.getData());
                }
            } else {
                if (callback.bribery != null) {
                    callback.bribery.onFailure(result.getData());
                }
            }
        }
    }
}
