/*
 * Drives two group video-call flows under Robolectric, using the in-process fakes LocalIm and
 * LocalAvChat. The first test signs in and builds a team with one friend through the team service.
 * It opens the team chat, goes through the member picker to the call screen, and then follows the
 * local user's room membership from before joining until after the hang-up. The second test starts
 * from the main screen with a room another member is already in. It delivers an invitation
 * notification and checks that the call screen this starts joins that room. Each test signs in
 * with its own mobile number.
 */
package com.ralreno.im.imui.avchat;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.local.LocalAvChat;
import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.module.MainActivity;
import com.ralreno.im.ImSessionHelper;
import com.ralreno.im.R;
import com.ralreno.im.imui.ImAccounts;
import com.ralreno.im.imui.PersonListActivity;
import com.ralreno.im.imui.chat.ChatActivity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A group video call from a group chat: members picked, a room made, the tip left in the group, the call screen in the room; an invited member joins it. */
@RunWith(RobolectricTestRunner.class)
public class GroupCallTest extends WithBackend {

    /**
     * Only 李四 is put in the team when it is created; 王五 is made a friend but is never added to the
     * team.
     */
    @Test
    public void pickedMembersAreCalledIntoTheGroupsRoom() throws Exception {
        String me = ImAccounts.signIn(backend, "13800001341", "我").getString("userId");
        String li = ImAccounts.friend(backend, "13800001342", "李四");
        ImAccounts.friend(backend, "13800001343", "王五");
        // A one-element array lets the anonymous callback store the team id, because the locals it
        // captures must be effectively final. The slot stays null until onSuccess runs.
        String[] teamId = {null};
        NIMSDK.getTeamService().createTeam(Collections.<TeamFieldEnum, Serializable>singletonMap(TeamFieldEnum.Name, "车友群"),
                TeamTypeEnum.Advanced, "", Arrays.asList(li)).setCallback(new RequestCallback<CreateTeamResult>() {
            @Override public void onSuccess(CreateTeamResult result) { teamId[0] = result.getTeam().getId(); }
            // Failures are dropped, so the team id stays null and the await below goes on waiting
            // for a non-null value.
            @Override public void onFailed(int code) { }
            @Override public void onException(Throwable exception) { }
        });
        // await hands back the supplier's first non-null result, which here is the id written by
        // onSuccess.
        await(() -> teamId[0]);
        // the group's creation notice goes: the chat can't show team notices yet (its list reads
        // every notification as a CustomAttachment)
        NIMSDK.getMsgService().clearChattingHistory(teamId[0], SessionTypeEnum.Team);
        // Grants the call permissions and registers both cameras before any call screen is built.
        CallScreens.phoneReady();
        // The chat is built straight from an intent carrying chatId and chatType, because this is
        // a Team session rather than the P2P chat that ChatScreens.open is given elsewhere.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("chatId", teamId[0]).putExtra("chatType", SessionTypeEnum.Team)).setup().get();

        // In a team chat, the call item starts the member picker instead of showing the call sheet
        // that one-to-one chats use.
        CallScreens.tapCall(chat);
        Intent pick = nextStarted();
        assertEquals(PersonListActivity.class.getName(), pick.getComponent().getClassName());
        PersonListActivity picker = Robolectric.buildActivity(PersonListActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.contact_list);
        // Waits until the list has a row for 李四. The await result is not kept, so the row is
        // looked up again before the tap.
        await(() -> ImAccounts.rowOf(list, "李四"));
        ImAccounts.rowOf(list, "李四").performClick();
        // The title bar's right-hand button confirms the pick, and that starts the call screen.
        picker.findViewById(R.id.id_text_right).performClick();

        Intent call = nextStarted();
        assertEquals(AvChatActivity.class.getName(), call.getComponent().getClassName());
        // The room already exists but has no members, because the call screen has not been set up
        // yet. The team's recent contact already holds the tip.
        String room = call.getStringExtra("room");
        assertTrue(LocalAvChat.get().roomMembers(room).isEmpty());
        assertEquals("我发起了多人通话", NIMSDK.getMsgService().queryRecentContact(teamId[0], SessionTypeEnum.Team).getContent());

        // Setting up the screen joins the local user to the room, and nothing else is started
        // while that happens.
        ActivityController<AvChatActivity> screen = Robolectric.buildActivity(AvChatActivity.class, call).setup();
        await(() -> LocalAvChat.get().roomMembers(room).contains(me) ? true : null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Simulates the picked friend joining. The screen must then hold a remote render keyed by
        // that account.
        LocalAvChat.get().joinRoom(room, li);
        await(() -> LocalAvChat.get().remoteRenders.containsKey(li) ? true : null);

        // The hang-up finishes the screen at once, while leaving the room is awaited separately.
        // Once the local user has left, the rtc flag must be false.
        screen.get().findViewById(R.id.avchat_video_logout).performClick();
        assertTrue(screen.get().isFinishing());
        await(() -> !LocalAvChat.get().roomMembers(room).contains(me) ? true : null);
        assertFalse(LocalAvChat.get().rtc);
        screen.destroy();
    }

    /**
     * An invitation that reaches the main screen opens the call screen for the room named in it.
     */
    @Test
    public void anInvitedMemberJoinsTheRoomFromTheMainScreen() throws Exception {
        String me = ImAccounts.signIn(backend, "13800001344", "我").getString("userId");
        String li = ImAccounts.friend(backend, "13800001345", "李四");
        CallScreens.phoneReady();
        // The main screen is already running when the invitation arrives.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The room is made and the friend joined before the invitation, so a remote render for the
        // friend can appear once the local user joins.
        LocalAvChat.get().createRoom("room-1344", null);
        LocalAvChat.get().joinRoom("room-1344", li);

        // The invitation is a P2P notification to me from the friend. Its content comes from the
        // app's own helper and holds the room id, a second id, an invitee list holding only me,
        // and the group's name.
        CustomNotification invitation = new CustomNotification();
        invitation.setSessionId(me);
        invitation.setSessionType(SessionTypeEnum.P2P);
        invitation.setFromAccount(li);
        invitation.setContent(ImSessionHelper.getInstance().buildAvChatContent("room-1344", "t-1", Arrays.asList(me), "车友群"));
        LocalIm.get().receive(invitation);
        // Receiving the notification alone starts the call screen, with no tap needed.
        Intent call = nextStarted();
        assertEquals(AvChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("room-1344", call.getStringExtra("room"));

        // Setting up the screen from that intent must join the local user to the existing room and
        // render the friend who is already in it.
        Robolectric.buildActivity(AvChatActivity.class, call).setup();
        await(() -> LocalAvChat.get().roomMembers("room-1344").contains(me) ? true : null);
        await(() -> LocalAvChat.get().remoteRenders.containsKey(li) ? true : null);
    }
}
