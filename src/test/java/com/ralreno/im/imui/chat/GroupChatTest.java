package com.ralreno.im.imui.chat;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.im.imui.chat.ChatScreens.bubble;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.ralreno.app_login.WithBackend;
import com.ralreno.im.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chat in a group: the group's own notices, what I write, and a member's message under the member's name. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest extends WithBackend {

    @Test
    public void aMembersMessageShowsUnderHisNameBesideMine() throws Exception {
        ChatScreens.signIn(backend, "13800000141");
        // my IM name, as the app's server registers it with the IM
        Map<UserInfoFieldEnum, Object> me = new HashMap<>();
        // The name is set before the team is made, so the invite notice can name me as the
        // inviter.
        me.put(UserInfoFieldEnum.Name, "吴经理");
        NIMSDK.getUserService().updateUserInfo(me);
        // Both members get names before they are invited, because the notice text lists them by
        // name.
        LocalIm.get().putUser("u-m1-141", "孙师傅", null);
        LocalIm.get().putUser("u-m2-141", "周老板", null);
        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, "二手车群");
        AtomicReference<CreateTeamResult> created = new AtomicReference<>();
        // onResult stores whatever result comes back; a failed creation leaves null, and await
        // keeps waiting.
        NIMSDK.getTeamService().createTeam(fields, TeamTypeEnum.Advanced, "", Arrays.asList("u-m1-141", "u-m2-141"))
                .setCallback(new com.netease.nimlib.sdk.RequestCallbackWrapper<CreateTeamResult>() {
                    @Override
                    public void onResult(int code, CreateTeamResult result, Throwable exception) {
                        created.set(result);
                    }
                });
        // await polls created::get until the callback has stored a result, then the team id is
        // read from it.
        String teamId = await(created::get).getTeam().getId();

        ChatActivity chat = ChatScreens.open(teamId, SessionTypeEnum.Team);
        // the group's notice of who was invited, as a system line
        View list = chat.findViewById(R.id.recycler_view);
        // findViewById returns only the first system line, so the wait lasts until that line is
        // the invite notice.
        TextView notice = await(() -> {
            View sys = list.findViewById(R.id.tv_item_message_sys);
            return sys != null && ((TextView) sys).getText().toString().contains("邀请了") ? (TextView) sys : null;
        });
        // The invited names appear in the order of the member list, joined by the full-width
        // comma.
        assertEquals("吴经理邀请了孙师傅，周老板进入了群聊", notice.getText().toString());
        ChatScreens.send(chat, "大家好");
        bubble(chat, "大家好");
        // The message is sent by u-m1-141 but addressed to the team, so it lands in the open group
        // chat.
        LocalIm.get().receive("u-m1-141", MessageBuilder.createTextMessage(teamId, SessionTypeEnum.Team, "欢迎"));
        View row = bubble(chat, "欢迎");
        // The loop climbs from the bubble to the row that holds the member-name view.
        while (row.findViewById(R.id.tv_group_member_name) == null) {
            row = (View) row.getParent();
        }
        TextView name = row.findViewById(R.id.tv_group_member_name);
        View finalRow = row;
        // The name is waited for, not asserted at once, because it can be filled and shown after
        // the row is first bound.
        await(() -> "孙师傅".contentEquals(name.getText()) && name.isShown() ? true : null);
        assertEquals(View.VISIBLE, finalRow.findViewById(R.id.tv_group_member_name).getVisibility());
    }
}
