/*
 * Carries one event as a string key plus an untyped value; both can be replaced after
 * construction.
 */
package com.ralreno.im.activity;

/**
 * 视频事件
 */
public class AvChatEvent {

    public AvChatEvent(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Key for the receive-video event, usable as the key argument of the constructor.
     */
    public static final String EVENT_DO_RECEIVE_VIDEO = "avchatevent_doreceive_video";

    private String key;
    private Object value;

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
