/*
 * Runs on the UI thread after an add-collect request fails, hiding progress and showing "网络异常" to
 * an attached view.
 */
package com.ralreno.ecar.module.findcar.detail;

class CollectErrorRunnable implements Runnable {
    final CollectCallback callback;

    CollectErrorRunnable(CollectCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.presenter.ifViewAttached(view -> {
            view.showProgress(false);
            view.showMessage("网络异常");
        });
    }
}
