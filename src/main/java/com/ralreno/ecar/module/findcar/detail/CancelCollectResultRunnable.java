/*
 * Applies a cancel-collect response on the UI thread: progress is hidden whatever the code, then
 * code 200 flips the collected state and any other code shows the server's message.
 */
package com.ralreno.ecar.module.findcar.detail;

import cn.talririx.library.net.model.BaseHttpBean;

class CancelCollectResultRunnable implements Runnable {
    final CancelCollectCallback callback;
    final BaseHttpBean bean;
    final int code;

    CancelCollectResultRunnable(CancelCollectCallback callback, int code, BaseHttpBean bean) {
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
                // There is no collect id after cancelling, so -1 is passed; with wasCollected true
                // the view gets setCollected(false, -1).
                view.setCollected(!wasCollected, -1);
                view.showMessage("取消收藏");
            });
        } else {
            callback.presenter.ifViewAttached(view -> view.showMessage(bean.getMessage()));
        }
    }
}
