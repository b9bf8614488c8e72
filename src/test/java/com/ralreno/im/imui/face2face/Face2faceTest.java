package com.ralreno.im.imui.face2face;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.app_login.WithBackend;
import com.ralreno.im.R;
import com.ralreno.im.config.ImEnvironmentConfig;
import com.ralreno.im.imui.ImAccounts;
import com.ralreno.im.imui.PersonListActivity;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.imui.chat.ChatScreens;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A group made face to face: everyone who types the same four digits is in it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class Face2faceTest extends WithBackend {

    /** Another person types the code on their phone. */
    private static void types(JSONObject user, String code) throws Exception {
        // The code goes in the query string, and the user's access token from the sign-in
        // credential is sent as a Bearer header.
        Request request = new Request.Builder().url(backend.url() + "/forum/v1/app/face?facePassWord=" + code)
                .header("Authorization", "Bearer " + user.getJSONObject("credential").getString("accessToken")).build();
        // try-with-resources closes the response once the status has been checked.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
    }

    @Test
    public void everyoneWhoTypedTheSameCodeIsInTheGroup() throws Exception {
        String me = ImAccounts.signIn(backend, "13800001261", "我").getString("userId");
        String li = ImAccounts.friend(backend, "13800001262", "李四");
        JSONObject wang = ImAccounts.user(backend, "13800001263", "王五");
        JSONObject zhao = ImAccounts.user(backend, "13800001264", "赵六");
        types(wang, "2580");

        // a friend's chat, its settings, "+", then "face to face" in the picker
        RecyclerView grid = ChatScreens.settings(ChatScreens.open(li, SessionTypeEnum.P2P)).findViewById(R.id.recycler_view);
        // The settings grid holds two cells, and the second is the "+" that opens the person
        // picker.
        await(() -> grid.getChildCount() == 2 ? true : null);
        grid.getChildAt(1).performClick();
        // nextStarted hands over the intent the click started; that intent is used to build the
        // next screen.
        PersonListActivity picker = Robolectric.buildActivity(PersonListActivity.class, nextStarted()).setup().get();
        picker.findViewById(R.id.face2face).performClick();
        Intent face = nextStarted();
        assertEquals(Face2faceCreateGroup.class.getName(), face.getComponent().getClassName());

        Face2faceCreateGroup screen = Robolectric.buildActivity(Face2faceCreateGroup.class, face).setup().get();
        ((EditText) screen.findViewById(R.id.edit)).setText("2580");
        RecyclerView members = screen.findViewById(R.id.members);
        // 王五 waits already; 赵六 comes while I wait
        await(() -> members.getChildCount() == 2 ? true : null);
        types(zhao, "2580");
        await(() -> members.getChildCount() == 3 ? true : null);

        View enter = screen.findViewById(R.id.enter);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(SessionTypeEnum.Team, chat.getSerializableExtra("chatType"));
        String teamId = chat.getStringExtra("chatId");
        // The team has exactly three members: me, 王五 and 赵六. The friend 李四, whose chat was the way
        // in, never typed the code and is not among them.
        assertEquals(3, NIMSDK.getTeamService().queryTeamBlock(teamId).getMemberCount());
        assertNotNull(NIMSDK.getTeamService().queryTeamMemberBlock(teamId, me));
        assertNotNull(NIMSDK.getTeamService().queryTeamMemberBlock(teamId, wang.getString("userId")));
        assertNotNull(NIMSDK.getTeamService().queryTeamMemberBlock(teamId, zhao.getString("userId")));
    }

    @Test
    public void aCodeThatCouldNotBeCheckedCanBeTypedAgain() throws Exception {
        ImAccounts.signIn(backend, "13800002013", "我");
        Face2faceCreateGroup screen = Robolectric.buildActivity(Face2faceCreateGroup.class).setup().get();
        EditText code = screen.findViewById(R.id.edit);
        // Port 1 on the loopback address is where the code check is sent now, so it cannot get
        // through.
        ImEnvironmentConfig.useServer("http://127.0.0.1:1");
        try {
            code.setText("1357");
            // Right after typing, the input is disabled while the check runs.
            assertFalse(code.isEnabled());
            await(() -> code.isEnabled() ? true : null);
        } finally {
            ImEnvironmentConfig.useServer(backend.url());
        }
        code.setText("1358");
        // With the backend back, the new code is checked and the enter button appears.
        await(() -> screen.findViewById(R.id.enter).getVisibility() == View.VISIBLE ? true : null);
    }
}
