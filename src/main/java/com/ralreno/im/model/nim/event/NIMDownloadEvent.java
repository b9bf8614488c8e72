/*
 * Reports the outcome of an attachment download for one session. The outcome is success, cancel or
 * fail, chosen by the constants, and the event type and session id are both fixed at construction.
 */
package com.ralreno.im.model.nim.event;

/**
 * 网易云信下载部分
 */
public class NIMDownloadEvent {
    //消息下载成功
    public static final String EV_CHAT_MESSAGE_DOWNLOAD_SUCCESS = "com.ralreno.chat.message.download.success";

    //消息下载取消
    public static final String EV_CHAT_MESSAGE_DOWNLOAD_CANCEL = "com.ralreno.chat.message.download.cancel";

    //消息下载失败
    public static final String EV_CHAT_MESSAGE_DOWNLOAD_FAIL = "com.ralreno.chat.message.download.fail";


    /**
     * There are no setters, so these null initialisers are always replaced by the constructor's
     * arguments.
     */
    private String eventType = null;
    private String sessonId = null;

    public NIMDownloadEvent(String eventType, String sessionId) {
        this.eventType = eventType;
        this.sessonId = sessionId;
    }

    public String getEventType() {
        return eventType;
    }

    public String getSessonId() {
        return sessonId;
    }
}
