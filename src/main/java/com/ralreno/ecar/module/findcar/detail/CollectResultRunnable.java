/*
 * Applies an add-collect response on the UI thread: progress is hidden first, then code 200 marks
 * the item collected with the new collect id, and other codes show the server's message.
 */
package com.ralreno.ecar.module.findcar.detail;

import cn.talririx.library.net.model.BaseHttpBean;

import com.ralreno.ecar.model.sellcar.CollectAddResult;

class CollectResultRunnable implements Runnable {
    final CollectCallback callback;
    final BaseHttpBean bean;
    final int code;

    CollectResultRunnable(CollectCallback callback, int code, BaseHttpBean bean) {
        this.callback = callback;
        this.code = code;
        this.bean = bean;
    }
    @Override
    public void run() {
        callback.presenter.ifViewAttached(view -> view.showProgress(false));
        if (code == 200) {
            final boolean wasCollected = callback.wasCollected;
            callback.presenter.ifViewAttached(view -> {
                // The bean field is raw, so the payload has to be cast; with wasCollected false
                // the view receives setCollected(true, collectId).
                CollectAddResult data = (CollectAddResult) bean.getData();
                view.setCollected(!wasCollected, data.getCollectId());
                view.showMessage("收藏成功");
            });
        } else {
            callback.presenter.ifViewAttached(view -> view.showMessage(bean.getMessage()));
        }
    }
}
