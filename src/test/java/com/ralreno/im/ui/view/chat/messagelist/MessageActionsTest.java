/*
 * Works on bubbles in an open P2P chat: menu long-presses a bubble and taps an entry of its popup,
 * and sessionLast fetches a session's newest message from the IM service by way of its recent
 * contact. The tests check both the list on screen and the stored messages, and incoming messages
 * and recalls are injected through LocalIm. The failed-send test logs out before sending so the
 * message fails, then signs in again and resends it from its failed mark.
 */
package com.ralreno.im.ui.view.chat.messagelist;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.im.imui.chat.ChatScreens.bubble;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.app_login.WithBackend;
import com.ralreno.im.R;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.imui.chat.ChatScreens;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Long-press actions on a bubble (recall, delete, favourite), the other's recall, and resending a failed message. */
@RunWith(RobolectricTestRunner.class)
public class MessageActionsTest extends WithBackend {

    @Test
    public void recallingOnesOwnMessageLeavesATip() throws Exception {
        ChatScreens.signIn(backend, "13800000114");
        ChatActivity chat = ChatScreens.open("u-other-114", SessionTypeEnum.P2P);
        ChatScreens.send(chat, "发错了");
        // Taken right after sending, while the message just sent is still the newest in the
        // session.
        String uuid = sessionLast("u-other-114").getUuid();

        menu(bubble(chat, "发错了"), "撤回");
        // The tip bubble must appear, and the next line waits for the recalled text's bubble to
        // go.
        bubble(chat, "你撤回了一条消息");
        await(() -> ChatScreens.find(chat.findViewById(R.id.recycler_view), "发错了") == null ? true : null);
        // The recalled message is gone from the store too, looked up by the uuid taken before the
        // recall.
        assertTrue(NIMSDK.getMsgService().queryMessageListByUuidBlock(Collections.singletonList(uuid)).isEmpty());
    }

    @Test
    public void theOthersRecallBecomesATip() throws Exception {
        ChatScreens.signIn(backend, "13800000115");
        String other = "u-other-115";
        // The other side gets a name, so the recall tip can name him.
        LocalIm.get().putUser(other, "老张", null);
        ChatActivity chat = ChatScreens.open(other, SessionTypeEnum.P2P);
        ChatScreens.send(chat, "报个价");
        bubble(chat, "报个价");
        IMMessage offer = LocalIm.get().receive(other, MessageBuilder.createTextMessage(other, SessionTypeEnum.P2P, "二十万"));
        bubble(chat, "二十万");

        // The recall is delivered for the received message's uuid, as if the other side had sent
        // it.
        LocalIm.get().receiveRevoke(offer.getUuid());
        bubble(chat, "老张撤回了一条消息");
        await(() -> ChatScreens.find(chat.findViewById(R.id.recycler_view), "二十万") == null ? true : null);
    }

    @Test
    public void deletingABubbleRemovesTheMessage() throws Exception {
        ChatScreens.signIn(backend, "13800000116");
        ChatActivity chat = ChatScreens.open("u-other-116", SessionTypeEnum.P2P);
        ChatScreens.send(chat, "删掉这条");
        String uuid = sessionLast("u-other-116").getUuid();

        menu(bubble(chat, "删掉这条"), "删除");
        await(() -> ChatScreens.find(chat.findViewById(R.id.recycler_view), "删掉这条") == null ? true : null);
        assertTrue(NIMSDK.getMsgService().queryMessageListByUuidBlock(Collections.singletonList(uuid)).isEmpty());
    }

    @Test
    public void favouritingATextKeepsItInMyCollection() throws Exception {
        JSONObject me = ChatScreens.signIn(backend, "13800000117");
        ChatActivity chat = ChatScreens.open("u-other-117", SessionTypeEnum.P2P);
        ChatScreens.send(chat, "收藏这条");
        String uuid = sessionLast("u-other-117").getUuid();

        menu(bubble(chat, "收藏这条"), "收藏");
        JSONObject collect = await(() -> backend.store().table("collections").stream()
                .filter(r -> uuid.equals(r.getString("sourceId"))).findFirst().orElse(null));
        assertEquals(me.getString("userId"), collect.getString("userId"));
        // The collect type is checked as the value recorded for a text message.
        assertEquals(4, collect.getIntValue("collectType"));
        // The session id is the other's account, the chat the message was collected from.
        assertEquals("u-other-117", collect.getString("sessionId"));
    }

    @Test
    public void aMessageThatFailedIsSentAgainFromItsFailedMark() throws Exception {
        ChatScreens.signIn(backend, "13800000118");
        ChatActivity chat = ChatScreens.open("u-other-118", SessionTypeEnum.P2P);
        // While logged out the send cannot go through, so the message is stored as failed.
        NIMSDK.getAuthService().logout();
        ChatScreens.send(chat, "断网时发的");
        bubble(chat, "断网时发的");
        // The failed mark is not inside the text view, so the search climbs from the text to the
        // first ancestor that contains the mark, and it waits until that mark is shown.
        View failed = await(() -> {
            View mark = ChatScreens.find(chat.findViewById(R.id.recycler_view), "断网时发的");
            while (mark != null && mark.findViewById(R.id.iv_send_state_failed) == null) {
                mark = (View) mark.getParent();
            }
            mark = mark == null ? null : mark.findViewById(R.id.iv_send_state_failed);
            return mark != null && mark.isShown() ? mark : null;
        });
        assertEquals(MsgStatusEnum.fail, sessionLast("u-other-118").getStatus());

        // Signing in again lets the resend succeed.
        ChatScreens.signIn(backend, "13800000118");
        View state = failed;
        // The click belongs to the MessageSendStateLayout around the mark, so the test climbs up
        // to it.
        while (!(state instanceof MessageSendStateLayout)) {
            state = (View) state.getParent();
        }
        state.performClick();
        // Resending asks for confirmation first; this dialog's ids come from the shared library's
        // resources.
        ShadowDialog.getLatestDialog().findViewById(cn.talririx.library.common.R.id.id_btn_dialog_ok).performClick();
        await(() -> sessionLast("u-other-118").getStatus() == MsgStatusEnum.success ? true : null);
        // Once the message has been sent, its failed mark is hidden.
        await(() -> !failed.isShown() ? true : null);
    }

    /** The newest message of the session with account. */
    private static IMMessage sessionLast(String account) {
        // The recent contact holds the id of the session's newest message, which is then loaded by
        // uuid, so the session must already have a recent contact.
        String uuid = NIMSDK.getMsgService().queryRecentContact(account, SessionTypeEnum.P2P).getRecentMessageId();
        return NIMSDK.getMsgService().queryMessageListByUuidBlock(Collections.singletonList(uuid)).get(0);
    }

    /** Long-presses the bubble and taps the entry of its menu. */
    private static void menu(TextView bubble, String entry) {
        View view = bubble;
        // The long press is handled by the first long-clickable ancestor of the bubble's text, so
        // the walk goes up to it.
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        // The menu is the latest popup window the application has shown, and its entry is found by
        // its text.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ChatScreens.find(popup.getContentView(), entry).performClick();
    }
}
