package com.ralreno.im.imui.avchat;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static com.ralreno.im.imui.chat.ChatScreens.bubble;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.netease.nimlib.local.LocalAvChat;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.app_login.WithBackend;
import com.ralreno.im.AvChatLauncher;
import com.ralreno.im.R;
import com.ralreno.im.imui.ImAccounts;
import com.ralreno.im.imui.chat.ChatScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A hang-up from either side ends the call, closes the call screen and leaves a record in the chat:
 * connected, it has the call's length; not answered, the caller's hang-up is a missed call and the
 * called side's a declined one.
 */
@RunWith(RobolectricTestRunner.class)
public class CallStateRulesTest extends WithBackend {

    /** Signs in with mobile, makes the other party and calls it by video; the call screen, ringing the other side. */
    private static ActivityController<AvChatActivity> dial(String mobile, String otherMobile) throws Exception {
        ImAccounts.signIn(backend, mobile, "我");
        String other = ImAccounts.user(backend, otherMobile, "对方").getString("userId");
        CallScreens.phoneReady();
        AvChatLauncher.launch(RuntimeEnvironment.getApplication(), other, "对方", AVChatType.VIDEO.getValue(), 1);
        ActivityController<AvChatActivity> screen = Robolectric.buildActivity(AvChatActivity.class, nextStarted()).setup();
        await(() -> LocalAvChat.get().state() == LocalAvChat.State.CALLING ? true : null);
        return screen;
    }

    /** Signs in with mobile and lets the other party call by video; the call screen, ringing. */
    private static ActivityController<AvChatActivity> ring(String mobile, String otherMobile) throws Exception {
        ImAccounts.signIn(backend, mobile, "我");
        String other = ImAccounts.user(backend, otherMobile, "对方").getString("userId");
        CallScreens.phoneReady();
        LocalAvChat.get().incomingCall(other, AVChatType.VIDEO);
        return Robolectric.buildActivity(AvChatActivity.class, nextStarted()).setup();
    }

    /** The call has ended, its screen is closed, and the chat with the other party shows record. */
    private static void endedWithRecord(ActivityController<AvChatActivity> screen, String record) throws Exception {
        await(() -> screen.get().isFinishing() ? true : null);
        assertEquals(LocalAvChat.State.NONE, LocalAvChat.get().state());
        String other = screen.get().getIntent().getStringExtra("chatId");
        Intent intent = screen.get().getIntent();
        if (other == null) {
            other = ((com.netease.nimlib.sdk.avchat.model.AVChatData) intent.getSerializableExtra("callData")).getAccount();
        }
        screen.destroy();
        bubble(ChatScreens.open(other, SessionTypeEnum.P2P), record);
    }

    @Test
    public void theCalledSideHangingUpAConnectedCallEndsItWithItsLength() throws Exception {
        ActivityController<AvChatActivity> screen = dial("13800001321", "13800001322");
        LocalAvChat.get().peerAnswers();
        await(() -> screen.get().findViewById(R.id.avchat_video_logout).isShown()
                && LocalAvChat.get().state() == LocalAvChat.State.CONNECTED ? true : null);
        LocalAvChat.get().peerHangsUp();
        endedWithRecord(screen, "通话时长：00:00");
    }

    @Test
    public void theCallerHangingUpBeforeAnAnswerLeavesAMissedCall() throws Exception {
        ActivityController<AvChatActivity> screen = dial("13800001323", "13800001324");
        screen.get().findViewById(R.id.avchat_video_logout).performClick();
        assertTrue(screen.get().isFinishing());
        endedWithRecord(screen, "未接听");
    }

    @Test
    public void theCalledSideDecliningLeavesADeclinedCall() throws Exception {
        ActivityController<AvChatActivity> screen = dial("13800001325", "13800001326");
        LocalAvChat.get().peerHangsUp();
        endedWithRecord(screen, "对方已拒绝");
    }

    @Test
    public void decliningAnIncomingCallLeavesADeclinedCall() throws Exception {
        ActivityController<AvChatActivity> screen = ring("13800001327", "13800001328");
        screen.get().findViewById(R.id.refuse).performClick();
        endedWithRecord(screen, "已拒绝");
    }

    @Test
    public void theCallerCancellingAnIncomingCallLeavesItAsCancelled() throws Exception {
        ActivityController<AvChatActivity> screen = ring("13800001329", "13800001330");
        LocalAvChat.get().peerHangsUp();
        endedWithRecord(screen, "对方已取消");
    }
}
