/*
 * Checks the message tab of MainActivity against LocalIm and the backend. Each test signs in
 * through ChatScreens.signIn, gives user ids display names with putUser and delivers messages with
 * receive. It opens the message tab, finds rows by their text with withText and climbs to the row
 * with getParent or rowOf. The tests check the unread count, pinning and removing through the
 * swipe menu, and the links to the friend list and the search. They also check that a system
 * message pushed through the push agent's handler replaces the earlier one in the box.
 */
package com.ralreno.ecar.module.message;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.MineRoutes;

import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainActivity;
import com.ralreno.im.imui.PersonListActivity;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.imui.chat.ChatScreens;
import com.ralreno.im.imui.search.SearchAllActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message tab: a message that arrives shows its session with the sender, the text and the unread count; a tap opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest extends WithBackend {

    @Test
    public void anArrivingMessageShowsInTheMessageTabAndATapOpensItsChat() throws Exception {
        ChatScreens.signIn(backend, "13800000113");
        String other = "u-other-113";
        // The name given here is what the row shows and what withText finds.
        LocalIm.get().putUser(other, "老李", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();

        // Two messages from one sender make one session, with unread count 2 and the second text
        // as its last message.
        LocalIm.get().receive(other, MessageBuilder.createTextMessage(other, SessionTypeEnum.P2P, "车况怎么样"));
        LocalIm.get().receive(other, MessageBuilder.createTextMessage(other, SessionTypeEnum.P2P, "能便宜吗"));
        View list = main.findViewById(R.id.conversation_list);
        TextView unread = await(() -> {
            View row = withText(list, "老李");
            // The badge is looked up in the name view's grandparent, so this depends on the row's
            // layout depth.
            TextView count = row == null ? null : (TextView) ((View) row.getParent().getParent()).findViewById(R.id.unread_num_tip);
            // The count must read "2" and be shown; isShown also needs every ancestor to be
            // visible.
            return count != null && "2".contentEquals(count.getText()) && count.isShown() ? count : null;
        });
        View row = (View) unread.getParent().getParent();
        // The same grandparent holds msg, which shows the latest text.
        assertEquals("能便宜吗", ((TextView) row.findViewById(R.id.msg)).getText().toString());

        row.performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the other user's id as chatId.
        assertEquals(other, chat.getStringExtra("chatId"));
        // the chat on screen reads the session: its unread count goes back to none
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        // queryRecentContact reads the session from the SDK, and its unread count is 0 once the
        // chat screen is set up.
        assertEquals(0, NIMSDK.getMsgService().queryRecentContact(other, SessionTypeEnum.P2P).getUnreadCount());
        // The list follows too: the badge becomes GONE, not merely INVISIBLE.
        await(() -> {
            View name = withText(list, "老李");
            return name != null && ((View) name.getParent().getParent()).findViewById(R.id.unread_num_tip).getVisibility() == View.GONE ? true : null;
        });
    }

    @Test
    public void theSwipeMenuPinsASessionOnTopAndRemovesAnother() throws Exception {
        ChatScreens.signIn(backend, "13800000114");
        LocalIm.get().putUser("u-old-114", "老客户", null);
        LocalIm.get().putUser("u-new-114", "新客户", null);
        // The old customer's message arrives first, so with newest first its row must come after
        // the new one.
        LocalIm.get().receive("u-old-114", MessageBuilder.createTextMessage("u-old-114", SessionTypeEnum.P2P, "早"));
        LocalIm.get().receive("u-new-114", MessageBuilder.createTextMessage("u-new-114", SessionTypeEnum.P2P, "晚"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        android.view.ViewGroup list = main.findViewById(R.id.conversation_list);
        // newest first
        await(() -> withText(list, "新客户") != null && withText(list, "老客户") != null
                && list.indexOfChild(rowOf(withText(list, "新客户"))) < list.indexOfChild(rowOf(withText(list, "老客户"))) ? true : null);

        // set_top sits in the row's swipe menu; pinning moves the row to index 0 and changes the
        // button's text to "取消置顶".
        rowOf(withText(list, "老客户")).findViewById(R.id.set_top).performClick();
        await(() -> withText(list, "老客户") != null && list.indexOfChild(rowOf(withText(list, "老客户"))) == 0
                && "取消置顶".contentEquals(((TextView) rowOf(withText(list, "老客户")).findViewById(R.id.set_top)).getText()) ? true : null);

        // remove takes the row off the list and deletes the session, so queryRecentContact then
        // returns null.
        rowOf(withText(list, "新客户")).findViewById(R.id.remove).performClick();
        await(() -> withText(list, "新客户") == null ? true : null);
        assertEquals(null, NIMSDK.getMsgService().queryRecentContact("u-new-114", SessionTypeEnum.P2P));

        // the tab also leads to the friend list and to the search
        main.findViewById(R.id.conversation_contacts).performClick();
        Intent contacts = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonListActivity.class.getName(), contacts.getComponent().getClassName());
        // The friend list is opened with the type extra "type_friend".
        assertEquals("type_friend", contacts.getStringExtra("type"));
        main.findViewById(R.id.conversation_search).performClick();
        assertEquals(SearchAllActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSystemMessagePushedWhileTheTabIsOpenShowsInItsBox() throws Exception {
        String me = ChatScreens.signIn(backend, "13800000115").getString("userId");
        // A first system message is stored before the tab opens, so the box starts with its title.
        MineRoutes.postMessage(backend.store(), me, 11, "系统通知", "平台维护", "今晚维护", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        View list = main.findViewById(R.id.conversation_list);
        await(() -> withText(list, "平台维护"));

        // the server stores the new message and the push service hands it to the app
        MineRoutes.postMessage(backend.store(), me, 11, "系统通知", "活动上线", "点击查看", null);
        UMessage msg = new UMessage();
        msg.title = "活动上线";
        msg.text = "点击查看";
        // getNotification is called by hand with the new title and text; the second message is
        // already in the store when it runs.
        PushAgent.getInstance(main).getMessageHandler().getNotification(main, msg);

        TextView box = (TextView) rowOf(await(() -> withText(list, "活动上线"))).findViewById(R.id.msg);
        assertEquals("活动上线", box.getText().toString());
        // The box shows only the latest title, and the older "平台维护" no longer shows in the list.
        assertNull(withText(list, "平台维护"));
    }

    /** The list row (its swipe layout) holding view. */
    static View rowOf(View view) {
        // Climbs parents until it reaches a direct child of a RecyclerView; a view outside any
        // RecyclerView climbs to a null parent and throws NullPointerException.
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
