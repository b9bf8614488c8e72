/*
 * Wraps a tip-type message and returns its content after ImChatManager.replaceSelfNickname has
 * rewritten it. The constructor rejects any other message type.
 */
package com.ralreno.im.model.nim.message.contentgetter;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.imui.ImChatManager;
import com.ralreno.im.model.nim.InvalidTypeException;

public class NIMTipGetter extends NIMBaseGetter {

    public NIMTipGetter(IMMessage message) throws InvalidTypeException {
        super(message);
        if(message.getMsgType() != MsgTypeEnum.tip){
            throw new InvalidTypeException("该类要求提示类型消息");
        }
    }

    public String getMessageContent() {
        // The raw content goes straight into replaceSelfNickname with no empty check, unlike the
        // push content in the custom getter.
        return ImChatManager.replaceSelfNickname(message.getContent());
    }
}
