/*
 * Close listener handed to each CheckInDialog that CheckInResultUpdater opens; it holds a
 * reference back to the updater that created it.
 */
package com.ralreno.ecar.view;

import android.app.Dialog;

import com.ralreno.ecar.module.integral.CheckInDialog;

class CheckInDialogListener implements CheckInDialog.CloseListener {
    final CheckInResultUpdater resultUpdater;

    CheckInDialogListener(CheckInResultUpdater resultUpdater) {
        this.resultUpdater = resultUpdater;
    }

    @Override
    public void onClose(Dialog dialog, boolean result) {

    }
}
