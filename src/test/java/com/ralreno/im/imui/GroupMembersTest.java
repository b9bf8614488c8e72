/*
 * Tests of group membership driven from two settings grids: a friend's chat settings (through
 * ChatScreens.settings) and GroupInfoActivity. A tap on a grid cell starts PersonListActivity.
 * picker takes that intent from nextStarted, builds the screen and waits for the expected row
 * count, so each picker call must follow the tap that opened it. confirm taps the title bar's
 * right button, whose text counts the picked people. createTeam makes an Advanced team directly
 * through the SDK and waits for its id.
 */
package com.ralreno.im.imui;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.WithBackend;
import com.ralreno.im.R;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.imui.chat.ChatScreens;
import com.ralreno.im.imui.groupinfo.GroupInfoActivity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Creating a group from a friend's chat settings; adding and removing members from the group's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GroupMembersTest extends WithBackend {

    /** The picker the last tap opened, once its list shows count rows. */
    private static RecyclerView picker(int count) throws InterruptedException {
        Intent intent = nextStarted();
        assertEquals(PersonListActivity.class.getName(), intent.getComponent().getClassName());
        PersonListActivity screen = Robolectric.buildActivity(PersonListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.contact_list);
        // The row count is matched exactly, and names must be non-null too, so the rows must be
        // named before the picker is returned.
        await(() -> list.getChildCount() == count ? ImAccounts.names(list, R.id.name) : null);
        return list;
    }

    /** The grid of a friend's chat settings, opened from the chat's "more" button (the chat stays open underneath). */
    private static RecyclerView settingsGrid(ChatActivity chat) throws InterruptedException {
        RecyclerView grid = ChatScreens.settings(chat).findViewById(R.id.recycler_view);
        // The friend's settings show two cells: the friend, then the add cell at index 1.
        await(() -> grid.getChildCount() == 2 ? true : null);
        return grid;
    }

    private static void confirm(RecyclerView list) {
        list.getRootView().findViewById(R.id.id_text_right).performClick();
    }

    /** The grid of the group's settings, once it shows count cells. */
    private static RecyclerView groupGrid(String teamId, int count) throws InterruptedException {
        GroupInfoActivity screen = Robolectric.buildActivity(GroupInfoActivity.class,
                new Intent().putExtra("group_id", teamId)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        await(() -> grid.getChildCount() == count ? true : null);
        return grid;
    }

    private static String createTeam(List<String> members) throws InterruptedException {
        // A one-element array lets the anonymous callback hand the id out. await polls until
        // onSuccess fills it; onFailed and onException leave it null.
        String[] id = {null};
        NIMSDK.getTeamService().createTeam(Collections.<TeamFieldEnum, Serializable>singletonMap(TeamFieldEnum.Name, "车友群"),
                TeamTypeEnum.Advanced, "", members).setCallback(new RequestCallback<CreateTeamResult>() {
            @Override public void onSuccess(CreateTeamResult result) { id[0] = result.getTeam().getId(); }
            @Override public void onFailed(int code) { }
            @Override public void onException(Throwable exception) { }
        });
        return await(() -> id[0]);
    }

    @Test
    public void theAddCellOfAFriendsSettingsMakesAGroupWithThemAndThosePicked() throws Exception {
        String me = ImAccounts.signIn(backend, "13800001231", "我").getString("userId");
        String li = ImAccounts.friend(backend, "13800001232", "李四");
        String wang = ImAccounts.friend(backend, "13800001233", "王五");
        ImAccounts.friend(backend, "13800001234", "赵六");
        ChatActivity liChat = ChatScreens.open(li, SessionTypeEnum.P2P);
        RecyclerView grid = settingsGrid(liChat);
        grid.getChildAt(1).performClick();

        // The picker lists all three friends.
        RecyclerView list = picker(3);
        View liRow = ImAccounts.rowOf(list, "李四");
        // the friend whose settings these are is in the group already: checked, not to be unchecked
        assertTrue(((CheckBox) liRow.findViewById(R.id.select_st)).isChecked());
        assertFalse(liRow.isEnabled());
        ImAccounts.rowOf(list, "王五").performClick();
        // The count includes 李四, who is already checked, plus 王五, but not the signed-in user.
        assertEquals("确定(2)", ((TextView) list.getRootView().findViewById(R.id.id_text_right)).getText().toString());
        confirm(list);

        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(SessionTypeEnum.Team, chat.getSerializableExtra("chatType"));
        String teamId = chat.getStringExtra("chatId");
        Team team = NIMSDK.getTeamService().queryTeamBlock(teamId);
        assertEquals(me, team.getCreator());
        // Three members: the creator, 李四 and 王五.
        assertEquals(3, team.getMemberCount());
        assertNotNull(NIMSDK.getTeamService().queryTeamMemberBlock(teamId, li));
        assertNotNull(NIMSDK.getTeamService().queryTeamMemberBlock(teamId, wang));
        // the group's chat opens over 李四's, which keeps its own title through the group's updates
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        // idle lets pending work from the group chat's start run before 李四's title is read.
        AccountScreens.idle();
        assertEquals("李四", ((TextView) liChat.findViewById(R.id.id_tv_maintitle)).getText().toString());
    }

    @Test
    public void theOwnerAddsFriendsNotInTheGroupAndRemovesMembersButNotHimself() throws Exception {
        String me = ImAccounts.signIn(backend, "13800001241", "我").getString("userId");
        String li = ImAccounts.friend(backend, "13800001242", "李四");
        ImAccounts.friend(backend, "13800001243", "王五");
        String zhao = ImAccounts.friend(backend, "13800001244", "赵六");
        // The group starts with the signed-in user as creator and 李四 as its only other member.
        String teamId = createTeam(Arrays.asList(li));

        // me, 李四, then the add and the remove cells (I made the group)
        groupGrid(teamId, 4).getChildAt(2).performClick();
        // The add picker lists only friends outside the group, 王五 and 赵六, which is why 李四 has no
        // row.
        RecyclerView add = picker(2);
        assertNull(ImAccounts.rowOf(add, "李四"));
        ImAccounts.rowOf(add, "赵六").performClick();
        confirm(add);
        // The member query returns null until 赵六 has joined.
        await(() -> NIMSDK.getTeamService().queryTeamMemberBlock(teamId, zhao));

        // Five cells are now shown: me, 李四, 赵六, then add at index 3 and remove at index 4.
        groupGrid(teamId, 5).getChildAt(4).performClick();
        // The remove picker lists the members except the owner: 李四 and 赵六.
        RecyclerView remove = picker(2);
        assertNull(ImAccounts.rowOf(remove, "我"));
        ImAccounts.rowOf(remove, "李四").performClick();
        confirm(remove);
        await(() -> NIMSDK.getTeamService().queryTeamMemberBlock(teamId, li) == null ? true : null);
        // After the removal, two members remain: the owner and 赵六.
        assertEquals(2, NIMSDK.getTeamService().queryTeamBlock(teamId).getMemberCount());
        assertNotNull(NIMSDK.getTeamService().queryTeamMemberBlock(teamId, me));
    }

    @Test
    public void pickingOnlyOneFriendOpensTheirChatInsteadOfAGroup() throws Exception {
        ImAccounts.signIn(backend, "13800001251", "我");
        String li = ImAccounts.friend(backend, "13800001252", "李四");
        ImAccounts.friend(backend, "13800001253", "王五");
        settingsGrid(ChatScreens.open(li, SessionTypeEnum.P2P)).getChildAt(1).performClick();
        RecyclerView list = picker(2);
        // 王五 picked and unpicked: 李四 is the one left
        ImAccounts.rowOf(list, "王五").performClick();
        // idle lets the first tap's update settle before the second tap undoes it.
        AccountScreens.idle();
        ImAccounts.rowOf(list, "王五").performClick();
        assertEquals("确定(1)", ((TextView) list.getRootView().findViewById(R.id.id_text_right)).getText().toString());
        confirm(list);

        // With one person picked, the confirm opens a 1:1 chat with that friend instead of
        // creating a team.
        Intent chat = nextStarted();
        assertEquals(SessionTypeEnum.P2P, chat.getSerializableExtra("chatType"));
        assertEquals(li, chat.getStringExtra("chatId"));
    }
}
