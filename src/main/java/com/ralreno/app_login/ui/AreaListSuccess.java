/*
 * Runs on the UI thread after a successful area-list request. It dismisses the loading dialog,
 * wraps the reply's list in an AreaInfo and passes it to the activity with the parameters and
 * request code that AreaListCallback saved.
 */
package com.ralreno.app_login.ui;

import cn.talririx.library.common.view.ProgressDialogHelper;

import cn.talririx.library.net.model.BaseHttpBean;
import com.ralreno.account.model.AreaInfo;
import com.ralreno.account.model.AreaInfoData;

import java.util.List;

class AreaListSuccess implements Runnable {

    final AreaListCallback callback;
    final BaseHttpBean bean;

    AreaListSuccess(AreaListCallback callback, BaseHttpBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        ProgressDialogHelper.getInstance().dismissProgress();
        // A null reply stops after the dialog is closed, and the area view keeps its old lists.
        if (bean == null) {
            return;
        }
        AreaInfo areas = new AreaInfo();
        areas.setData((List<AreaInfoData>) bean.getData());
        callback.activity.applyAreaInfo(callback.map, callback.requestCode, areas);
    }
}
