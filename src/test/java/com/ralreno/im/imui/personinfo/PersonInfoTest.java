/*
 * Drives a friend's settings screen the way a user reaches it: settingsOf opens the P2P chat, taps
 * its "more" button and builds the PersonInfoActivity from the intent that tap recorded, and row
 * waits for a settings block to be filled before returning its first child. Each test signs in
 * against the backend from WithBackend, makes a friend, then checks both the screen and where the
 * change landed: the friend service, the session list, the message store or the backend's tables.
 * The after hook dismisses the shared loading dialog so that no test inherits one.
 */
package com.ralreno.im.imui.personinfo;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talririx.library.common.view.ProgressDialogHelper;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.WithBackend;
import com.ralreno.im.R;
import com.ralreno.im.imui.ChatAlterNameActivity;
import com.ralreno.im.imui.ImAccounts;
import com.ralreno.im.imui.ImChatManager;
import com.ralreno.im.imui.chat.ChatActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A friend's chat settings, opened from the chat: remark, pin, blacklist, follow, report, clear the history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PersonInfoTest extends WithBackend {

    /** A loading dialog left open by a test's last screen would be closed by the next test's screens. */
    @After
    public void closeLoading() {
        ProgressDialogHelper.getInstance().dismissProgress();
    }

    /** The chat with friend, then its "more" button. */
    private static PersonInfoActivity settingsOf(String friend) throws InterruptedException {
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("chatId", friend).putExtra("chatType", SessionTypeEnum.P2P)).setup();
        // Runs the chat's queued startup work before the click, so the click acts on a screen that
        // is fully set up.
        AccountScreens.idle();
        chat.get().findViewById(R.id.id_img_right).performClick();
        // Robolectric records a started activity instead of starting it, so the settings screen is
        // built by hand from this intent once its target has been checked.
        Intent intent = nextStarted();
        // the chat is left behind (and gone before the next test's login)
        chat.pause().stop().destroy();
        assertEquals(PersonInfoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
    }

    /** The row (title and value or switch) a settings block shows, once it is there. */
    private static LinearLayout row(PersonInfoActivity screen, int block) throws InterruptedException {
        // The blocks are filled after the screen is set up, so the lookup polls: the lambda
        // returns null while the block is empty, which keeps await waiting, and the first child is
        // the row with the title and the value or switch.
        ViewGroup layout = screen.findViewById(block);
        return await(() -> layout.getChildCount() > 0 ? (LinearLayout) layout.getChildAt(0) : null);
    }

    @Test
    public void theRemarkPinAndBlacklistAreKeptForTheFriend() throws Exception {
        ImAccounts.signIn(backend, "13800001501", "我");
        String li = ImAccounts.friend(backend, "13800001502", "李四");
        PersonInfoActivity settings = settingsOf(li);

        LinearLayout remark = row(settings, R.id.setl_person_info_remark);
        // Before any remark is set, the row shows the name the friend was created with.
        assertEquals("李四", ((TextView) remark.findViewById(R.id.tv_setting_layout_value)).getText().toString());
        remark.performClick();
        Intent rename = nextStarted();
        assertEquals(ChatAlterNameActivity.class.getName(), rename.getComponent().getClassName());
        // The rename screen is built from the recorded intent, just as the settings screen is.
        ChatAlterNameActivity alter = Robolectric.buildActivity(ChatAlterNameActivity.class, rename).setup().get();
        ((EditText) alter.findViewById(R.id.tv_chat_alter_name)).setText("老李");
        // The right header text saves the new name, and the test waits for the rename screen to
        // finish before it reads the alias from the friend service.
        alter.findViewById(R.id.id_text_right).performClick();
        await(() -> alter.isFinishing() ? true : null);
        assertEquals("老李", NIMSDK.getFriendService().getFriendByAccount(li).getAlias());
        // The settings row's value is looked up again and polled, because the new remark reaches
        // the row later than the save.
        TextView shown = remark.findViewById(R.id.tv_setting_layout_value);
        await(() -> "老李".contentEquals(shown.getText()) ? true : null);

        // Pinning is checked through ImChatManager rather than the view, waiting until the session
        // reads as top.
        row(settings, R.id.setl_person_info_top).findViewById(R.id.iv_setting_layout_switch).performClick();
        await(() -> ImChatManager.isSessionTop(li) ? true : null);
        LinearLayout black = row(settings, R.id.setl_person_info_black);
        android.view.View blackSwitch = black.findViewById(R.id.iv_setting_layout_switch);
        blackSwitch.performClick();
        // The switch's state shows only in the drawable its background was made from, so the open
        // drawable's resource id is compared, and the blacklist flag is checked once that has
        // changed.
        await(() -> shadowOf(blackSwitch.getBackground()).getCreatedFromResId() == R.drawable.png_chat_switch_open ? true : null);
        assertTrue(NIMSDK.getFriendService().isInBlackList(li));
    }

    @Test
    public void followingAndReportingGoToTheServer() throws Exception {
        // My own user id, needed to find my rows in the backend tables.
        String me = ImAccounts.signIn(backend, "13800001511", "我").getString("userId");
        String li = ImAccounts.friend(backend, "13800001512", "李四");
        PersonInfoActivity settings = settingsOf(li);
        TextView follow = settings.findViewById(R.id.tv_person_info_attention);
        // The follow label comes from the server, so it is awaited first; after the tap it must
        // turn into the unfollow label, and a follows row pairing me with the friend must exist.
        await(() -> "关注".contentEquals(follow.getText()) ? true : null);
        follow.performClick();
        await(() -> "取消关注".contentEquals(follow.getText()) ? true : null);
        assertTrue(backend.store().table("follows").stream().anyMatch(f ->
                me.equals(f.getString("userId")) && li.equals(f.getString("followUid"))));

        row(settings, R.id.setl_person_info_report).performClick();
        // The report is found by my user id; its type is checked as the value the screen sends.
        JSONObject report = await(() -> backend.store().table("reports").stream()
                .filter(r -> me.equals(r.getString("userId"))).findFirst().orElse(null));
        assertEquals(li, report.getString("reportUser"));
        assertEquals(1, report.getIntValue("reportType"));
    }

    @Test
    public void clearingTheHistoryEmptiesTheChatAndDropsItFromTheList() throws Exception {
        ImAccounts.signIn(backend, "13800001521", "我");
        String li = ImAccounts.friend(backend, "13800001522", "李四");
        // A message from the friend gives the session a history and a recent contact to clear, and
        // its uuid lets the test check that the message itself is gone.
        String uuid = LocalIm.get().receive(li, MessageBuilder.createTextMessage(li, SessionTypeEnum.P2P, "在吗")).getUuid();
        PersonInfoActivity settings = settingsOf(li);

        row(settings, R.id.setl_person_info_clear).performClick();
        // Clearing asks for confirmation, and the OK button of the latest dialog gives it.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        // Checked straight after the click with no wait, so the screen finishes within the same
        // call.
        assertTrue(settings.isFinishing());
        // The session is removed from the recent contacts, not only emptied.
        assertNull(NIMSDK.getMsgService().queryRecentContact(li, SessionTypeEnum.P2P));
        assertTrue(NIMSDK.getMsgService().queryMessageListByUuidBlock(Collections.singletonList(uuid)).isEmpty());
    }
}
