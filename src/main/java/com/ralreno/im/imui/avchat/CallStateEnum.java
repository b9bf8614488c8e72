package com.ralreno.im.imui.avchat;

/**
 * What the call screen is doing.
 */
public enum CallStateEnum {
    AUDIO,
    VIDEO,
    OUTGOING_VIDEO_CALLING
}
