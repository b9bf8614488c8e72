/*
 * Builds a tip message with the given text for a session and stores it locally without sending it.
 * It then posts a send event keyed by session id, so listeners keyed on that session can refresh.
 */
package com.ralreno.im.model.nim.tipmessage;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.model.nim.event.NIMMessageEvent;

import org.greenrobot.eventbus.EventBus;

public class TipMessageCreater {

    public static void  createTipMessage(String content, String sessionId, SessionTypeEnum sessionType) {
        IMMessage message = MessageBuilder.createTipMessage(sessionId, sessionType);
        message.setContent(content);
        CustomMessageConfig config = new CustomMessageConfig();
        // Unread counting is turned off so the saved tip does not raise the session's unread
        // count.
        config.enableUnreadCount = false;
        message.setConfig(config);
        // The tip is marked successful because it never goes through a send. The true flag on
        // saveMessageToLocal asks the SDK to notify observers of the new local message.
        message.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);

        EventBus.getDefault().post(new NIMMessageEvent("com.ralreno.chat.message.send",sessionId));
    }

}
