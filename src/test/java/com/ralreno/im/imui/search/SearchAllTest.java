/*
 * Seeds messages from a friend and from a user who is not a friend, types one character into the
 * global search and follows the hits. The friend's chat row leads to that person's record list,
 * and a record there leads back into the chat at that message through its uuid.
 */
package com.ralreno.im.imui.search;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.WithBackend;
import com.ralreno.im.R;
import com.ralreno.im.imui.ImAccounts;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.imui.search_person.SearchMessageHistoryByPerson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Searching friends and chat records, then one person's records, then the chat at the message found. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SearchAllTest extends WithBackend {

    /**
     * Delivers a text as if account had sent it to me, and returns the message so that its uuid
     * can be compared later.
     */
    private static IMMessage from(String account, String text) {
        return LocalIm.get().receive(account, MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text));
    }

    @Test
    public void aWordFindsFriendsAndChatsAndLeadsToTheMessage() throws Exception {
        String me = ImAccounts.signIn(backend, "13800001701", "我").getString("userId");
        String li = ImAccounts.friend(backend, "13800001702", "车友李四");
        // This user is not made a friend, so he can match only through his messages.
        String wang = ImAccounts.user(backend, "13800001703", "王五").getString("userId");
        // Both of the friend's texts contain 车, and so does his nickname; of the other user's two
        // texts only 明天看车 does, so 好的 must not show.
        from(li, "这台车多少钱");
        IMMessage found = from(li, "车还在吗");
        from(wang, "明天看车");
        from(wang, "好的");

        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class,
                new Intent().putExtra("uid", me)).setup().get();
        ((EditText) search.findViewById(R.id.search_text)).setText("车");
        RecyclerView results = search.findViewById(R.id.list);
        // the friend, 李四's chat with two hits, and 王五's one message
        await(() -> AccountScreens.withText(results, "车友李四") != null && AccountScreens.withText(results, "明天看车") != null
                ? ImAccounts.rowOf(results, "2条相关聊天记录") : null).performClick();

        Intent history = nextStarted();
        assertEquals(SearchMessageHistoryByPerson.class.getName(), history.getComponent().getClassName());
        assertEquals(li, history.getStringExtra("uid"));
        SearchMessageHistoryByPerson records = Robolectric.buildActivity(SearchMessageHistoryByPerson.class, history).setup().get();
        RecyclerView list = records.findViewById(R.id.list);
        // Exactly two rows, one for each of the friend's hits; the row with the wanted text is
        // clicked.
        await(() -> list.getChildCount() == 2 ? ImAccounts.rowOf(list, "车还在吗") : null).performClick();

        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(li, chat.getStringExtra("chatId"));
        // The chat is opened at the found message by passing its uuid.
        assertEquals(found.getUuid(), chat.getStringExtra("pre_msgid"));
    }
}
