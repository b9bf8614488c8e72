/*
 * Handles the add-collect request that FindCarDetailPresenter.toggleCollect starts when the item
 * is not yet collected, posting a result runnable for responses and an error runnable for failures
 * so every view update runs on the UI thread.
 */
package com.ralreno.ecar.module.findcar.detail;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.sellcar.CollectAddResult;

class CollectCallback extends HttpCallback2<CollectAddResult> {
    final FindCarDetailPresenter presenter;
    /**
     * Always false when toggleCollect builds this callback, since it only does so in its
     * not-collected branch.
     */
    final boolean wasCollected;

    CollectCallback(FindCarDetailPresenter presenter, boolean wasCollected) {
        this.presenter = presenter;
        this.wasCollected = wasCollected;
    }

    @Override
    public void onResponse(int code, BaseHttpBean<CollectAddResult> data, HttpResponse h) {
        ThreadUtils.runOnUiThread(new CollectResultRunnable(this, code, data));
    }

    @Override
    public void onFailure(Object msg) {
        super.onFailure(msg);
        ThreadUtils.runOnUiThread(new CollectErrorRunnable(this));
    }
}
