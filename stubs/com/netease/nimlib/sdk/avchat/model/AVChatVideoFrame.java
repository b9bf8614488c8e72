// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.avchat.model;

/** One video frame of a call. */
public class AVChatVideoFrame {
}
