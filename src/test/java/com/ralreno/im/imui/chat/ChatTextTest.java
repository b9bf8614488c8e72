package com.ralreno.im.imui.chat;

import static com.ralreno.im.imui.chat.ChatScreens.bubble;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralreno.app_login.WithBackend;
import com.ralreno.im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chat one to one: a typed text goes out and shows as a bubble; the other's reply arrives in the open chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTextTest extends WithBackend {

    @Test
    public void textGoesOutAndTheReplyArrivesInTheOpenChat() throws Exception {
        ChatScreens.signIn(backend, "13800000112");
        String other = "u-other-112";
        LocalIm.get().putUser(other, "老王", null);

        ChatActivity chat = ChatScreens.open(other, SessionTypeEnum.P2P);
        // the title stands in black on the white bar
        TextView title = chat.findViewById(R.id.id_tv_maintitle);
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        ChatScreens.send(chat, "你好，车还在吗");
        bubble(chat, "你好，车还在吗");

        LocalIm.get().receive(other, MessageBuilder.createTextMessage(other, SessionTypeEnum.P2P, "在的"));
        bubble(chat, "在的");
        // the open chat counts nothing unread; the session's last message is the reply
        RecentContact recent = NIMSDK.getMsgService().queryRecentContact(other, SessionTypeEnum.P2P);
        assertEquals(0, recent.getUnreadCount());
        assertEquals(MsgTypeEnum.text, recent.getMsgType());
        assertEquals("在的", recent.getContent());
    }
}
