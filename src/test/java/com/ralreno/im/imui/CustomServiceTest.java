/*
 * Tests that launch MainActivity with the IM notification extra and check which chat intent
 * follows. A message from a "call_user_" account should open a customer-service chat with a
 * greeting and a work id; a message from an ordinary user should open that user's chat.
 * tapNotificationOf wraps the message, starts the app, and skips any started activity that is not
 * ChatActivity.
 */
package com.ralreno.im.imui;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.module.MainActivity;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.imui.chat.ChatScreens;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tapping an IM notification: customer service's opens a service chat with its greeting, anyone else's their chat. */
@RunWith(RobolectricTestRunner.class)
public class CustomServiceTest extends WithBackend {

    /** The app opened from a notification of this message. */
    private static Intent tapNotificationOf(IMMessage message) throws InterruptedException {
        // The extra is an ArrayList of IMMessage, so even a single message goes into a list.
        ArrayList<IMMessage> messages = new ArrayList<>();
        messages.add(message);
        Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages)).setup();
        // The lambda returns null both when nothing has started yet and when a non-chat activity
        // was started; the second case consumes that intent, so await keeps polling until a
        // ChatActivity intent appears.
        return await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next == null || ChatActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
    }

    @Test
    public void customerServicesNotificationOpensAServiceChat() throws Exception {
        ImAccounts.signIn(backend, "13800001801", "我");
        // The reply is received from the "call_user_1" account, and the assertions that follow
        // expect that id prefix to mark customer service.
        IMMessage reply = LocalIm.get().receive("call_user_1",
                MessageBuilder.createTextMessage("call_user_1", SessionTypeEnum.P2P, "已为您查询"));

        Intent chat = tapNotificationOf(reply);
        assertTrue(chat.getBooleanExtra("isCustomService", false));
        assertTrue(chat.getStringExtra("chatId").startsWith("call_user_"));
        assertEquals("您好，请问有什么可以帮您？", chat.getStringExtra("welcomeText"));
        // The work id only has to be non-empty; its value is not checked.
        assertTrue(chat.getStringExtra("workId").length() > 0);

        // what I write to the service (it goes out with the work order's id) shows in the chat as I wrote it
        ChatActivity service = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        // The message is sent from a ChatActivity built from the very intent the notification
        // produced.
        ChatScreens.send(service, "我的车什么时候到");
        ChatScreens.bubble(service, "我的车什么时候到");
    }

    @Test
    public void anotherUsersNotificationOpensTheirChat() throws Exception {
        ImAccounts.signIn(backend, "13800001811", "我");
        // 李四 is created as a user, not a friend, so a notification from someone outside the friend
        // list also opens their chat.
        String li = ImAccounts.user(backend, "13800001812", "李四").getString("userId");
        IMMessage message = LocalIm.get().receive(li, MessageBuilder.createTextMessage(li, SessionTypeEnum.P2P, "在吗"));

        Intent chat = tapNotificationOf(message);
        assertEquals(li, chat.getStringExtra("chatId"));
        assertEquals(false, chat.getBooleanExtra("isCustomService", false));
    }
}
