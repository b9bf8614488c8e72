/*
 * Each test signs in its own mobile against the test backend, opens a one-to-one chat, sends a
 * text and favourites it through the bubble's long-press menu. It then waits until the backend's
 * collections table holds a row for that chat. From there a test either opens the favourites list
 * from the message tab and follows a row to the message detail, or removes a row and waits for the
 * stored row to go. The third test deletes the chat message first and expects the row's
 * placeholder text and a toast on click. The helpers climb the view tree to find the
 * long-clickable view and the list row.
 */
package com.ralreno.im.activity;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.module.MainActivity;
import com.ralreno.im.R;
import com.ralreno.im.imui.ImMessageDetailActivity;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.imui.chat.ChatScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My favourite messages: a text favourited in a chat is listed under the message tab's 收藏 and opens in its detail; removing one; one whose message is gone. */
@RunWith(RobolectricTestRunner.class)
public class MyIMFavoriteTest extends WithBackend {

    @Test
    public void aFavouritedTextIsListedAndOpensInItsDetail() throws Exception {
        // Each test uses its own mobile and peer account, and stored looks rows up by that peer,
        // so a row left by another test is never matched.
        ChatScreens.signIn(backend, "13800000131");
        ChatActivity chat = ChatScreens.open("u-other-131", SessionTypeEnum.P2P);
        ChatScreens.send(chat, "明天看车");
        menu(ChatScreens.bubble(chat, "明天看车"), "收藏");
        // The favourite reaches the server later. Waiting for it here keeps the list from being
        // opened before the row exists.
        await(() -> stored("u-other-131") ? true : null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.ralreno.ecar.R.id.main_tab_message).performClick();
        main.findViewById(com.ralreno.ecar.R.id.conversation_favorites).performClick();
        // The tab entry's click starts the list screen, which is built from that intent.
        MyIMFavoriteActivity favourites = Robolectric.buildActivity(MyIMFavoriteActivity.class, nextStarted()).setup().get();
        View row = row(favourites, "明天看车");

        row.performClick();
        Intent detail = nextStarted();
        assertEquals(ImMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        ImMessageDetailActivity screen = Robolectric.buildActivity(ImMessageDetailActivity.class, detail).setup().get();
        TextView content = screen.findViewById(R.id.content);
        // The detail fills its content view later, so the text is polled.
        await(() -> "明天看车".contentEquals(content.getText()) ? true : null);
    }

    @Test
    public void removingAFavouriteCancelsItAtTheServer() throws Exception {
        ChatScreens.signIn(backend, "13800000132");
        ChatActivity chat = ChatScreens.open("u-other-132", SessionTypeEnum.P2P);
        ChatScreens.send(chat, "不要了");
        menu(ChatScreens.bubble(chat, "不要了"), "收藏");
        await(() -> stored("u-other-132") ? true : null);

        MyIMFavoriteActivity favourites = Robolectric.buildActivity(MyIMFavoriteActivity.class).setup().get();
        row(favourites, "不要了").findViewById(R.id.remove).performClick();
        // The reversed lambda yields true only once no row for this chat is left.
        await(() -> stored("u-other-132") ? null : true);
    }

    @Test
    public void aFavouriteWhoseMessageIsDeletedShowsAsNoLongerValid() throws Exception {
        ChatScreens.signIn(backend, "13800000133");
        ChatActivity chat = ChatScreens.open("u-other-133", SessionTypeEnum.P2P);
        ChatScreens.send(chat, "删了的");
        menu(ChatScreens.bubble(chat, "删了的"), "收藏");
        await(() -> stored("u-other-133") ? true : null);
        // Deleting the message after favouriting it leaves the stored favourite pointing at a
        // message that no longer exists.
        menu(ChatScreens.bubble(chat, "删了的"), "删除");

        MyIMFavoriteActivity favourites = Robolectric.buildActivity(MyIMFavoriteActivity.class).setup().get();
        View row = row(favourites, "该收藏已失效");
        row.performClick();
        assertEquals("该收藏已失效不能转发", AccountScreens.lastToast());
    }

    /** Whether a favourite of a message of the chat with account is stored. */
    private static boolean stored(String account) {
        // Locks the store while streaming its table, because the backend can write it while the
        // test polls.
        synchronized (backend.store()) {
            return backend.store().table("collections").stream().anyMatch(r -> account.equals(r.getString("sessionId")));
        }
    }

    /** Long-presses the bubble and taps the entry of its menu. */
    private static void menu(TextView bubble, String entry) {
        View view = bubble;
        // The bubble text itself may not take long clicks, so the loop climbs its parents to the
        // first view that does.
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        // The long press shows a popup menu, which is the application shadow's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ChatScreens.find(popup.getContentView(), entry).performClick();
    }

    /** The favourites list's row showing this text, once shown. */
    private static View row(MyIMFavoriteActivity favourites, String text) throws InterruptedException {
        View found = await(() -> ChatScreens.find(favourites.findViewById(R.id.recycler_view), text));
        View row = found;
        // Climbs from the matched text to the direct child of the RecyclerView, which is the row
        // item, so clicks and its remove button act on the whole row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
