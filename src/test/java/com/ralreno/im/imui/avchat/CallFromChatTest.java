/*
 * Tests 1:1 calls started from a chat's call sheet. CallScreens prepares the phone, opens the chat
 * with another user, and returns the intent the chosen sheet option starts. The call screen is
 * built from that intent, and LocalAvChat plays the other side and exposes the call's state, type
 * and camera flags. Each call ends back at state NONE and leaves a "通话时长：00:00" record bubble in
 * the chat.
 */
package com.ralreno.im.imui.avchat;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.im.imui.chat.ChatScreens.bubble;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.local.LocalAvChat;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.ralreno.app_login.WithBackend;
import com.ralreno.im.R;
import com.ralreno.im.imui.ImAccounts;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.ui.view.chat.messagelist.itemlayout.MessageAvChatLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A 1:1 call started from the chat's call sheet: audio on the audio screen, video on the video screen with its controls; the record it leaves in the chat. */
@RunWith(RobolectricTestRunner.class)
public class CallFromChatTest extends WithBackend {

    @Test
    public void audioCallIsDialledAnsweredAndHungUpAndItsRecordCallsAgain() throws Exception {
        ImAccounts.signIn(backend, "13800001301", "我");
        // The other party is a plain user; the call does not depend on friendship.
        String other = ImAccounts.user(backend, "13800001302", "老李").getString("userId");
        CallScreens.phoneReady();
        ChatActivity chat = CallScreens.chatWith(other);

        Intent call = CallScreens.callFromSheet(chat, R.id.id_llayout_audio);
        assertEquals(ChatAudioActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(other, call.getStringExtra("chatId"));
        ActivityController<ChatAudioActivity> screen = Robolectric.buildActivity(ChatAudioActivity.class, call).setup();
        // The audio screen dials only on this tap, after which the state is CALLING with type
        // AUDIO.
        screen.get().findViewById(R.id.id_tv_outgoing).performClick();
        assertEquals(LocalAvChat.State.CALLING, LocalAvChat.get().state());
        assertEquals(AVChatType.AUDIO, LocalAvChat.get().type());

        // peerAnswers makes the other side accept; the CONNECTED state arrives later, so it is
        // polled.
        LocalAvChat.get().peerAnswers();
        await(() -> LocalAvChat.get().state() == LocalAvChat.State.CONNECTED ? true : null);
        screen.get().findViewById(R.id.id_tv_stop_calling).performClick();
        // Hanging up resets the state to NONE by the time the click returns.
        assertEquals(LocalAvChat.State.NONE, LocalAvChat.get().state());
        screen.destroy();

        // the record in the chat calls again, the same way
        View record = bubble(chat, "通话时长：00:00");
        // The click is performed on the MessageAvChatLayout ancestor of the bubble's text, not on
        // the text view itself.
        while (!(record instanceof MessageAvChatLayout)) {
            record = (View) record.getParent();
        }
        record.performClick();
        // The call again is started from the chat activity, so that activity's next started intent
        // is polled.
        Intent again = await(() -> shadowOf(chat).getNextStartedActivity());
        assertEquals(ChatAudioActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void videoCallIsMutedTurnedToTheBackCameraSwitchedToAudioAndHungUp() throws Exception {
        ImAccounts.signIn(backend, "13800001303", "我");
        String other = ImAccounts.user(backend, "13800001304", "老赵").getString("userId");
        CallScreens.phoneReady();
        ChatActivity chat = CallScreens.chatWith(other);

        Intent call = CallScreens.callFromSheet(chat, R.id.id_rllayout_video);
        assertEquals(AvChatActivity.class.getName(), call.getComponent().getClassName());
        ActivityController<AvChatActivity> controller = Robolectric.buildActivity(AvChatActivity.class, call).setup();
        AvChatActivity screen = controller.get();
        assertEquals("老赵", ((TextView) screen.findViewById(R.id.avchat_video_nickname)).getText().toString());
        assertEquals("正在等待对方接受邀请", ((TextView) screen.findViewById(R.id.avchat_video_notify)).getText().toString());
        // The video screen starts calling on its own, without an outgoing tap, so its CALLING
        // state is polled.
        await(() -> LocalAvChat.get().state() == LocalAvChat.State.CALLING ? true : null);
        assertEquals(AVChatType.VIDEO, LocalAvChat.get().type());

        LocalAvChat.get().peerAnswers();
        View mute = screen.findViewById(R.id.avchat_video_mute);
        View camera = screen.findViewById(R.id.avchat_switch_camera);
        // Mute and the camera switch become usable only after the answer, when the camera control
        // is also shown.
        await(() -> mute.isEnabled() && camera.isEnabled() && camera.isShown() ? true : null);
        mute.performClick();
        assertTrue(AVChatManager.getInstance().isLocalAudioMuted());
        camera.performClick();
        assertFalse(LocalAvChat.get().frontCamera);
        // Turning to the back camera keeps video on.
        assertTrue(LocalAvChat.get().video);

        screen.findViewById(R.id.avchat_video_switch_audio_my).performClick();
        await(() -> LocalAvChat.get().type() == AVChatType.AUDIO && !LocalAvChat.get().video ? true : null);
        // After switching to audio, the small preview is hidden as INVISIBLE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.small_size_preview_layout).getVisibility());

        screen.findViewById(R.id.avchat_video_logout).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(LocalAvChat.State.NONE, LocalAvChat.get().state());
        // Hanging up finishes the video screen, resets the state and leaves the same record bubble
        // in the chat.
        bubble(chat, "通话时长：00:00");
        controller.destroy();
    }
}
