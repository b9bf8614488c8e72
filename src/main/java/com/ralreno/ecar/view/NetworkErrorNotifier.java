/*
 * Runnable posted by CheckInCallback.onFailure; it shows the network_error string as a toast,
 * using the owning CustomPersonalInfoView's context.
 */
package com.ralreno.ecar.view;

import cn.talririx.library.common.view.ToastHelper;

import com.ralreno.ecar.R;

class NetworkErrorNotifier implements Runnable {
    final CheckInCallback callback;

    NetworkErrorNotifier(CheckInCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastHelper.showToast(callback.owner.context, callback.owner.context.getString(R.string.network_error));
    }
}
