// Stand-in for the IM module (com.ralreno.im: chat, contacts, emoji), which is not in the build this
// round because the NetEase IM SDK it stands on can't be had: only the members the trade screens
// call. It answers as the module does when the IM service can't be reached. Delete it when the IM
// module joins the build.
package com.ralreno.im.model.nim.userinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralreno.im.model.IMConvsInfoEx;

public class NIMUserInfoGetter {

    public interface OnUserAndExInfoAwarded {
        void onAwarded(NimUserInfo userInfo, IMConvsInfoEx convsInfoEx);

        void onFailed();
    }

    /** Fetches an account's IM profile; reports onFailed, as the IM service can't be reached. */
    public static void getUserAndExInfo(String account, OnUserAndExInfoAwarded onUserAndExInfoAwarded) {
        onUserAndExInfoAwarded.onFailed();
    }
}
