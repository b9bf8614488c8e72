/*
 * Handles message revoke notifications. The first time a revoked message's uuid is seen, it saves
 * a local tip naming the sender in that session and caches the message by uuid. It then posts a
 * revoke event on the event bus every time.
 */
package com.ralreno.im.model.nim.observer;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.ralreno.im.model.nim.event.NIMMessageEvent;
import com.ralreno.im.model.nim.message.NIMRevokeMessages;
import com.ralreno.im.model.nim.tipmessage.TipMessageCreater;

import org.greenrobot.eventbus.EventBus;

public class NIMRevokeObserver implements Observer<RevokeMsgNotification> {

    @Override
    public void onEvent(RevokeMsgNotification notification) {
        // The uuid check stops a repeated notification for the same message from saving a second
        // tip. The revoke event at the end is still posted whether or not the check passes.
        if (!NIMRevokeMessages.getInstance().revokeMessageMap.containsKey(notification.getMessage().getUuid())) {
            TipMessageCreater.createTipMessage(notification.getMessage().getFromNick() + "撤回了一条消息",
                    notification.getMessage().getSessionId(),
                    notification.getMessage().getSessionType());
            NIMRevokeMessages.getInstance().addMessageCache(notification.getMessage().getUuid(), notification.getMessage());
        }
        EventBus.getDefault().post(new NIMMessageEvent("com.ralreno.chat.message.revoke", notification.getMessage()));
    }

}
