/*
 * Checks the chat screen's rules on the local IM. Messages saved out of order show oldest first,
 * with a time label only after a long enough gap. A message for another session raises that
 * session's unread count and stays out of the open chat, and the first message of a fresh chat
 * appears at once. A name card arrives as an attachment rebuilt from what travelled. Each test
 * signs in a mobile of its own, opens a chat, drives LocalIm, then waits on the list's views. The
 * helpers write history straight to the local store and read a row's time label.
 */
package com.ralreno.im.imui.chat;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.im.imui.chat.ChatScreens.bubble;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.WithBackend;
import com.ralreno.im.R;
import com.ralreno.im.custommessage.IdCardAttachment;
import com.ralreno.im.utils.TimeFormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the chat rests on: time order and time labels, where an arriving message goes, how a custom message travels. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest extends WithBackend {

    @Test
    public void historyShowsOldestFirstWithATimeLabelOnlyAfterAPause() throws Exception {
        // Each test has its own mobile and partner account, so one test's history and sessions
        // never show up in another's.
        ChatScreens.signIn(backend, "13800000131");
        long now = System.currentTimeMillis();
        // kept out of order; the last two are two minutes apart, the first twenty minutes before
        save("u-other-131", "第三条", now - 60_000);
        save("u-other-131", "第一条", now - 20 * 60_000);
        save("u-other-131", "第二条", now - 18 * 60_000);

        // The chat opens only after the three messages are saved, so they reach it as history and
        // not as live arrivals.
        ChatActivity chat = ChatScreens.open("u-other-131", SessionTypeEnum.P2P);
        View first = row(bubble(chat, "第一条"));
        View second = row(bubble(chat, "第二条"));
        View third = row(bubble(chat, "第三条"));
        View list = chat.findViewById(R.id.recycler_view);
        // indexOfChild gives the order of the attached rows; with three short rows all laid out,
        // that matches the list order.
        assertEquals(0, ((android.view.ViewGroup) list).indexOfChild(first));
        assertEquals(1, ((android.view.ViewGroup) list).indexOfChild(second));
        assertEquals(2, ((android.view.ViewGroup) list).indexOfChild(third));
        // The oldest message always gets a label, since nothing comes before it.
        assertEquals(TimeFormatUtil.formatTime(now - 20 * 60_000, true), label(first));
        assertNull(label(second)); // two minutes after the first
        // The gap from the second message (now minus 18 minutes) to the third (now minus 1 minute)
        // is 17 minutes, so this row gets a label where the two-minute gap gets none.
        assertEquals(TimeFormatUtil.formatTime(now - 60_000, true), label(third));
    }

    @Test
    public void aMessageForAnotherSessionCountsUnreadThereAndStaysOutOfTheOpenChat() throws Exception {
        ChatScreens.signIn(backend, "13800000132");
        ChatActivity chat = ChatScreens.open("u-a-132", SessionTypeEnum.P2P);
        ChatScreens.send(chat, "在吗");
        bubble(chat, "在吗");

        // The message comes from u-b-132 while the chat with u-a-132 is open.
        LocalIm.get().receive("u-b-132", MessageBuilder.createTextMessage("u-b-132", SessionTypeEnum.P2P, "给别人的"));
        // await keeps polling until the supplier returns non-null, so the ternary gives null to go
        // on waiting until that session counts exactly one unread.
        await(() -> NIMSDK.getMsgService().queryRecentContact("u-b-132", SessionTypeEnum.P2P) != null
                && NIMSDK.getMsgService().queryRecentContact("u-b-132", SessionTypeEnum.P2P).getUnreadCount() == 1 ? true : null);
        // An absence can only be shown after waiting, so the loop gives any delayed list update
        // twenty idle rounds to add the bubble.
        for (int i = 0; i < 20; i++) AccountScreens.idle();
        // find is used directly because bubble would wait for the text to appear.
        assertNull(ChatScreens.find(chat.findViewById(R.id.recycler_view), "给别人的"));
    }

    @Test
    public void theFirstMessageOfANewChatShowsInTheOpenChat() throws Exception {
        ChatScreens.signIn(backend, "13800000133");
        ChatActivity chat = ChatScreens.open("u-other-133", SessionTypeEnum.P2P);
        // The empty chat is given a few idle rounds to settle before the first message of the
        // session comes in.
        for (int i = 0; i < 5; i++) AccountScreens.idle();

        LocalIm.get().receive("u-other-133", MessageBuilder.createTextMessage("u-other-133", SessionTypeEnum.P2P, "你好，我是车商"));
        bubble(chat, "你好，我是车商");
    }

    @Test
    public void aNameCardArrivesReadBackThroughTheCustomParser() throws Exception {
        ChatScreens.signIn(backend, "13800000134");
        ChatActivity chat = ChatScreens.open("u-other-134", SessionTypeEnum.P2P);
        ChatScreens.send(chat, "发个名片");
        bubble(chat, "发个名片");

        IdCardAttachment card = new IdCardAttachment();
        card.setUserId("u-card-134");
        card.setNickName("钱总");
        card.setCompany("综合车行");
        card.setPosition("总经理");
        // receive returns the message as the receiving side got it, and this is what the
        // assertions below inspect.
        com.netease.nimlib.sdk.msg.model.IMMessage got = LocalIm.get().receive("u-other-134",
                MessageBuilder.createCustomMessage("u-other-134", SessionTypeEnum.P2P, "[名片]", card));
        bubble(chat, "钱总");
        bubble(chat, "综合车行");
        assertEquals(MsgTypeEnum.custom, got.getMsgType());
        // what arrived is the parser's reading of the JSON that travelled, not the sender's object
        IdCardAttachment read = (IdCardAttachment) got.getAttachment();
        assertEquals("u-card-134", read.getUserId());
        // The attachment is a different instance from the one handed to the builder, so it came
        // from parsing and was not passed through.
        assertEquals(false, read == card);
    }

    /**
     * The message is created with its time already set, so the saved order differs from the time
     * order the chat must sort by.
     */
    private static void save(String account, String text, long time) {
        LocalIm.Message m = new LocalIm.Message(account, SessionTypeEnum.P2P, MsgTypeEnum.text, time);
        m.setContent(text);
        // The success status makes the message count as a normal, already delivered text.
        m.setStatus(MsgStatusEnum.success);
        NIMSDK.getMsgService().saveMessageToLocal(m, false);
    }

    /** The list row holding the bubble. */
    private static View row(View bubble) {
        // The loop climbs from the bubble until it reaches an ancestor that contains the date
        // label, which is the list row.
        View view = bubble;
        while (view.findViewById(R.id.tv_item_message_date) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The row's time label, null when hidden. */
    private static String label(View row) {
        android.widget.TextView date = row.findViewById(R.id.tv_item_message_date);
        // A label that is GONE or INVISIBLE reads as null, so the test can tell hidden labels
        // apart from shown ones.
        return date.getVisibility() == View.VISIBLE ? date.getText().toString() : null;
    }
}
