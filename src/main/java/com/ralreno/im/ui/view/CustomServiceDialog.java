package com.ralreno.im.ui.view;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Shown when the customer service accounts could not be fetched: customer service can't be
 * reached now.
 */
public class CustomServiceDialog {

    private final AlertDialog dialog;

    public CustomServiceDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("联系客服")
                .setMessage("客服暂时无法接通，请稍后再试")
                .setPositiveButton("知道了", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
