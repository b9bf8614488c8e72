// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nrtc.video.render.IVideoRender;

/**
 * Audio and video calls. This in-process service has no media engine: calls and rooms answer
 * onException("not available"), no call ever starts, and the local switches only keep their state.
 */
public class AVChatManager {
    private static final AVChatManager INSTANCE = new AVChatManager();

    private boolean localVideoMuted;
    private boolean localAudioMuted;

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    private static void notAvailable(AVChatCallback<?> callback) {
        if (callback != null) {
            callback.onException(new UnsupportedOperationException("audio/video calls not available"));
        }
    }

    public void call2(String account, AVChatType callType, AVChatNotifyOption notifyOption, AVChatCallback<AVChatData> callback) {
        notAvailable(callback);
    }

    public void createRoom(String roomName, String extraMessage, AVChatCallback<AVChatChannelInfo> callback) {
        notAvailable(callback);
    }

    public void sendControlCommand(long chatId, byte command, AVChatCallback<Void> callback) {
        notAvailable(callback);
    }

    /** No call is ever running here. */
    public long getCurrentChatId() {
        return 0;
    }

    public boolean enableRtc() {
        return false;
    }

    public boolean disableRtc() {
        return true;
    }

    public boolean enableVideo() {
        return false;
    }

    public boolean disableVideo() {
        return true;
    }

    public boolean startVideoPreview() {
        return false;
    }

    public boolean stopVideoPreview() {
        return true;
    }

    public boolean setupLocalVideoRender(IVideoRender render, boolean mirror, int scalingType) {
        return false;
    }

    public boolean setupRemoteVideoRender(String account, IVideoRender render, boolean mirror, int scalingType) {
        return false;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    /** No call arrives here, so the observer is never called. */
    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
    }
}
