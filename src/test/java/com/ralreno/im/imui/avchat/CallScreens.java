package com.ralreno.im.imui.avchat;

import static com.ralreno.app_login.AccountScreens.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.im.R;
import com.ralreno.im.imui.ImAccounts;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.imui.chat.ChatScreens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** What the call tests share: a phone with two cameras that lets the app use them, the chat's call sheet. */
final class CallScreens {

    private CallScreens() {
    }

    /** The leave a call needs, and a front and a back camera. */
    static void phoneReady() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, back);
    }

    /** The chat with other, opened after other has written to me (the chat shows a new message only below an older one). */
    static ChatActivity chatWith(String other) throws InterruptedException {
        LocalIm.get().receive(other, MessageBuilder.createTextMessage(other, SessionTypeEnum.P2P, "方便通话吗"));
        ChatActivity chat = ChatScreens.open(other, SessionTypeEnum.P2P);
        ChatScreens.bubble(chat, "方便通话吗");
        return chat;
    }

    /** Opens the chat's extension panel and taps "通话". */
    static void tapCall(ChatActivity chat) throws InterruptedException {
        chat.findViewById(R.id.tv_send_message_extend_open).performClick();
        View item = await(() -> {
            View label = AccountScreens.withText(chat.findViewById(R.id.layout_message_extend), "通话");
            return label != null && label.isShown() ? ImAccounts.rowOf(label, "通话") : null;
        });
        item.performClick();
    }

    /** Taps "通话" and then the call sheet's row; returns the call screen started. */
    static Intent callFromSheet(ChatActivity chat, int row) throws InterruptedException {
        tapCall(chat);
        View sheet = chat.findViewById(R.id.id_avchat_bottom);
        await(() -> sheet.isShown() ? true : null);
        sheet.findViewById(row).performClick();
        return await(() -> shadowOf(chat).getNextStartedActivity());
    }
}
