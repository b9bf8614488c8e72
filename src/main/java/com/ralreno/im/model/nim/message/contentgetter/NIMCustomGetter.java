/*
 * Wraps a custom-type message and exposes its push content as display text. The constructor
 * rejects any other message type.
 */
package com.ralreno.im.model.nim.message.contentgetter;

import cn.talririx.library.tool.tool.StringUtils;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.model.nim.InvalidTypeException;

public class NIMCustomGetter extends NIMBaseGetter {

    public NIMCustomGetter(IMMessage message) throws InvalidTypeException {
        super(message);
        if(message.getMsgType() != MsgTypeEnum.custom){
            throw new InvalidTypeException("该类要求自定义类型消息");
        }
    }

    public String getMessageContent(){
        // Push content that StringUtils.isEmpty treats as empty becomes "", so callers get that
        // string rather than the SDK's value.
        return StringUtils.isEmpty(message.getPushContent()) ? "" : message.getPushContent();
    }
}
