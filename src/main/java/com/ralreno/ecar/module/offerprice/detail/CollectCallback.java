/*
 * Receives the answer to the add-collect request sent by toggleCollect and moves all handling to
 * the UI thread: a response becomes a CollectResultTask and a failure a CollectErrorTask. Both
 * tasks read the presenter and collect state kept here.
 */
package com.ralreno.ecar.module.offerprice.detail;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.sellcar.CollectAddResult;

/**
 * 收藏操作的HTTP回调类
 * 
 * 功能：
 * 1. 处理收藏的网络请求回调
 * 2. 管理UI状态的更新
 */
class CollectCallback extends HttpCallback2<CollectAddResult> {
    final OfferPriceDetailPresenter presenter;
    /**
     * The collect state at the time of the request; on success the result task shows its opposite.
     */
    final boolean collected;

    CollectCallback(OfferPriceDetailPresenter presenter, boolean isCollect) {
        this.presenter = presenter;
        this.collected = isCollect;
    }

    @Override
    public void onResponse(int code, BaseHttpBean<CollectAddResult> result, HttpResponse _call) {
        ThreadUtils.runOnUiThread(new CollectResultTask(this, code, result));
    }

    @Override
    public void onFailure(Object error) {
        super.onFailure(error);
        ThreadUtils.runOnUiThread(new CollectErrorTask(this));
    }
}
