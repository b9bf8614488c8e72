/*
 * Receives the reply to an add-favourite request and moves handling to the UI thread. A reply
 * becomes a CollectResultTask carrying code and body, and a failure becomes a CollectErrorTask;
 * both reach the presenter and the prior favourite flag through this object's fields.
 */
package com.ralreno.ecar.module.sellcar.detail;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.sellcar.CollectAddResult;

class CollectCallback extends HttpCallback2<CollectAddResult> {
    final SellCarDetailPresenterImpl presenter;
    final boolean collect;

    CollectCallback(SellCarDetailPresenterImpl sellCarDetailPresenter, boolean isCollect) {
        this.presenter = sellCarDetailPresenter;
        this.collect = isCollect;
    }

    @Override
    public void onResponse(int code, BaseHttpBean<CollectAddResult> response, HttpResponse httpResponse) {
        // The code and body are passed on unchanged; nothing is checked before posting.
        ThreadUtils.runOnUiThread(new CollectResultTask(this, code, response));
    }

    @Override
    public void onError(Object callbackData) {
        super.onError(callbackData);
        ThreadUtils.runOnUiThread(new CollectErrorTask(this));
    }
}
