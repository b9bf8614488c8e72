/*
 * On the UI thread, after a failed add-favourite call, hides progress and shows the network-error
 * message when a view is attached.
 */
package com.ralreno.ecar.module.sellcar.detail;

class CollectErrorTask implements Runnable {
    final CollectCallback owner;

    CollectErrorTask(CollectCallback owner) {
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
