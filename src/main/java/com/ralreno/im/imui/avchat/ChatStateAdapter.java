/*
 * Supplies empty bodies for the AVChatStateObserver callbacks, so a subclass such as the anonymous
 * stateObserver in ChatAudioActivity overrides only the events it handles. The void callbacks
 * ignore their arguments, and the two frame filters return false. No fields are kept, so the
 * adapter adds no state of its own.
 */
package com.ralreno.im.imui.avchat;

import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import java.util.Map;
import java.util.Set;

public class ChatStateAdapter implements AVChatStateObserver {
    @Override
    public void onTakeSnapshotResult(String s, boolean b, String s1) {

    }

    @Override
    public void onConnectionTypeChanged(int netType) {

    }

    @Override
    public void onLiveEvent(int event) {

    }

    @Override
    public void onNetworkQuality(String s, int quality, AVChatNetworkStats stats) {

    }

    @Override
    public void onFirstVideoFrameAvailable(String account) {

    }

    @Override
    public void onVideoFpsReported(String account, int fps) {

    }

    @Override
    public void onAudioEffectPlayEvent(int i, int i1) {

    }

    @Override
    public void onUserJoined(String account) {

    }

    /**
     * ChatAudioActivity overrides this to finish the screen; here a user leaving changes nothing.
     */
    @Override
    public void onUserLeave(String account, int event) {

    }

    @Override
    public void onRemotePublishVideo(String videoAccount) {

    }

    @Override
    public void onRemoteUnpublishVideo(String videoAccount) {

    }

    @Override
    public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {

    }

    @Override
    public void onVideoFrameResolutionChanged(String account, int w, int h, int rotate) {

    }

    /**
     * This callback is empty both here and in ChatAudioActivity, so the in-call layout there comes
     * from the success callback of accept2 and not from this event.
     */
    @Override
    public void onCallEstablished() {

    }

    @Override
    public void onDeviceEvent(int code, String desc) {

    }

    @Override
    public void onDisconnectServer(int i) {

    }

    @Override
    public void onLeaveChannel() {

    }

    @Override
    public void onProtocolIncompatible(int status) {

    }

    @Override
    public void onFirstVideoFrameRendered(String account) {

    }

    @Override
    public void onSessionStats(AVChatSessionStats sessionStats) {

    }

    @Override
    public void onPublishVideoResult(int result) {

    }

    @Override
    public void onUnpublishVideoResult(int result) {

    }

    @Override
    public void onSubscribeVideoResult(String videoAccount, int result) {

    }

    @Override
    public void onUnsubscribeVideoResult(String videoAccount, int result) {

    }

    @Override
    public void onSubscribeAudioResult(int result) {

    }

    @Override
    public void onUnsubscribeAudioResult(int result) {

    }

    @Override
    public void onAudioDeviceChanged(int outputDevice, Set<Integer> availableOutputDevices, boolean inputDeviceSuspended) {

    }

    @Override
    public void onAudioMixingEvent(int code) {

    }

    @Override
    public void onAudioEffectPreload(int id, int error) {

    }

    @Override
    public void onAudioMixingProgressUpdated(long totalMs, long progressMs) {

    }

    /**
     * Overriders receive these arguments by position. ChatAudioActivity's override names the
     * second and third parameters audioFile and videoFile, the reverse of the names used here.
     */
    @Override
    public void onJoinedChannel(int error, String videoFilePath, String audioFilePath, int elapsed) {

    }

    @Override
    public void onLowStorageSpaceWarning(long availableSize) {

    }


    /**
     * Returns false for every frame; ChatAudioActivity overrides both filters to return true.
     */
    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame) {
        return false;
    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame, boolean maybeDualInput) {
        return false;
    }

    /**
     * Recording results are dropped unless a subclass overrides these two callbacks, as
     * ChatAudioActivity does to show them as toasts.
     */
    @Override
    public void onAudioRecordingCompletion(String filePath) {

    }

    @Override
    public void onAVRecordingCompletion(String account, String filePath) {

    }
}
