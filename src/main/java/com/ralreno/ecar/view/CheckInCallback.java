/*
 * Handles the reply to the sign-in request sent by CustomPersonalInfoView.performCheckIn. A 200
 * reply that carries data is read into three counts and passed to CheckInResultUpdater. A failure
 * is passed to NetworkErrorNotifier. Both are posted with ThreadUtils.runOnUiThread, so the view
 * changes happen on the UI thread.
 */
package com.ralreno.ecar.view;

import android.view.View;
import android.widget.TextView;

import response.HttpResponse;

import cn.talririx.library.tool.tool.ThreadUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

class CheckInCallback extends XTBaseBribery {
    final CustomPersonalInfoView owner;
    final TextView statusText;
    final View actionView;

    CheckInCallback(CustomPersonalInfoView owner, TextView statusText, View actionView) {
        this.owner = owner;
        this.statusText = statusText;
        this.actionView = actionView;
    }

    @Override
    public void onFailure(Object s){
        super.onFailure(s);
        ThreadUtils.runOnUiThread(new NetworkErrorNotifier(this));
    }

    @Override
    public void onSuccess(Object o) {
        if ((o instanceof HttpResponse)) {
            HttpResponse response = (HttpResponse) o;
            // Non-200 replies and objects that are not an HttpResponse are dropped without any
            // message, so the check-in button keeps its current state.
            if (response.getCode() != 200)
                return;
            if (response.getJsonObject().has("data")) {
                JSONObject data = JSON.parseObject(response.getString("data"));
                // fastjson's getIntValue yields 0 for an absent key, so a reply without integral
                // makes the updater show the already-checked-in toast instead of the score dialog.
                int score = data.getIntValue("integral");
                int extraScore = data.getIntValue("integral1");
                int days = data.getIntValue("days");
                ThreadUtils.runOnUiThread(new CheckInResultUpdater(this,score,days,extraScore));
            }
        }
    }
}
