/*
 * Robolectric tests of PersonListActivity's contact list: each test seeds users through ImAccounts
 * against the WithBackend backend, opens the screen with a "type" extra, and uses await to poll
 * until the RecyclerView has the expected rows. The tests then check row order and side-bar
 * labels, search filtering, the follow badge, the car-share dialog and the ChatActivity intent
 * that a tap starts. Every test calls signIn before friend, because friend() adds the new user to
 * the friends of whoever is signed in to the IM. sideBarLetters reads the ZSideBar's private
 * letters field by reflection to compare its labels.
 */
package com.ralreno.im.imui;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import backend.MineRoutes;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.ralreno.app_login.WithBackend;
import com.ralreno.im.R;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.ui.view.ZSideBar;

import collection.SparseStringArray;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The contacts list: friends by the pinyin of their remark or name, the side bar's letters, search, opening a chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ContactsListTest extends WithBackend {

    /**
     * Builds PersonListActivity through create, start and resume with only the "type" extra set,
     * and returns its RecyclerView. Tests here pass "type_friend"; the share test builds its own
     * Bundle instead.
     */
    private static RecyclerView openList(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        PersonListActivity screen = Robolectric.buildActivity(PersonListActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        return screen.findViewById(R.id.contact_list);
    }

    @Test
    public void friendsAreListedByPinyinAndATapOpensTheChat() throws Exception {
        ImAccounts.signIn(backend, "13800001201", "我");
        ImAccounts.friend(backend, "13800001202", "张三");
        String li = ImAccounts.friend(backend, "13800001203", "李四");
        ImAccounts.friend(backend, "13800001204", "王五");
        ImAccounts.friend(backend, "13800001205", "阿明");
        String remarked = ImAccounts.friend(backend, "13800001206", "7喜");
        // The alias is written without waiting on a callback, and the list opened afterwards is
        // expected to show it.
        NIMSDK.getFriendService().updateFriendFields(remarked,
                Collections.singletonMap(FriendFieldEnum.ALIAS, (Object) "Bob")).setCallback(null);

        RecyclerView list = openList("type_friend");
        // names() returns null until there are rows and each row's name is filled in, so await
        // keeps polling until the list has been populated.
        List<String> names = await(() -> ImAccounts.names(list, R.id.name));
        // the remark is shown and sorted by in place of the name
        assertEquals(Arrays.asList("阿明", "Bob", "李四", "王五", "张三"), names);
        // There is one label per initial, in row order: 阿明 gives A and Bob gives B. 7喜 adds no "#"
        // because it is listed as Bob.
        assertEquals(Arrays.asList("A", "B", "L", "W", "Z"), sideBarLetters(list));

        // rowOf climbs from the matching TextView to the RecyclerView's child, so the click lands
        // on the whole row.
        ImAccounts.rowOf(list, "李四").performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // chatId is the friend's userId, the value ImAccounts.friend returned.
        assertEquals(li, chat.getStringExtra("chatId"));
    }

    @Test
    public void aTapWhileTheImIsLoggedOutLogsInBeforeTheChatOpens() throws Exception {
        ImAccounts.signIn(backend, "13800002014", "我");
        String li = ImAccounts.friend(backend, "13800002015", "李四");
        // The IM is logged out after sign-in and before the list opens, so the tap must log in
        // again; isLogined is checked once the chat has started.
        NIMSDK.getAuthService().logout();

        RecyclerView list = openList("type_friend");
        // rowOf returns null until 李四's row exists, which keeps await polling.
        await(() -> ImAccounts.rowOf(list, "李四")).performClick();
        Intent chat = nextStarted();
        assertEquals(li, chat.getStringExtra("chatId"));
        assertTrue(ImChatManager.isLogined());
    }

    @Test
    public void theSearchKeepsFriendsWhoseNameOrRemarkHoldsTheWord() throws Exception {
        ImAccounts.signIn(backend, "13800001211", "我");
        String remarked = ImAccounts.friend(backend, "13800001212", "钱七");
        ImAccounts.friend(backend, "13800001213", "Amy");
        ImAccounts.friend(backend, "13800001214", "孙八");
        NIMSDK.getFriendService().updateFriendFields(remarked,
                Collections.singletonMap(FriendFieldEnum.ALIAS, (Object) "老钱amy")).setCallback(null);
        RecyclerView list = openList("type_friend");
        // Three rows means the three friends; the signed-in user gets no row of their own.
        await(() -> ImAccounts.names(list, R.id.name) != null && list.getChildCount() == 3 ? true : null);

        ((EditText) list.getRootView().findViewById(R.id.search_bar)).setText("AMY");
        // The filtered rows keep pinyin order: Amy falls under A and 老钱 under L.
        assertEquals(Arrays.asList("Amy", "老钱amy"),
                await(() -> list.getChildCount() == 2 ? ImAccounts.names(list, R.id.name) : null));
    }

    @Test
    public void aNameNotStartingWithALetterGoesUnderHashAtTheEnd() throws Exception {
        ImAccounts.signIn(backend, "13800001221", "我");
        ImAccounts.friend(backend, "13800001222", "9号");
        ImAccounts.friend(backend, "13800001223", "zoe");
        ImAccounts.friend(backend, "13800001224", "周");
        RecyclerView list = openList("type_friend");
        // zoe and 周 both fall under Z, and 9号 begins with a digit, so it sorts after every letter
        // and lands at index 2.
        List<String> names = await(() -> list.getChildCount() == 3 ? ImAccounts.names(list, R.id.name) : null);
        assertEquals("9号", names.get(2));
        // The bar has no letter for an empty initial, only Z and "#".
        assertEquals(Arrays.asList("Z", "#"), sideBarLetters(list));
    }

    @Test
    public void theNewFollowersBadgeCountsTheUnreadFollowMessages() throws Exception {
        // The signed-in user's id is the inbox the follow messages are posted to.
        String me = ImAccounts.signIn(backend, "13800001231", "我").getString("userId");
        MineRoutes.postMessage(backend.store(), me, MineRoutes.BOX_FOCUS, "新的关注", "新的关注", "王五关注了你", "ralreno_focus");
        // The second message is marked read on the record postMessage returns, so only one message
        // counts as unread and the badge reads "1".
        MineRoutes.postMessage(backend.store(), me, MineRoutes.BOX_FOCUS, "新的关注", "新的关注", "赵六关注了你", "ralreno_focus")
                .put("readFlag", 1);
        RecyclerView list = openList("type_friend");
        TextView badge = list.getRootView().findViewById(R.id.contacts_new_focus);
        // The badge is polled until it becomes visible, since its count arrives after the screen
        // opens.
        await(() -> badge.getVisibility() == View.VISIBLE ? true : null);
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void sharingACarPicksAFriendAndOpensTheirChatWithTheCard() throws Exception {
        ImAccounts.signIn(backend, "13800001241", "我");
        String li = ImAccounts.friend(backend, "13800001242", "李四");
        ImAccounts.friend(backend, "13800001243", "王五");
        // what a car's detail page hands the picker (SellCarInfoActivity.shareToIm)
        Bundle share = new Bundle();
        share.putString("type", "type_share_sellcar");
        share.putInt("sell_id", 7);
        share.putString("sell_price", "12.5万");
        share.putString("sell_title", "2019款 卡罗拉");
        PersonListActivity screen = Robolectric.buildActivity(PersonListActivity.class, new Intent().putExtras(share)).setup().get();
        RecyclerView list = screen.findViewById(R.id.contact_list);
        // The list waits for both friends; tapping 李四 opens a confirm dialog rather than the chat.
        await(() -> list.getChildCount() == 2 ? ImAccounts.rowOf(list, "李四") : null).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows sell_title as the description and sell_price at its bottom right.
        assertEquals("2019款 卡罗拉", ((TextView) dialog.findViewById(R.id.chat_message_dia_car_des)).getText().toString());
        assertEquals("12.5万", ((TextView) dialog.findViewById(R.id.chat_message_dia_car_rightbottom)).getText().toString());
        // Confirming starts the chat with the share carried over: shareType and sell_id are copied
        // from the picker's extras.
        dialog.findViewById(R.id.ok).performClick();
        Intent chat = nextStarted();
        assertEquals(li, chat.getStringExtra("chatId"));
        assertEquals("type_share_sellcar", chat.getStringExtra("shareType"));
        assertEquals(7, chat.getIntExtra("sell_id", 0));
    }

    @Test
    @Config(qualifiers = "w400dp-h400dp")
    public void touchingALetterOfTheSideBarBringsUpItsFirstFriend() throws Exception {
        ImAccounts.signIn(backend, "13800001251", "我");
        // Sixteen names with fourteen distinct initials (A through N); A and B each have two
        // names.
        String[] names = {"Ann", "Amy", "Ben", "Bob", "Cat", "Dan", "Eve", "Fay", "Gus", "Hal", "Ian", "Jay", "Kim", "Lee", "Max", "Ned"};
        for (int i = 0; i < names.length; i++) ImAccounts.friend(backend, "138000013" + (10 + i), names[i]);
        RecyclerView list = openList("type_friend");
        await(() -> ImAccounts.names(list, R.id.name));
        assertEquals(0, list.getChildAdapterPosition(list.getChildAt(0)));
        ZSideBar bar = list.getRootView().findViewById(R.id.contact_zsidebar);
        List<String> letters = sideBarLetters(list);
        assertEquals(14, letters.size());

        // the label of "J" as the bar lays its labels out: evenly, each at most 24dp high, centred
        int n = letters.size();
        // The label height is the smaller of an even split of the bar and 24dp in pixels. For
        // example, a 560px bar at density 1 gives min(560/14 = 40, 24) = 24.
        int row = Math.min(bar.getHeight() / n, (int) (24 * Resources.getSystem().getDisplayMetrics().density + 0.5f));
        // Continuing that example, the spare height is split evenly above and below the labels:
        // (560 - 336) / 2 = 112. J is at index 9, so y = 112 + 24 × 9.5 = 340.
        float y = (bar.getHeight() - row * n) / 2f + row * (letters.indexOf("J") + 0.5f);
        // The bar is drawn once into an offscreen bitmap, as a drawn bar on screen would be,
        // before it receives the touches.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // A down and then an up event at the label's centre make a complete touch on J.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        // 16 friends do not fit: the list starts at Ann and moves up to Jay
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // In sorted order Amy, Ann, Ben, Bob, Cat, Dan, Eve, Fay, Gus, Hal, Ian, Jay, Jay is at
        // position 11.
        await(() -> rows.findFirstCompletelyVisibleItemPosition() == 11 ? true : null);
    }

    /** The side bar's labels, in order (what it draws). */
    @SuppressWarnings("unchecked")
    static List<String> sideBarLetters(RecyclerView list) throws Exception {
        ZSideBar bar = list.getRootView().findViewById(R.id.contact_zsidebar);
        // The private field is read by its name, "letters", so renaming it in ZSideBar breaks this
        // helper.
        Field field = ZSideBar.class.getDeclaredField("letters");
        field.setAccessible(true);
        SparseStringArray<Integer, String> letters = (SparseStringArray<Integer, String>) field.get(bar);
        List<String> labels = new ArrayList<>();
        // Walks the entries by index through keyAt, so the labels come out in the array's key
        // order.
        for (int i = 0; i < letters.size(); i++) labels.add(letters.get(letters.keyAt(i)));
        return labels;
    }
}
