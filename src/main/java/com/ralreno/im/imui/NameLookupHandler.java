/*
 * Handles only messages whose what is 80001: it looks up the P2P display name for the account in
 * msg.obj and passes it to AvChatLauncher.setDisplayName, or passes an empty name if the lookup
 * fails. Every message, matched or not, then goes on to the base Handler.
 */
package com.ralreno.im.imui;

import android.os.Handler;
import android.os.Message;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.im.AvChatLauncher;
import com.ralreno.im.model.nim.userinfo.NIMUserNameGetter;

public class NameLookupHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 80001) {
            // msg.obj must be an AvChatLauncher.ImAccount here, or the cast throws; prefixing ""
            // turns whatever getAccount returns into a String.
            String id = "" + ((AvChatLauncher.ImAccount) msg.obj).getAccount();
            NIMUserNameGetter.getShowName(id, SessionTypeEnum.P2P, "", new NIMUserNameGetter.OnNameAwarded() {
                @Override
                public void onAwarded(String name) {
                    AvChatLauncher.setDisplayName(name);
                }

                @Override
                public void onFailed() {
                    AvChatLauncher.setDisplayName("");
                }
            });
        }
        super.handleMessage(msg);
    }
}
