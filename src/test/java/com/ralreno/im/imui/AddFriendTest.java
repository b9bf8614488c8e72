/*
 * Drives the add-friend flow from the friends list on a tall screen. addFriend opens the contacts
 * list and taps its add icon to reach AddFriendActivity. search then opens the search screen,
 * types a keyword and fires the search action. A mobile that matches a backend user starts that
 * person's home page with their userId. An unknown name shows the empty tip and starts nothing.
 * The phone-contacts screen reads the PhoneContacts provider, follows the contact who is a user,
 * and invites the other by SMS.
 */
package com.ralreno.im.imui;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.im.R;
import com.ralreno.im.imui.local_contact_invite.IMLocalContactInviteActivity;
import com.ralreno.im.imui.search_person.SearchPersonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Adding a friend from the contacts list: searching a person, following or inviting phone contacts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AddFriendTest extends WithBackend {

    /** The contacts list's "add" icon opens the add-friend screen. */
    private static AddFriendActivity addFriend() throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("type", "type_friend");
        PersonListActivity contacts = Robolectric.buildActivity(PersonListActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        contacts.findViewById(R.id.id_img_right).performClick();
        return Robolectric.buildActivity(AddFriendActivity.class, nextStarted()).setup().get();
    }

    private static SearchPersonActivity search(String keyword) throws InterruptedException {
        addFriend().findViewById(R.id.search_frame).performClick();
        SearchPersonActivity search = Robolectric.buildActivity(SearchPersonActivity.class, nextStarted()).setup().get();
        EditText text = search.findViewById(R.id.search_text);
        text.setText(keyword);
        // Firing IME_ACTION_SEARCH on the field runs the search the way the keyboard's search key
        // would.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void searchingAMobileOpensThatPersonsHomePage() throws Exception {
        ImAccounts.signIn(backend, "13800001301", "我");
        JSONObject wang = ImAccounts.user(backend, "13800001302", "王五");
        // A search for an existing user's exact mobile starts the home page directly, so the next
        // started intent is that page.
        search("13800001302");
        Intent home = nextStarted();
        assertTrue(home.getComponent().getClassName().endsWith(".PersonalHomeActivity"));
        // The target userId is carried inside a Bundle extra named bundle, not as a top-level
        // extra.
        assertEquals(wang.getString("userId"), home.getBundleExtra("bundle").getString("userId"));
    }

    @Test
    public void aSearchFindingNoOneSaysSo() throws Exception {
        ImAccounts.signIn(backend, "13800001311", "我");
        ImAccounts.user(backend, "13800001312", "王五");
        SearchPersonActivity search = search("赵六");
        View empty = search.findViewById(R.id.empty_tip);
        await(() -> empty.getVisibility() == View.VISIBLE ? true : null);
        // An empty queue in the application shadow shows that the failed search opened no page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void phoneContactsWhoAreUsersAreFollowedAndTheOthersInvitedBySms() throws Exception {
        String me = ImAccounts.signIn(backend, "13800001321", "我").getString("userId");
        String wang = ImAccounts.user(backend, "13800001322", "王五").getString("userId");
        // Registers PhoneContacts under the contacts authority, so queries on ContactsContract
        // URIs reach it.
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        // Grants reading contacts and sending SMS before the invite screen starts, because it uses
        // both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);

        addFriend().findViewById(R.id.local_phone_contact).performClick();
        Intent invite = nextStarted();
        assertEquals(IMLocalContactInviteActivity.class.getName(), invite.getComponent().getClassName());
        IMLocalContactInviteActivity screen = Robolectric.buildActivity(IMLocalContactInviteActivity.class, invite).setup().get();
        RecyclerView list = screen.findViewById(R.id.contact_list);
        // the short number is left out
        await(() -> list.getChildCount() == 2 && ImAccounts.rowOf(list, "小李") != null ? true : null);

        // The first contact's number, with its spaces removed, is the mobile registered for the
        // second user, so that row offers follow.
        TextView follow = ImAccounts.rowOf(list, "老王").findViewById(R.id.follow_st);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The label changes only after the follow is done, so it is polled. Then the follows table
        // must hold a row from the signed-in user to the followed one.
        await(() -> "已关注".contentEquals(((TextView) ImAccounts.rowOf(list, "老王").findViewById(R.id.follow_st)).getText()) ? true : null);
        assertTrue(backend.store().table("follows").stream().anyMatch(f ->
                me.equals(f.getString("userId")) && wang.equals(f.getString("followUid"))));

        TextView inviteButton = ImAccounts.rowOf(list, "小李").findViewById(R.id.follow_st);
        assertEquals("邀请", inviteButton.getText().toString());
        inviteButton.performClick();
        // For the second contact, removing the plus and the spaces leaves 13 digits, 86 followed
        // by the mobile, and keeping the last 11 drops the 86.
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // spaces and the country code are dropped: the last 11 digits
        assertEquals("smsto:13900001324", sms.getDataString());
    }

    /** The phone's address book. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gets these same three rows in the data1 and display_name columns,
            // whatever its URI, projection, selection or sort.
            MatrixCursor cursor = new MatrixCursor(new String[]{"data1", "display_name"});
            cursor.addRow(new Object[]{"138 0000 1322", "老王"});
            cursor.addRow(new Object[]{"+86 139 0000 1324", "小李"});
            // A five-digit number, which is why the invite list waits for exactly two rows.
            cursor.addRow(new Object[]{"12345", "短号"});
            return cursor;
        }

        /**
         * The provider is only queried, and the other operations return empty values.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
