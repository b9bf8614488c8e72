// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.avchat.video;

import android.hardware.Camera;

import com.netease.nimlib.local.LocalAvChat;

/** The camera that feeds call video. */
public class AVChatCameraCapturer {
    public static boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    AVChatCameraCapturer() {
    }

    /** Turns the device's camera to the other side (front or back); 0 when done. */
    public int switchCamera() {
        LocalAvChat.get().frontCamera = !LocalAvChat.get().frontCamera;
        return 0;
    }
}
