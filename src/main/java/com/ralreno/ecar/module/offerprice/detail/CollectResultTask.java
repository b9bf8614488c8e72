/*
 * Runs on the UI thread with the code and body of an add-collect response and either flips the
 * page's collect state or shows the server message.
 */
package com.ralreno.ecar.module.offerprice.detail;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;

import com.ralreno.ecar.model.sellcar.CollectAddResult;

/**
 * 处理收藏结果的UI更新
 * 
 * 功能：
 * 1. 成功时更新页面的收藏状态
 * 2. 将返回的收藏ID传给页面
 */
class CollectResultTask implements Runnable {
    private final CollectCallback callback;
    private final int code;
    private final BaseHttpBean<CollectAddResult> result;

    CollectResultTask(CollectCallback callback, int code, BaseHttpBean<CollectAddResult> result) {
        this.callback = callback;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        // Progress is hidden before the code check, so it is cleared on both the success and the
        // error path.
        callback.presenter.ifViewAttached(view -> view.showProgress(false));
        if (code == 200) {
            // On 200 the view gets the opposite of the state sent, e.g. false becomes true, plus
            // the collect ID from the response, which toggleCollect later passes to cancelCollect.
            callback.presenter.ifViewAttached((BasePresenter.ViewAction<OfferPriceDetailContract.View2>) view -> 
                view.showCollectState(!callback.collected, result.getData().getCollectId()));
        } else {
            callback.presenter.ifViewAttached(view -> view.showMessage(result.getMessage()));
        }
    }
}
