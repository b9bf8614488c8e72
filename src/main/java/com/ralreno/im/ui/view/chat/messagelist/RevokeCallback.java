/*
 * Handles the result of revoking a message. On success it adds a local tip to the adapter's
 * session and posts a revoke event that carries the message; on failure or exception it shows a
 * toast through the adapter's activity.
 */
package com.ralreno.im.ui.view.chat.messagelist;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.model.nim.event.NIMMessageEvent;
import com.ralreno.im.model.nim.tipmessage.TipMessageCreater;

import org.greenrobot.eventbus.EventBus;

import cn.talririx.library.common.view.ToastHelper;

class RevokeCallback implements RequestCallback<Void> {

    final MessageListAdapter adapter;
    final IMMessage message;

    RevokeCallback(MessageListAdapter adapter, IMMessage msg) {
        this.adapter = adapter;
        this.message = msg;
    }


    @Override
    public void onSuccess(Void param) {
        // The tip goes to the session described by the adapter's recentContact.
        TipMessageCreater.createTipMessage(
                "你撤回了一条消息", adapter.recentContact.getContactId(),
                adapter.recentContact.getSessionType());
        // Subscribers receive the revoked message and are left to update the list.
        EventBus.getDefault().post(new NIMMessageEvent(
                "com.ralreno.chat.message.revoke", message));
    }

    @Override
    public void onFailed(int code) {
        // 508：超过撤回时限
        if (code == 508) {
            ToastHelper.showToast(adapter.activity,"超过两分钟的消息不能被撤回");
        } else {
           // Every failure code other than 508 shows the same general message.
           ToastHelper.showToast(adapter.activity,"消息撤回失败");
        }
    }

    @Override
    public void onException(Throwable exception) {
        // An exception shows the same toast as a general failure.
        ToastHelper.showToast(adapter.activity,"消息撤回失败");
    }
}
