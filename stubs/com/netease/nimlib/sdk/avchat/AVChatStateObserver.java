// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import java.util.Map;
import java.util.Set;

/** Events of a call in progress. */
public interface AVChatStateObserver {
    void onTakeSnapshotResult(String s, boolean b, String s1);

    void onConnectionTypeChanged(int netType);

    void onLiveEvent(int event);

    void onNetworkQuality(String s, int quality, AVChatNetworkStats stats);

    void onFirstVideoFrameAvailable(String account);

    void onVideoFpsReported(String account, int fps);

    void onAudioEffectPlayEvent(int i, int i1);

    void onUserJoined(String account);

    void onUserLeave(String account, int event);

    void onRemotePublishVideo(String videoAccount);

    void onRemoteUnpublishVideo(String videoAccount);

    void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy);

    void onVideoFrameResolutionChanged(String account, int w, int h, int rotate);

    void onCallEstablished();

    void onDeviceEvent(int code, String desc);

    void onDisconnectServer(int i);

    void onLeaveChannel();

    void onProtocolIncompatible(int status);

    void onFirstVideoFrameRendered(String account);

    void onSessionStats(AVChatSessionStats sessionStats);

    void onPublishVideoResult(int result);

    void onUnpublishVideoResult(int result);

    void onSubscribeVideoResult(String videoAccount, int result);

    void onUnsubscribeVideoResult(String videoAccount, int result);

    void onSubscribeAudioResult(int result);

    void onUnsubscribeAudioResult(int result);

    void onAudioDeviceChanged(int outputDevice, Set<Integer> availableOutputDevices, boolean inputDeviceSuspended);

    void onAudioMixingEvent(int code);

    void onAudioEffectPreload(int id, int error);

    void onAudioMixingProgressUpdated(long totalMs, long progressMs);

    void onJoinedChannel(int error, String videoFilePath, String audioFilePath, int elapsed);

    void onLowStorageSpaceWarning(long availableSize);

    boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame);

    boolean onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame, boolean maybeDualInput);

    void onAudioRecordingCompletion(String filePath);

    void onAVRecordingCompletion(String account, String filePath);
}
