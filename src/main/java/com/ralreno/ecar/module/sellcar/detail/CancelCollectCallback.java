/*
 * Receives the reply to an un-favourite request and moves handling to the UI thread: a reply
 * becomes a CancelCollectResultTask carrying code and body, and a failure becomes a
 * CancelCollectErrorTask.
 */
package com.ralreno.ecar.module.sellcar.detail;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

class CancelCollectCallback extends HttpCallback2<Object> {
    final SellCarDetailPresenterImpl presenter;
    /**
     * Favourite state from before the tap; both tasks reach it and the presenter through these
     * fields, and the result task shows its negation.
     */
    final boolean collect;

    CancelCollectCallback(SellCarDetailPresenterImpl sellCarDetailPresenter, boolean isCollect) {
        this.presenter = sellCarDetailPresenter;
        this.collect = isCollect;
    }

    @Override
    public void onResponse(int code, BaseHttpBean<Object> response, HttpResponse httpResponse) {
        ThreadUtils.runOnUiThread(new CancelCollectResultTask(this, code, response));
    }

    @Override
    public void onError(Object callbackData) {
        super.onError(callbackData);
        ThreadUtils.runOnUiThread(new CancelCollectErrorTask(this));
    }
}
