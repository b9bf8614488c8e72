/*
 * Republishes each non-empty batch of received messages on the default event bus as a receive
 * event, after a 200 ms delay. Only the batch's first message is carried.
 */
package com.ralreno.im.model.nim.observer;

import cn.talririx.library.tool.tool.ThreadUtils;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.model.nim.event.NIMMessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NIMReceiverObserver implements Observer<List<IMMessage>> {

    @Override
    public void onEvent(List<IMMessage> list) {
        if (list != null && list.size() > 0) {
            // Messages after index 0 are left out of the event. A null or empty batch posts
            // nothing.
            ThreadUtils.runDelayed(() -> EventBus.getDefault().post(new NIMMessageEvent("com.ralreno.chat.message.receive", list.get(0))), 200L);
        }
    }

}
