/*
 * Handles the reply to the status query that CustomPersonalInfoView.setupSignIn sends when the
 * sign-in layout is built. A 200 reply with a data object has its status read and passed to
 * CheckInStatusUpdater on the UI thread. A failure only reaches the base class handler and shows
 * nothing here.
 */
package com.ralreno.ecar.view;

import android.view.View;
import android.widget.TextView;

import response.HttpResponse;

import cn.talririx.library.tool.tool.ThreadUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

class CheckInStatusCallback extends XTBaseBribery {
    final CustomPersonalInfoView owner;
    final TextView statusText;
    final View actionView;

    CheckInStatusCallback(CustomPersonalInfoView owner, TextView statusText, View actionView) {
        this.owner = owner;
        this.statusText = statusText;
        this.actionView = actionView;
    }

    @Override
    public void onFailure(Object o) {
        super.onFailure(o);
    }

    @Override
    public void onSuccess(Object o) {
        if ((o instanceof HttpResponse)) {
            HttpResponse response = (HttpResponse) o;
            if (response.getCode() != 200)
                return;
            if (response.getJsonObject().has("data")) {
                JSONObject data = JSON.parseObject(response.getString("data"));
                // A missing status reads as 0, which the updater treats as not yet checked in.
                int status = data.getIntValue("status");
                ThreadUtils.runOnUiThread(new CheckInStatusUpdater(this, status));
            }
        }
    }
}
