/*
 * Applies an add-favourite reply on the UI thread. Progress is hidden first in every case; then a
 * 200 code shows the new state with the favourite id from the reply and a success message, while
 * any other code shows the server's message.
 */
package com.ralreno.ecar.module.sellcar.detail;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;

import com.ralreno.ecar.model.sellcar.CollectAddResult;

class CollectResultTask implements Runnable {
    final CollectCallback owner;
    final int code;
    final BaseHttpBean response;

    CollectResultTask(CollectCallback owner, int code, BaseHttpBean response) {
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
            CollectCallback callback = owner;
            BasePresenter presenter = callback.presenter;
            boolean b = callback.collect;
            presenter.ifViewAttached((BasePresenter.ViewAction<SellCarDetailContract.SellCarDetailView>) view -> {
                // The body's data is cast to CollectAddResult and its id goes to the view with the
                // state, the kind of id toggleCollect needs to cancel later; with collect false,
                // the state shown becomes true.
                view.showCollectState(!b, ((CollectAddResult) response.getData()).getCollectId());
                view.showMessage("收藏成功");
            });
        } else {
            owner.presenter.ifViewAttached(view -> {
                view.showMessage(response.getMessage());
            });
        }
    }
}
