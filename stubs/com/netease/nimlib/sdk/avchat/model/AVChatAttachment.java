// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * The record of a call kept as a message: its kind, how it ended, how long it lasted (seconds).
 * com.netease.nimlib.local.LocalAvChat leaves one in the chat when a 1:1 call ends.
 */
public interface AVChatAttachment extends MsgAttachment {
    AVChatType getType();

    AVChatRecordState getState();

    int getDuration();
}
