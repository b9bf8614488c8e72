/*
 * Wraps an IMMessage for typed getter subclasses, which read it through the protected field, and
 * reports whether the SDK marks it outgoing.
 */
package com.ralreno.im.model.nim.message.contentgetter;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class NIMBaseGetter {

    protected IMMessage message;

    public NIMBaseGetter(IMMessage message){
        this.message = message;
    }

    public boolean isSelfMessage(){
        return message.getDirect() == MsgDirectionEnum.Out;
    }
}
