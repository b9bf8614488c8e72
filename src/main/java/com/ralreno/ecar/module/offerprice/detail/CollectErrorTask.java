/*
 * Runs on the UI thread after an add-collect request fails, hiding progress and showing a network
 * error message if the callback's presenter still has a view attached.
 */
package com.ralreno.ecar.module.offerprice.detail;

/**
 * 收藏操作错误的处理
 * 
 * 功能：
 * 1. 显示网络异常提示
 * 2. 关闭加载状态
 */
class CollectErrorTask implements Runnable {
    private final CollectCallback callback;

    CollectErrorTask(CollectCallback callback) {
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
