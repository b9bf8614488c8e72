/*
 * Receives the answer to the cancel-collect request sent by toggleCollect and hands it to the UI
 * thread as a FindResultTask on response or a FindErrorTask on failure. Both tasks read the
 * presenter and collect state kept here.
 */
package com.ralreno.ecar.module.offerprice.detail;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

/**
 * 收藏操作的HTTP回调类
 * 
 * 功能：
 * 1. 处理取消收藏的网络请求回调
 * 2. 管理UI状态的更新
 */
class FindCallback extends HttpCallback2<Object> {
    final OfferPriceDetailPresenter presenter;
    final boolean collected;

    FindCallback(OfferPriceDetailPresenter presenter, boolean isCollect) {
        this.presenter = presenter;
        this.collected = isCollect;
    }

    @Override
    public void onResponse(int code, BaseHttpBean<Object> response, HttpResponse _call) {
        ThreadUtils.runOnUiThread(new FindResultTask(this, code, response));
    }

    @Override
    public void onFailure(Object error) {
        super.onFailure(error);
        ThreadUtils.runOnUiThread(new FindErrorTask(this));
    }
}
