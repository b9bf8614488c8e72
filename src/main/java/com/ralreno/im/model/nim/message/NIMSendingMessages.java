/*
 * Process-wide registry of outgoing messages still awaiting confirmation, keyed by
 * messageSendingId. NIMMessageSender.sendMessages adds each batch image. NIMMessagesGetter removes
 * those that appear in queried history and shows the rest as pending.
 */
package com.ralreno.im.model.nim.message;

import android.annotation.SuppressLint;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.bridevo.logger.Logger2;

import java.util.HashMap;

public class NIMSendingMessages {
    private NIMSendingMessages() {

    }

    private static volatile NIMSendingMessages instance;

    /**
     * Double-checked locking on the volatile field means concurrent first calls still create a
     * single instance.
     */
    public static NIMSendingMessages getInstance() {
        if (instance == null) {
            synchronized (NIMSendingMessages.class) {
                if (instance == null) {
                    instance = new NIMSendingMessages();
                }
            }
        }
        return instance;
    }

    @SuppressLint("UseSparseArrays")
    public HashMap<String, IMMessage> sendingMessageMap = new HashMap<>();

    /**
     * A repeated sendingId replaces the earlier message. Adds and removes are logged under
     * "nim_cache".
     */
    public void addMessageCache(String sendingId, IMMessage message) {
        Logger2.log("nim_cache", "add = " + sendingId);
        sendingMessageMap.put(sendingId, message);
    }

    public void removeMessageCache(String sendingId) {
        Logger2.log("nim_cache", "remove = " + sendingId);
        sendingMessageMap.remove(sendingId);
    }
}
