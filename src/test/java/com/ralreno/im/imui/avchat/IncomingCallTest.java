/*
 * Covers incoming one-to-one calls raised through LocalAvChat.incomingCall. Each test signs in,
 * creates the caller, prepares permissions and cameras, builds whichever screen the app started,
 * and drives it to an answer, a decline or a hang-up. Call state is read back from LocalAvChat as
 * INCOMING, CONNECTED or NONE. Several tests also check the record bubble an ended call leaves in
 * the chat with the caller. One test keeps an audio screen open across two incoming calls, and
 * another withholds the camera permission to check that answering waits for it.
 */
package com.ralreno.im.imui.avchat;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static com.ralreno.im.imui.chat.ChatScreens.bubble;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.local.LocalAvChat;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.ecar.module.MainActivity;
import com.ralreno.app_login.WithBackend;
import com.ralreno.im.R;
import com.ralreno.im.imui.ImAccounts;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.imui.chat.ChatScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;

/** A call from someone else: a video call opens the video screen to answer it; an audio call rings on the audio screen, to answer or decline. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest extends WithBackend {

    @Test
    public void videoCallIsAnsweredAndEndsWhenTheCallerHangsUp() throws Exception {
        ImAccounts.signIn(backend, "13800001311", "我");
        String other = ImAccounts.user(backend, "13800001312", "老周").getString("userId");
        CallScreens.phoneReady();
        // The chat is opened before the call, so the record bubble can be checked later in this
        // same activity.
        ChatActivity chat = CallScreens.chatWith(other);

        // A video call starts the video screen. That screen shows the caller's nickname as stored
        // in the backend, together with the invitation text.
        LocalAvChat.get().incomingCall(other, AVChatType.VIDEO);
        Intent ringing = nextStarted();
        assertEquals(AvChatActivity.class.getName(), ringing.getComponent().getClassName());
        ActivityController<AvChatActivity> controller = Robolectric.buildActivity(AvChatActivity.class, ringing).setup();
        AvChatActivity screen = controller.get();
        assertEquals("老周", ((TextView) screen.findViewById(R.id.avchat_video_nickname)).getText().toString());
        assertEquals("邀请你视频通话", ((TextView) screen.findViewById(R.id.avchat_video_notify)).getText().toString());

        // After the answer, the bottom in-call controls appear and the middle answer controls are
        // gone.
        screen.findViewById(R.id.receive).performClick();
        await(() -> LocalAvChat.get().state() == LocalAvChat.State.CONNECTED ? true : null);
        await(() -> screen.findViewById(R.id.avchat_video_bottom_control).isShown() ? true : null);
        assertEquals(View.GONE, screen.findViewById(R.id.avchat_video_middle_control).getVisibility());

        // The caller's hang-up finishes the screen and returns the state to NONE. The chat then
        // gets a record that carries the call's length.
        LocalAvChat.get().peerHangsUp();
        await(() -> screen.isFinishing() ? true : null);
        assertEquals(LocalAvChat.State.NONE, LocalAvChat.get().state());
        bubble(chat, "通话时长：00:00");
        controller.destroy();
    }

    @Test
    public void audioCallIsAnsweredOnTheAudioScreenAndHungUp() throws Exception {
        ImAccounts.signIn(backend, "13800001317", "我");
        String other = ImAccounts.user(backend, "13800001318", "老钱").getString("userId");
        CallScreens.phoneReady();
        // No chat is open for this call, only the main screen. The record is checked by opening
        // the chat afterwards.
        Robolectric.buildActivity(MainActivity.class).setup();

        LocalAvChat.get().incomingCall(other, AVChatType.AUDIO);
        // An audio call starts ChatAudioActivity, not the video screen.
        ActivityController<ChatAudioActivity> controller = Robolectric.buildActivity(ChatAudioActivity.class, nextStarted()).setup();
        ChatAudioActivity screen = controller.get();
        TextView accept = screen.findViewById(R.id.id_tv_incoming_accept);
        assertTrue(accept.isShown());
        assertEquals("接听", accept.getText().toString());
        accept.performClick();
        await(() -> LocalAvChat.get().state() == LocalAvChat.State.CONNECTED ? true : null);
        View hangUp = screen.findViewById(R.id.id_tv_stop_calling);
        await(() -> hangUp.isShown() ? true : null);

        // A local hang-up ends the call within the click, so the state is NONE right away with no
        // await.
        hangUp.performClick();
        assertEquals(LocalAvChat.State.NONE, LocalAvChat.get().state());
        // The chat is opened only now, after the call has ended, and it still shows the length
        // record.
        bubble(ChatScreens.open(other, SessionTypeEnum.P2P), "通话时长：00:00");
        controller.destroy();
    }

    @Test
    public void audioCallsRingingOnTheOpenAudioScreenAreDeclinedOrAnswered() throws Exception {
        ImAccounts.signIn(backend, "13800001313", "我");
        String other = ImAccounts.user(backend, "13800001314", "老吴").getString("userId");
        CallScreens.phoneReady();
        ChatActivity chat = CallScreens.chatWith(other);
        // The audio screen is built from an outgoing call made through the chat's call sheet, so
        // it is already open when the incoming calls arrive.
        ActivityController<ChatAudioActivity> controller = Robolectric.buildActivity(ChatAudioActivity.class,
                CallScreens.callFromSheet(chat, R.id.id_llayout_audio)).setup();
        ChatAudioActivity screen = controller.get();

        // The incoming call still starts a ChatAudioActivity intent. That intent is only checked
        // and never built, while the already open screen shows its incoming panel.
        LocalAvChat.get().incomingCall(other, AVChatType.AUDIO);
        assertEquals(ChatAudioActivity.class.getName(), nextStarted().getComponent().getClassName());
        View incoming = screen.findViewById(R.id.id_llayout_incoming);
        await(() -> incoming.isShown() ? true : null);
        // Declining on the open screen ends the call within the click and leaves the declined
        // record in the chat.
        screen.findViewById(R.id.id_tv_incoming_stop).performClick();
        assertEquals(LocalAvChat.State.NONE, LocalAvChat.get().state());
        bubble(chat, "已拒绝");

        // The second call rings on the same screen instance. It is answered this time and ends
        // when the caller hangs up.
        LocalAvChat.get().incomingCall(other, AVChatType.AUDIO);
        await(() -> incoming.isShown() ? true : null);
        screen.findViewById(R.id.id_tv_incoming_accept).performClick();
        await(() -> LocalAvChat.get().state() == LocalAvChat.State.CONNECTED ? true : null);
        LocalAvChat.get().peerHangsUp();
        await(() -> screen.isFinishing() ? true : null);
        controller.destroy();
    }

    @Test
    public void answeringWithoutTheCameraLeaveAsksForItAndAnswersOnceGiven() throws Exception {
        ImAccounts.signIn(backend, "13800001315", "我");
        String other = ImAccounts.user(backend, "13800001316", "老郑").getString("userId");
        CallScreens.phoneReady();
        // Camera access is withdrawn after phoneReady granted it, while the other permissions stay
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);

        LocalAvChat.get().incomingCall(other, AVChatType.VIDEO);
        ActivityController<AvChatActivity> controller = Robolectric.buildActivity(AvChatActivity.class, nextStarted()).setup();
        AvChatActivity screen = controller.get();
        screen.findViewById(R.id.receive).performClick();
        // Answering asks for the camera alone. The call stays INCOMING while that request is
        // pending, so it is not connected yet.
        ShadowActivity.PermissionsRequest asked = await(() -> shadowOf(screen).getLastRequestedPermission());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        assertEquals(LocalAvChat.State.INCOMING, LocalAvChat.get().state());

        // Robolectric does not answer permission requests, so the grant is made in the shadow
        // application and the result is delivered to the screen by hand with the request's own
        // code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted, the pending answer goes through and the call connects.
        await(() -> LocalAvChat.get().state() == LocalAvChat.State.CONNECTED ? true : null);
        LocalAvChat.get().peerHangsUp();
        await(() -> screen.isFinishing() ? true : null);
        controller.destroy();
    }
}
