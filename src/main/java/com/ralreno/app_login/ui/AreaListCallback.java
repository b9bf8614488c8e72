/*
 * Carries an area-list reply back to MemberUserInfoActivity, keeping the request parameters and
 * request code so the activity can tell a province list from a city list. A failure only dismisses
 * the shared loading dialog.
 */
package com.ralreno.app_login.ui;

import cn.talririx.library.common.view.ProgressDialogHelper;

import cn.talririx.library.net.model.BaseHttpBean;
import com.ralreno.account.model.AreaInfoData;

import java.util.HashMap;
import java.util.List;

import callback.HttpCallback2;

import okhttp3.Response;

class AreaListCallback extends HttpCallback2<List<AreaInfoData>> {
    final MemberUserInfoActivity activity;
    final HashMap map;
    final int requestCode;

    AreaListCallback(MemberUserInfoActivity activity, HashMap map, int requestCode) {
        this.activity = activity;
        this.map = map;
        this.requestCode = requestCode;
    }

    @Override
    public void onFailure(Object bean) {
        super.onFailure(bean);
        ProgressDialogHelper.getInstance().dismissProgress();
    }

    @Override
    public void onSuccess(BaseHttpBean<List<AreaInfoData>> bean, Response response) {
        // A successful reply moves to the activity's UI thread, where AreaListSuccess dismisses
        // the dialog and hands the list on.
        activity.runOnUiThread(new AreaListSuccess(this, bean));
    }
}
