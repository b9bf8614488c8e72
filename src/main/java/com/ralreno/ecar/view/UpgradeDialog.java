package com.ralreno.ecar.view;

import android.content.Context;
import android.view.View;

import cn.talririx.library.common.view.CommonDialog;

/**
 * Upgrade prompt: title with version, the release notes, and either one button (forced upgrade) or
 * cancel and confirm.
 */
public class UpgradeDialog extends CommonDialog {

    public UpgradeDialog(Context context) {
        super(context);
    }

    public void setConfirmButton(String text, View.OnClickListener onClickListener) {
        setOkButton(text, onClickListener);
    }

    public void showDialog() {
        showIfNotShowing();
    }

    public void dismissDialog() {
        dismissIfShowing();
    }
}
