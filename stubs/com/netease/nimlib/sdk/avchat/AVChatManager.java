// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.local.LocalAvChat;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nrtc.video.render.IVideoRender;

/**
 * Audio and video calls. The signalling (calls, rooms, hang-ups, control commands) is done by the
 * in-process com.netease.nimlib.local.LocalAvChat; there is no media engine, so the device
 * switches (engine, video, preview, renderers, microphone, recording) only keep their state there.
 */
public class AVChatManager {
    private static final AVChatManager INSTANCE = new AVChatManager();

    private final LocalAvChat local = LocalAvChat.get();
    private AVChatParameters parameters;
    private AVChatCameraCapturer capturer;

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    public void call2(String account, AVChatType callType, AVChatNotifyOption notifyOption, AVChatCallback<AVChatData> callback) {
        local.call(account, callType, notifyOption == null ? null : notifyOption.extendMessage, callback);
    }

    public void accept2(long chatId, AVChatCallback<Void> callback) {
        local.accept(chatId, callback);
    }

    public void hangUp2(long chatId, AVChatCallback<Void> callback) {
        local.hangUp(chatId, callback);
    }

    public void createRoom(String roomName, String extraMessage, AVChatCallback<AVChatChannelInfo> callback) {
        local.createRoom(roomName, callback);
    }

    public void joinRoom2(String roomName, AVChatType callType, AVChatCallback<AVChatData> callback) {
        local.joinRoom(roomName, callType, callback);
    }

    public void leaveRoom2(String roomName, AVChatCallback<Void> callback) {
        local.leaveRoom(roomName, callback);
    }

    public void sendControlCommand(long chatId, byte command, AVChatCallback<Void> callback) {
        local.control(chatId, command, callback);
    }

    public long getCurrentChatId() {
        return local.currentChatId();
    }

    /**
     * In this stub the parameters are only kept and nothing reads them. The SDK applies them to
     * its media engine.
     */
    public void setParameters(AVChatParameters parameters) {
        this.parameters = parameters;
    }

    public boolean enableRtc() {
        local.rtc = true;
        return true;
    }

    public boolean disableRtc() {
        local.disableRtc();
        return true;
    }

    public boolean enableVideo() {
        local.video = true;
        return true;
    }

    public boolean disableVideo() {
        local.video = false;
        return true;
    }

    public boolean startVideoPreview() {
        local.preview = true;
        return true;
    }

    public boolean stopVideoPreview() {
        local.preview = false;
        return true;
    }

    public void setupVideoCapturer(AVChatCameraCapturer capturer) {
        this.capturer = capturer;
    }

    /**
     * The render and both flags are ignored and true is returned, so no local preview is drawn.
     * The SDK draws local camera video into the given render.
     */
    public boolean setupLocalVideoRender(IVideoRender render, boolean mirror, int scalingType) {
        return true;
    }

    public boolean setupRemoteVideoRender(String account, IVideoRender render, boolean mirror, int scalingType) {
        if (render == null) {
            local.remoteRenders.remove(account);
        } else {
            local.remoteRenders.put(account, render);
        }
        return true;
    }

    public void muteLocalVideo(boolean mute) {
        local.videoMuted = mute;
    }

    public boolean isLocalVideoMuted() {
        return local.videoMuted;
    }

    public void muteLocalAudio(boolean mute) {
        local.audioMuted = mute;
    }

    public boolean isLocalAudioMuted() {
        return local.audioMuted;
    }

    public boolean startAVRecording(String account) {
        return local.currentChatId() != 0 && local.recordings.add(account);
    }

    public boolean stopAVRecording(String account) {
        return local.recordings.remove(account);
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        local.observeIncomingCall(observer, register);
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        local.observeState(observer, register);
    }
}
