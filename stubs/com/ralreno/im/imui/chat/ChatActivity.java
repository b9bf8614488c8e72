// Stand-in for the IM module (com.ralreno.im: chat, contacts, emoji), which is not in the build this
// round because the NetEase IM SDK it stands on can't be had: only the members the trade screens
// call. It answers as the module does when the IM service can't be reached. Delete it when the IM
// module joins the build.
package com.ralreno.im.imui.chat;

import android.content.Context;
import android.text.TextUtils;

import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.ToastHelper;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ChatActivity {

    /**
     * Opens a chat with contacted. A chat with oneself opens nothing; otherwise the contact's IM
     * profile must be fetched first, which fails without the IM service.
     */
    public static void startChat(Context context, SessionTypeEnum type, String contacted) {
        if (TextUtils.equals(contacted, UserManager.getInstance().getUserBean().getUserId())) {
            return;
        }
        ToastHelper.showToast(context, "获取用户信息失败");
    }

    public static void startChatWithMessage(Context context, IMMessage msg) {
        startChat(context, msg.getSessionType(), msg.getSessionId());
    }
}
