/*
 * Sets the sign-in button's first appearance from the status code: 0 means not checked in, and any
 * other value means checked in.
 */
package com.ralreno.ecar.view;

import android.graphics.drawable.Drawable;

import com.ralreno.ecar.R;

class CheckInStatusUpdater implements Runnable {
    final CheckInStatusCallback callback;
    final int status;

    CheckInStatusUpdater(CheckInStatusCallback callback, int status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void run() {
        // Status 0 gives the plain label, a leading checkin_nor icon, white text and a clickable
        // action view. Any other value gives the checked-in label, no icon, the price colour and a
        // non-clickable view, which matches what CheckInResultUpdater applies after a sign-in.
        callback.statusText.setText(status == 0 ? "签到" : "已签到");
        callback.statusText.setSelected(status != 0);
        callback.actionView.setClickable(status == 0);
        callback.statusText.setTextColor(status == 0
                ? -1 : callback.owner.context.getResources().getColor(R.color.offer_price_info_price));
        if (status == 0) {
            Drawable drawable = callback.owner.getResources().getDrawable(R.drawable.checkin_nor);
            callback.statusText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            callback.statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        callback.actionView.setBackgroundResource(status == 0 ? R.drawable.bg_not_checked : R.drawable.bg_checked);
    }
}
