/*
 * Receives the result of the request that AuthManager.fetchAuthInfo starts and moves both outcomes
 * onto the UI thread: errors go to AuthFailureRunnable and responses to AuthSuccessRunnable. Both
 * runnables read the manager, bribery and context fields from this callback instead of holding
 * their own.
 */
package com.ralreno.ecar.app;

import android.content.Context;

import callback.HttpCallback2;
import response.HttpResponse;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.ralreno.ecar.model.auth.AuthInfo;

class AuthInfoCallback extends HttpCallback2<AuthInfo> {
    final AuthManager manager;
    final XTBaseBribery bribery;
    final Context context;

    AuthInfoCallback(AuthManager manager, XTBaseBribery bribery, Context context) {
        this.manager = manager;
        this.bribery = bribery;
        this.context = context;
    }

    @Override
    public void onError(Object obj) {
        super.onError(obj);
        ThreadUtils.runOnUiThread(new AuthFailureRunnable(this));
    }

    @Override
    public void onResponse(int retCode, final BaseHttpBean<AuthInfo> result, HttpResponse headers) {
        // Every response is posted whatever retCode is, and AuthSuccessRunnable acts only on 200.
        ThreadUtils.runOnUiThread(new AuthSuccessRunnable(this, retCode, result));
    }
}
