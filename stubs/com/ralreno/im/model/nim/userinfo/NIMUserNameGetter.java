// Stand-in for the IM module (com.ralreno.im: chat, contacts, emoji), which is not in the build this
// round because the NetEase IM SDK it stands on can't be had: only the members the trade screens
// call. It answers as the module does when the IM service can't be reached. Delete it when the IM
// module joins the build.
package com.ralreno.im.model.nim.userinfo;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class NIMUserNameGetter {

    public interface OnNameAwarded {
        void onAwarded(String name);

        void onFailed();
    }

    /** Looks up the name shown for an account; reports onFailed, as the IM service can't be reached. */
    public static void getShowName(String account, SessionTypeEnum ste, String teamId, OnNameAwarded onNameAwarded) {
        onNameAwarded.onFailed();
    }
}
