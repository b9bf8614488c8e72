/*
 * Applies a finished sign-in on the UI thread: it shows either a score dialog or a toast, then
 * gives the sign-in button its checked-in look and disables it. It reaches the context, status
 * text and action view through the CheckInCallback that created it.
 */
package com.ralreno.ecar.view;

import cn.talririx.library.common.view.ToastHelper;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.integral.CheckInDialog;

class CheckInResultUpdater implements Runnable {
    final CheckInCallback callback;
    final int integral;
    final int days;
    final int extraIntegral;

    CheckInResultUpdater(CheckInCallback callback, int integral, int days, int extraIntegral) {
        this.callback = callback;
        this.integral = integral;
        this.days = days;
        this.extraIntegral = extraIntegral;
    }

    @Override
    public void run() {
        // A positive score opens the dialog, while 0 (also what a missing integral field parses
        // to) shows the toast; for example integral 5, days 3 and extraIntegral 10 show a score of
        // 5 and a description naming 3 days and 10 points.
        if (integral > 0) {
            CheckInDialog dialog = new CheckInDialog(callback.owner.context, R.style.easy_dialog_style, new CheckInDialogListener(this));
            dialog.setScoreValue(String.valueOf(integral))
                    .setDescription("已连续签到" + days + "天，明天可领" + String.valueOf(extraIntegral) + "积分").show();
        } else {
            ToastHelper.showToast(callback.owner.context, callback.owner.context.getString(R.string.checkin_already_tip));
        }

        callback.statusText.setText("已签到");
        callback.statusText.setSelected(true);
        callback.statusText.setTextColor(callback.owner.context.getResources().getColor(R.color.offer_price_info_price));
        callback.statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // This runs in both branches, so after any successful reply further taps no longer reach
        // performCheckIn.
        callback.actionView.setClickable(false);
        callback.actionView.setBackgroundResource(R.drawable.bg_checked);
    }
}
