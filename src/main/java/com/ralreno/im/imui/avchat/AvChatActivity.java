/*
 * Runs the video call screen: onCreate builds a controller and an AvChatVideoView from the
 * intent's extras and then joins a group room, shows an incoming call or dials the peer. The
 * call-state observer lives from onCreate to onDestroy, and it acts differently when a room is
 * set. A receive-video AvChatEvent starts the call only after a camera permission request, and
 * this activity forwards that request's result to it.
 */
package com.ralreno.im.imui.avchat;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.ralreno.im.AvChatLauncher;
import com.ralreno.im.FaceU;
import com.ralreno.im.R;
import com.ralreno.im.activity.AvChatEvent;
import com.ralreno.im.controll.AvChatController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import avchat.video.AvChatVideoView;
import avchat.video.FaceUPanel;
import callback.AudioSwitchListener;
import callback.CallResultCallback;
import cn.talririx.library.common.base.BaseActivity;
import permission.PermissionCallback;
import permission.PermissionRequestTask;

/**
 * The video call screen AvChatLauncher opens; AvChatVideoView draws it. Extras: "chatId" and
 * "name" dial that account; "callData" (an AVChatData) shows that incoming call; "room" joins the
 * room of a group call. Answering without the camera leave (AvChatEvent) asks for it first.
 */
public class AvChatActivity extends BaseActivity implements AvChatVideoView.PreviewListener, AudioSwitchListener {

    private AvChatVideoView videoView;
    private AvChatController controller;
    private String peer;
    private String room;
    private PermissionRequestTask cameraRequest;

    private final ChatStateAdapter stateObserver = new ChatStateAdapter() {
        @Override
        public void onCallEstablished() {
            // A switch to audio asked for before the call connected takes precedence, so the video
            // session is not started here.
            if (!controller.shouldSwitchToAudio()) {
                videoView.startVideoSession(peer);
            }
        }

        @Override
        public void onUserJoined(String account) {
            // Only group calls show each joiner's video; in a 1:1 call the peer's video comes with
            // the session started on establishment.
            if (room != null) {
                videoView.showRemoteVideo(account);
            }
        }

        @Override
        public void onUserLeave(String account, int event) {
            // In a 1:1 call the peer leaving ends the call: the preview stops, the controller
            // hangs up with the event as exit code, and the screen closes. In a room, departures
            // are ignored.
            if (room == null) {
                videoView.stopVideoPreview2();
                controller.hangUp(event);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avchat_video);
        AVChatData callData = (AVChatData) getIntent().getSerializableExtra("callData");
        // An incoming call's own account takes precedence over the "chatId" extra.
        peer = callData != null ? callData.getAccount() : getIntent().getStringExtra("chatId");
        room = getIntent().getStringExtra("room");
        // callData is null when dialing or joining a room.
        controller = new AvChatController(this, callData);
        String name = getIntent().getStringExtra("name");
        videoView = new AvChatVideoView(this, findViewById(R.id.avchat_root), callData,
                TextUtils.isEmpty(name) ? AvChatLauncher.getDisplayName() : name, controller, this, this);
        FaceUPanel.show(this, new FaceU(), findViewById(R.id.avchat_video_face_unity));
        AVChatManager.getInstance().observeAVChatState(stateObserver, true);

        // "room" is checked before callData, so a room extra always means joining, whatever else
        // the intent carries.
        if (room != null) {
            controller.joinRoom(room, new CallResultCallback<AVChatData>() {
                @Override
                public void onSuccess(AVChatData data) {
                    // In a room the session is started with the user's own account, not a peer.
                    videoView.startVideoSession(AvChatLauncher.getAccount());
                }

                @Override
                public void onFailed(int code, String message) {
                    // The controller has already hung up or left the room before this callback
                    // runs, so only the screen needs closing.
                    finish();
                }
            });
        } else if (callData != null) {
            videoView.showIncomingCall(callData);
        } else {
            videoView.startOutgoingCall(peer);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvChatEvent(final AvChatEvent event) {
        // Other events are ignored; this event's value is the Boolean handed to startCall.
        if (!AvChatEvent.EVENT_DO_RECEIVE_VIDEO.equals(event.getKey())) {
            return;
        }
        // The task is kept in a field so that onRequestPermissionsResult can pass the system's
        // answer back to it.
        cameraRequest = new PermissionRequestTask(this, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                videoView.startCall((Boolean) event.getValue());
            }

            @Override
            public void onPermissionDenied() {
                videoView.setPermissionVisible(true);
            }

            @Override
            public int getPermissionsRequestCode() {
                return 1;
            }

            @Override
            public String[] getPermissions() {
                return new String[]{Manifest.permission.CAMERA};
            }
        });
        cameraRequest.request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stays null until the first receive event, so earlier results are not forwarded.
        if (cameraRequest != null) {
            cameraRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPreviewTap() {
        videoView.showControls();
    }

    /** The call goes on as audio: the camera pictures go. */
    @Override
    public void onVideoToAudio() {
        // Called by the controller only after the other side accepted the switch command.
        videoView.stopVideoPreview2();
        videoView.hideSmallPreview();
        findViewById(R.id.large_size_preview).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops state events from reaching a destroyed screen.
        AVChatManager.getInstance().observeAVChatState(stateObserver, false);
        videoView.stopTimer();
        super.onDestroy();
    }
}
