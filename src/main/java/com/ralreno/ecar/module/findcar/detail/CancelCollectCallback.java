/*
 * Receives the result of a cancel-collect request started by FindCarDetailPresenter.toggleCollect
 * and moves all view work onto the UI thread, posting a result runnable for a response and an
 * error runnable for a failure.
 */
package com.ralreno.ecar.module.findcar.detail;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

class CancelCollectCallback extends HttpCallback2<Object> {
    final FindCarDetailPresenter presenter;
    /**
     * Collected state from before the request; the result runnable shows its negation.
     */
    final boolean wasCollected;

    CancelCollectCallback(FindCarDetailPresenter presenter, boolean wasCollected) {
        this.presenter = presenter;
        this.wasCollected = wasCollected;
    }

    @Override
    public void onResponse(int code, BaseHttpBean<Object> data, HttpResponse h) {
        ThreadUtils.runOnUiThread(new CancelCollectResultRunnable(this, code, data));
    }

    @Override
    public void onFailure(Object msg) {
        super.onFailure(msg);
        ThreadUtils.runOnUiThread(new CancelCollectErrorRunnable(this));
    }
}
