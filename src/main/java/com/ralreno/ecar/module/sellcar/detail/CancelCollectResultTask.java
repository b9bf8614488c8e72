/*
 * Applies an un-favourite reply on the UI thread. Progress is hidden first in every case; then a
 * 200 code flips the shown favourite state and confirms, while any other code shows the server's
 * message.
 */
package com.ralreno.ecar.module.sellcar.detail;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;

class CancelCollectResultTask implements Runnable {
    final CancelCollectCallback owner;
    final int code;
    final BaseHttpBean response;

    CancelCollectResultTask(CancelCollectCallback owner, int code, BaseHttpBean response) {
        this.owner = owner;
        this.code = code;
        this.response = response;
    }

    @Override
    public void run() {
        owner.presenter.ifViewAttached(view -> {
            view.showProgress(false);
        });
        if (code == 200) {
            CancelCollectCallback callback = owner;
            BasePresenter presenter = callback.presenter;
            boolean b = callback.collect;
            presenter.ifViewAttached((BasePresenter.ViewAction<SellCarDetailContract.SellCarDetailView>) view -> {
                // The id is passed as -1 rather than read from the reply, whose data is never read
                // here; with collect true, the state shown becomes false.
                view.showCollectState(!b, -1);
                view.showMessage("取消收藏");
            });
        } else {
            owner.presenter.ifViewAttached(view -> {
                view.showMessage(response.getMessage());
            });
        }
    }
}
