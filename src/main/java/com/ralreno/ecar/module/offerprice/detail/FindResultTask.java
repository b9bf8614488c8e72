/*
 * Runs on the UI thread with a cancel-collect response and either flips the page's collect state
 * or shows the server message.
 */
package com.ralreno.ecar.module.offerprice.detail;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;

/**
 * 处理取消收藏结果的UI更新任务
 * 
 * 功能：
 * 1. 成功时更新页面的收藏状态
 * 2. 失败时显示返回的提示信息
 */
class FindResultTask implements Runnable {
    private final FindCallback callback;
    private final int code;
    private final BaseHttpBean response;

    FindResultTask(FindCallback callback, int code, BaseHttpBean response) {
        this.callback = callback;
        this.code = code;
        this.response = response;
    }

    @Override
    public void run() {
        // Hidden before the code check, so progress clears on both paths.
        callback.presenter.ifViewAttached(view -> view.showProgress(false));
        if (code == 200) {
            callback.presenter.ifViewAttached((BasePresenter.ViewAction<OfferPriceDetailContract.View2>) view ->
                    view.showCollectState(!callback.collected, -1));
        } else {
            callback.presenter.ifViewAttached(view -> view.showMessage(response.getMessage()));
        }
    }
}
