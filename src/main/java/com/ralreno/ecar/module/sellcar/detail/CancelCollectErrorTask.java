/*
 * On the UI thread, after a failed un-favourite call, hides progress and shows the network-error
 * message if a view is attached.
 */
package com.ralreno.ecar.module.sellcar.detail;

class CancelCollectErrorTask implements Runnable {
    final CancelCollectCallback owner;

    CancelCollectErrorTask(CancelCollectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.presenter.ifViewAttached(view -> {
            view.showProgress(false);
            view.showMessage("网络异常");
        });
    }
}
