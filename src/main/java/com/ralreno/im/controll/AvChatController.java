package com.ralreno.im.controll;

import android.content.Context;
import android.os.SystemClock;

import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturerFactory;
import com.ralreno.im.config.AVChatConfigs;

import java.util.concurrent.atomic.AtomicBoolean;

import callback.AudioSwitchListener;
import callback.CallResultCallback;

/**
 * Runs one call for the call screen: dials or answers it (the engine set up with AVChatConfigs'
 * parameters), hangs it up, and works its switches (mute, camera, recording, video to audio).
 * A group call joins a room instead; hanging up then leaves the room.
 */
public class AvChatController {

    /** AVChatControlCommand: the video call goes on as audio only. */
    private static final byte SWITCH_VIDEO_TO_AUDIO = 8;

    public interface RecordCallback {
        void onResult(boolean success);
    }

    /** True while an answer or a switch is on its way; the screen refuses other taps then. */
    public final AtomicBoolean busy = new AtomicBoolean(false);

    private final AVChatConfigs configs;
    private AVChatCameraCapturer capturer;
    private AVChatData callData;
    private String roomName;
    private boolean switchToAudioPending;
    private boolean recording;
    private long timeBase;

    public AvChatController(Context context, AVChatData callData) {
        this.configs = new AVChatConfigs(context);
        this.callData = callData;
    }

    private void startEngine(AVChatType type) {
        AVChatManager.getInstance().enableRtc();
        AVChatManager.getInstance().setParameters(configs.getParameters());
        if (type == AVChatType.VIDEO) {
            capturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(capturer);
            AVChatManager.getInstance().enableVideo();
            AVChatManager.getInstance().startVideoPreview();
        }
    }

    public void outgoingCall(String account, AVChatType type, final CallResultCallback<AVChatData> callback) {
        startEngine(type);
        AVChatSoundPlayer.c().a(AVChatSoundPlayer.RingerTypeEnum.CONNECTING);
        AVChatManager.getInstance().call2(account, type, new AVChatNotifyOption(), new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                callData = data;
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(int code) {
                hangUp(code);
                callback.onFailed(code, "");
            }

            @Override
            public void onException(Throwable exception) {
                hangUp(-1);
                callback.onFailed(-1, String.valueOf(exception));
            }
        });
    }

    /** Answers the incoming call (callData) as type. */
    public void receive(AVChatType type, final CallResultCallback<Void> callback) {
        busy.set(true);
        AVChatSoundPlayer.c().a();
        startEngine(type);
        AVChatManager.getInstance().accept2(callData.getChatId(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                busy.set(false);
                callback.onSuccess(null);
            }

            @Override
            public void onFailed(int code) {
                busy.set(false);
                hangUp(code);
                callback.onFailed(code, "");
            }

            @Override
            public void onException(Throwable exception) {
                busy.set(false);
                hangUp(-1);
                callback.onFailed(-1, String.valueOf(exception));
            }
        });
    }

    /** Joins the room of a group call. */
    public void joinRoom(String room, final CallResultCallback<AVChatData> callback) {
        roomName = room;
        startEngine(AVChatType.VIDEO);
        AVChatManager.getInstance().joinRoom2(room, AVChatType.VIDEO, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(int code) {
                hangUp(code);
                callback.onFailed(code, "");
            }

            @Override
            public void onException(Throwable exception) {
                hangUp(-1);
                callback.onFailed(-1, String.valueOf(exception));
            }
        });
    }

    /** Before hanging up: stops the tones and a recording still running. */
    public void notifyHangUp(int exitCode) {
        AVChatSoundPlayer.c().a();
        if (recording && callData != null) {
            setRecording(!AVChatManager.getInstance().stopAVRecording(callData.getAccount()));
        }
    }

    /**
     * Ends the call (the engine decides by its state whether it was declined, cancelled or ended)
     * or leaves the room, and releases the engine. exitCode says why; the engine needs no more.
     */
    public void hangUp(int exitCode) {
        AVChatSoundPlayer.c().a();
        if (roomName != null) {
            AVChatManager.getInstance().leaveRoom2(roomName, null);
        } else if (callData != null) {
            AVChatManager.getInstance().hangUp2(callData.getChatId(), null);
        }
        AVChatManager.getInstance().disableRtc();
        recording = false;
    }

    public void switchCamera() {
        if (capturer != null) {
            capturer.switchCamera();
        }
    }

    public void toggleMute() {
        AVChatManager.getInstance().muteLocalAudio(!AVChatManager.getInstance().isLocalAudioMuted());
    }

    /** Starts or stops recording the call with account; the callback hears whether it records. */
    public void toggleRecord(int type, String account, RecordCallback callback) {
        if (recording) {
            AVChatManager.getInstance().stopAVRecording(account);
            recording = false;
        } else {
            recording = AVChatManager.getInstance().startAVRecording(account);
        }
        callback.onResult(recording);
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * Goes on with audio only: the video is stopped once the other side has the command. Asked
     * before the call is answered, the switch waits (shouldSwitchToAudio) until it is.
     */
    public void switchVideoToAudio(final AudioSwitchListener listener) {
        if (AVChatManager.getInstance().getCurrentChatId() == 0) {
            switchToAudioPending = true;
            return;
        }
        switchToAudioPending = false;
        busy.set(true);
        AVChatManager.getInstance().sendControlCommand(callData.getChatId(), SWITCH_VIDEO_TO_AUDIO, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                busy.set(false);
                AVChatManager.getInstance().stopVideoPreview();
                AVChatManager.getInstance().disableVideo();
                listener.onVideoToAudio();
            }

            @Override
            public void onFailed(int code) {
                busy.set(false);
            }

            @Override
            public void onException(Throwable exception) {
                busy.set(false);
            }
        });
    }

    public boolean shouldSwitchToAudio() {
        return switchToAudioPending;
    }

    public void setCallData(AVChatData callData) {
        this.callData = callData;
    }

    /** The call timer's base: the moment it was first shown. */
    public long getTimeBase() {
        if (timeBase == 0) {
            timeBase = SystemClock.elapsedRealtime();
        }
        return timeBase;
    }
}
