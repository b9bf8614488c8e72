/*
 * Checks a group's settings screen, reached from the group chat's "more" button. The owner renames
 * the group and sets his own nickname through the rename screen, pins and mutes the group, and
 * dismisses it. A member leaves a group someone else made. A group of twelve shows ten cells and a
 * link to all members. Groups are made either by me through the team service or on the server's
 * side by another user. Each settings screen is built from the intent the chat started, and the
 * chat is destroyed first. An @After step closes any loading dialog a test leaves open.
 */
package com.ralreno.im.imui.groupinfo;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.view.ProgressDialogHelper;

import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.WithBackend;
import com.ralreno.im.R;
import com.ralreno.im.imui.ChatAlterNameActivity;
import com.ralreno.im.imui.ImAccounts;
import com.ralreno.im.imui.ImChatManager;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.imui.groupmembers.GroupMembersActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A group's settings, opened from the group chat: names, pin, mute, all members, leaving or dismissing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GroupInfoTest extends WithBackend {

    /** A loading dialog left open by a test's last screen would be closed by the next test's screens. */
    @After
    public void closeLoading() {
        ProgressDialogHelper.getInstance().dismissProgress();
    }

    /** A group I make with these others. */
    private static String myGroup(List<String> others) throws InterruptedException {
        // A one-slot array lets the anonymous callback write the id; on failure the slot stays
        // null and await keeps waiting.
        String[] id = {null};
        NIMSDK.getTeamService().createTeam(Collections.<TeamFieldEnum, Serializable>singletonMap(TeamFieldEnum.Name, "车友群"),
                TeamTypeEnum.Advanced, "", others).setCallback(new RequestCallback<CreateTeamResult>() {
            @Override public void onSuccess(CreateTeamResult result) { id[0] = result.getTeam().getId(); }
            @Override public void onFailed(int code) { }
            @Override public void onException(Throwable exception) { }
        });
        return await(() -> id[0]);
    }

    /** The group chat, then its "more" button. */
    private static GroupInfoActivity settingsOf(String teamId) throws InterruptedException {
        // The chat is built with the same extras ChatScreens.open uses, but without giving anyone
        // a name first.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("chatId", teamId).putExtra("chatType", SessionTypeEnum.Team)).setup();
        // One idle round lets the chat finish its setup before the "more" button is tapped.
        AccountScreens.idle();
        chat.get().findViewById(R.id.id_img_right).performClick();
        Intent intent = nextStarted();
        // the chat is left behind (and gone before the next test's login)
        chat.pause().stop().destroy();
        assertEquals(GroupInfoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
    }

    /**
     * Waits until the settings block has inflated its first child, which is the row taps and
     * values go through.
     */
    private static LinearLayout row(GroupInfoActivity screen, int block) throws InterruptedException {
        ViewGroup layout = screen.findViewById(block);
        return await(() -> layout.getChildCount() > 0 ? (LinearLayout) layout.getChildAt(0) : null);
    }

    /** Taps the name row, types the name in the rename screen and saves it. */
    private static void rename(LinearLayout nameRow, String name) throws InterruptedException {
        nameRow.performClick();
        Intent intent = nextStarted();
        assertEquals(ChatAlterNameActivity.class.getName(), intent.getComponent().getClassName());
        ChatAlterNameActivity alter = Robolectric.buildActivity(ChatAlterNameActivity.class, intent).setup().get();
        ((EditText) alter.findViewById(R.id.tv_chat_alter_name)).setText(name);
        alter.findViewById(R.id.id_text_right).performClick();
        // The rename screen finishing marks the save as done.
        await(() -> alter.isFinishing() ? true : null);
        TextView value = nameRow.findViewById(R.id.tv_setting_layout_value);
        // The settings row is waited on until it shows the new name, so the next step starts from
        // the updated screen.
        await(() -> name.contentEquals(value.getText()) ? true : null);
    }

    @Test
    public void theOwnerRenamesPinsMutesAndDismissesTheGroup() throws Exception {
        String me = ImAccounts.signIn(backend, "13800001601", "我").getString("userId");
        String li = ImAccounts.user(backend, "13800001602", "李四").getString("userId");
        String teamId = myGroup(Collections.singletonList(li));
        GroupInfoActivity settings = settingsOf(teamId);

        rename(row(settings, R.id.setl_chat_group_info_name), "周末车友");
        assertEquals("周末车友", NIMSDK.getTeamService().queryTeamBlock(teamId).getName());
        // This row sets my nickname within the group, checked through my member entry and not
        // through the group name.
        rename(row(settings, R.id.setl_chat_group_info_self_name), "小张");
        assertEquals("小张", NIMSDK.getTeamService().queryTeamMemberBlock(teamId, me).getTeamNick());

        row(settings, R.id.setl_chat_group_info_top).findViewById(R.id.iv_setting_layout_switch).performClick();
        // The pin state is read back through ImChatManager, not from the switch.
        await(() -> ImChatManager.isSessionTop(teamId) ? true : null);
        row(settings, R.id.setl_chat_group_info_mute).findViewById(R.id.iv_setting_layout_switch).performClick();
        await(() -> NIMSDK.getTeamService().queryTeamBlock(teamId).getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute ? true : null);

        TextView leave = settings.findViewById(R.id.tv_chat_group_info_leave);
        // The leave button's text depends on my role; the owner's reads 解散群组, and it is waited for
        // because it is set after the group loads.
        await(() -> "解散群组".contentEquals(leave.getText()) ? true : null);
        leave.performClick();
        // The tap opens a confirmation dialog, and its OK button carries out the action.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        await(() -> settings.isFinishing() ? true : null);
        // After dismissal the group still answers the query but has no members left.
        assertEquals(0, NIMSDK.getTeamService().queryTeamBlock(teamId).getMemberCount());
    }

    @Test
    public void aMemberLeavesTheGroup() throws Exception {
        String me = ImAccounts.signIn(backend, "13800001611", "我").getString("userId");
        String li = ImAccounts.user(backend, "13800001612", "李四").getString("userId");
        // 李四 made the group (face to face), with me in it
        String teamId = LocalIm.get().serverTeam("车友群", li, Collections.singletonList(me));
        GroupInfoActivity settings = settingsOf(teamId);

        TextView leave = settings.findViewById(R.id.tv_chat_group_info_leave);
        await(() -> "退出群聊".contentEquals(leave.getText()) ? true : null);
        leave.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        await(() -> settings.isFinishing() ? true : null);
        // After leaving, the team service no longer has a member entry for me.
        assertNull(NIMSDK.getTeamService().queryTeamMemberBlock(teamId, me));
    }

    @Test
    public void aBigGroupShowsTenCellsAndAllMembersOnTheirOwnScreen() throws Exception {
        ImAccounts.signIn(backend, "13800001621", "我");
        List<String> others = new ArrayList<>();
        // Eleven other users with mobiles 13800001630 through 13800001640, plus me, make a group
        // of twelve.
        for (int i = 0; i < 11; i++) others.add(ImAccounts.user(backend, "138000016" + (30 + i), "车友" + i).getString("userId"));
        String teamId = myGroup(others);
        GroupInfoActivity settings = settingsOf(teamId);
        RecyclerView grid = settings.findViewById(R.id.recycler_view);
        // the owner sees 8 members, then the add and the remove cells
        await(() -> grid.getChildCount() == 10 ? true : null);
        View all = settings.findViewById(R.id.tv_group_info_all_members);
        assertEquals(View.VISIBLE, all.getVisibility());

        all.performClick();
        Intent intent = nextStarted();
        assertEquals(GroupMembersActivity.class.getName(), intent.getComponent().getClassName());
        GroupMembersActivity members = Robolectric.buildActivity(GroupMembersActivity.class, intent).setup().get();
        RecyclerView allGrid = members.findViewById(R.id.recycler_view);
        // The all-members screen's adapter holds fourteen items for twelve members, so two entries
        // are not members.
        await(() -> allGrid.getAdapter() != null && allGrid.getAdapter().getItemCount() == 14 ? true : null);
        // More than ten rows are attached, so this screen is not capped the way the settings grid
        // is.
        assertTrue(allGrid.getChildCount() > 10);
    }
}
