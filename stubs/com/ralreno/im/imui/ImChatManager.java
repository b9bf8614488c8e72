// Stand-in for the IM module (com.ralreno.im: chat, contacts, emoji), which is not in the build this
// round because the NetEase IM SDK it stands on can't be had: only the members the trade screens
// call. It answers as the module does when the IM service can't be reached. Delete it when the IM
// module joins the build.
package com.ralreno.im.imui;

import cn.talririx.library.tool.tool.XTBaseBribery;

public class ImChatManager {

    /** Looks a chat message up by its uuid; reports onFailure, as the message store can't be read. */
    public static void queryMessageByUuid(String uuid, String sessionId, int sessionType, long time, XTBaseBribery resultCallback) {
        resultCallback.onFailure(new IllegalStateException("IM service unavailable"));
    }
}
