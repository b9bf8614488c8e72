package com.ralreno.im.model.nim.observer;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.model.nim.event.NIMDownloadEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tracks one message's attachment download, by its uuid; other messages' updates are ignored. Each
 * end status (transferred, fail, cancel) calls the matching callback and builds a download event
 * keyed by session id. It then unregisters this observer from status updates. Any other status is
 * ignored and leaves it registered.
 */
public class NIMDownloadObserver implements Observer<IMMessage> {

    public interface OnStatusChanged {

        void onDownloaded();

        void onFailed();

        void onCanceled();

    }

    private String uuid;
    private OnStatusChanged onStatusChanged;

    /**
     * The callback may be null; every branch checks it before calling it.
     */
    public NIMDownloadObserver(String uuid, OnStatusChanged onStatusChanged) {
        this.uuid = uuid;
        this.onStatusChanged = onStatusChanged;
    }

    @Override
    public void onEvent(IMMessage message) {
        if (!uuid.equals(message.getUuid())) {
            return;
        }
        if (AttachStatusEnum.transferred.equals(message.getAttachStatus())) {
            if (onStatusChanged != null) {
                onStatusChanged.onDownloaded();
            }
            EventBus.getDefault().post(new NIMDownloadEvent("com.ralreno.chat.message.download.success",message.getSessionId()));
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(this, false);
        }
        if (AttachStatusEnum.fail.equals(message.getAttachStatus())) {
            if (onStatusChanged != null) {
                onStatusChanged.onFailed();
            }
            EventBus.getDefault().post(new NIMDownloadEvent("com.ralreno.chat.message.download.fail",message.getSessionId()));
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(this, false);
        }
        if (AttachStatusEnum.cancel.equals(message.getAttachStatus())) {
            if (onStatusChanged != null) {
                onStatusChanged.onCanceled();
            }
            EventBus.getDefault().post(new NIMDownloadEvent("com.ralreno.chat.message.download.cancel",message.getSessionId()));
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(this, false);
        }
    }

}
