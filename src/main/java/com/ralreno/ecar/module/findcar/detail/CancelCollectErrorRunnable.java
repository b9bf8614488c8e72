/*
 * Runs on the UI thread after a failed cancel-collect request, hiding progress and showing the
 * fixed "网络异常" text if a view is still attached.
 */
package com.ralreno.ecar.module.findcar.detail;

class CancelCollectErrorRunnable implements Runnable {
    final CancelCollectCallback callback;

    CancelCollectErrorRunnable(CancelCollectCallback callback) {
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
