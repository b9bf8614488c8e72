// Stand-in for the IM module (com.ralreno.im: chat, contacts, emoji), which is not in the build this
// round because the NetEase IM SDK it stands on can't be had: only the members the trade screens
// call. It answers as the module does when the IM service can't be reached. Delete it when the IM
// module joins the build.
package com.ralreno.im.imui;

import android.app.Activity;
import android.os.Bundle;

import cn.talririx.library.common.view.ToastHelper;

public class PersonListActivity {

    /** Opens the friend list to share to; the friend list comes from the IM service. */
    public static void start(Activity activity, Bundle bundle) {
        ToastHelper.showToast(activity, "获取好友列表失败");
    }
}
