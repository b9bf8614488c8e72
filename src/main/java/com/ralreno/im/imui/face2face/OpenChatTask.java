/*
 * Runnable that opens the team chat for the joined group id and then finishes the face-to-face
 * activity, reaching both through the callback's join task.
 */
package com.ralreno.im.imui.face2face;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.im.imui.chat.ChatActivity;

class OpenChatTask implements Runnable {
    final TeamQueryCallback callback;

    OpenChatTask(TeamQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ChatActivity.startChat(callback.joinTask.activity, SessionTypeEnum.Team, callback.joinTask.groupId);
        callback.joinTask.activity.finish();
    }
}
