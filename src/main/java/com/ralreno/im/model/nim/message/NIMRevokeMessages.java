/*
 * Process-wide registry of messages keyed by a revoke id. It is a lazily created singleton using
 * double-checked locking on a volatile field, so only one instance is ever published.
 */
package com.ralreno.im.model.nim.message;

import android.annotation.SuppressLint;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.bridevo.logger.Logger2;

import java.util.HashMap;

public class NIMRevokeMessages {
    private NIMRevokeMessages() {

    }

    private static volatile NIMRevokeMessages instance;
    public static NIMRevokeMessages getInstance() {
        if (instance == null) {
            synchronized (NIMRevokeMessages.class) {
                if (instance == null) {
                    instance = new NIMRevokeMessages();
                }
            }
        }
        return instance;
    }

    @SuppressLint("UseSparseArrays")
    public HashMap<String,IMMessage> revokeMessageMap = new HashMap<>();

    /**
     * Putting an id that is already present replaces its message. Each add and remove is logged
     * under the "nim_cache" tag.
     */
    public void addMessageCache(String revokeId, IMMessage message) {
        Logger2.log("nim_cache", "add = " + revokeId);
        revokeMessageMap.put(revokeId, message);
    }

    public void removeMessageCache(String revokeId) {
        Logger2.log("nim_cache", "remove = " + revokeId);
        revokeMessageMap.remove(revokeId);
    }
}
