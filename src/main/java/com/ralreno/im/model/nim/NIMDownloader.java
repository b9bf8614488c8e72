/*
 * Starts downloads of image and voice attachments through the NIM SDK, skipping messages whose
 * file is already on disk. Each method first checks the attachment class and throws
 * InvalidTypeException on a mismatch. A message counts as finished when its attach status is
 * transferred and the attachment has a non-empty local path. Otherwise the method asks MsgService
 * to download the attachment and registers a NIMDownloadObserver on MsgServiceObserve, built from
 * the message UUID and the caller's listener, so later status changes reach that listener.
 */
package com.ralreno.im.model.nim;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.model.nim.observer.NIMDownloadObserver;

/**
 * 网易云信下载文件模块
 */
public class NIMDownloader {

    /**
     * 按照IMMessage信息下载图片，已下载完成时直接返回。
     * 若该条IMMessage的消息类型和method要求的不符合，抛出一个异常。
     * @param message 发送时生成的IMMessage引用
     * @param onMsgStatusListener 下载状态变化的回调监听器
     */
    public static void downloadImage(final IMMessage message, NIMDownloadObserver.OnStatusChanged onMsgStatusListener) throws InvalidTypeException {
        // The type check runs before anything else, so a non-image message never starts a download
        // or registers an observer.
        if (!(message.getAttachment() instanceof ImageAttachment)){
            throw new InvalidTypeException("该方法要求图片类型消息");
        } else if (
                         message.getAttachStatus() == AttachStatusEnum.transferred
                         &&
                         !TextUtils.isEmpty(((ImageAttachment)message.getAttachment()).getPath())
                ) {
            // On this early return the listener is never called, so callers must read the local
            // path themselves when nothing is downloaded.
            return;
        } else {
            // The download is requested before the observer is registered; false is the SDK's
            // thumbnail flag, so the full attachment is fetched.
            NIMClient.getService(MsgService.class).downloadAttachment(message, false);

            // The true flag registers the observer instead of removing it, and each call that
            // reaches this branch registers a new one.
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(
                    new NIMDownloadObserver(message.getUuid(), onMsgStatusListener), true
            );
        }
    }

    /**
     * 按照IMMessage信息下载语音，已下载完成时直接返回。
     * 若该条IMMessage的消息类型和method要求的不符合，抛出一个异常。
     * @param message 发送时生成的IMMessage引用
     * @param onMsgStatusListener 下载状态变化的回调监听器
     */
    public static void downloadVoice(final IMMessage message, NIMDownloadObserver.OnStatusChanged onMsgStatusListener) throws InvalidTypeException {
        // The same three-way flow as downloadImage, but it requires an AudioAttachment.
        if (!(message.getAttachment() instanceof AudioAttachment)){
            throw new InvalidTypeException("该方法要求语音类型消息");
        } else if (
                //判断是否已经下载完成
                message.getAttachStatus() == AttachStatusEnum.transferred
                &&
                !TextUtils.isEmpty(((AudioAttachment)message.getAttachment()).getPath())
                ) {
            // As for images, no callback fires when the voice file is already present.
            return;
        }
        else {
            NIMClient.getService(MsgService.class).downloadAttachment(message, false);

            // The observer gets the message UUID, which is the only thing here that ties status
            // updates back to this message.
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(
                    new NIMDownloadObserver(message.getUuid(), onMsgStatusListener), true
            );
        }
    }
}
