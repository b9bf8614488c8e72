/*
 * Runnable that hides the view's progress indicator and, only when the stored result code is 200,
 * shows a success message and reports attention as off. It never reads the stored host callback.
 */
package com.ralreno.ecar.module.personalhome;

import callback.HttpCallback2;

class CancelToastTask implements Runnable {

    final PersonalHomeContract.View2 callback;
    final HttpCallback2<String> host;

    final int resultCode;

    CancelToastTask(HttpCallback2<String> host, PersonalHomeContract.View2 callback, int resultCode) {
        this.host = host;
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override public void run() {
        callback.showProgress(false);
        if (resultCode == 200) {
            callback.showMessage("取消成功");
            callback.onAttentionChanged(false);
        }
    }
}
