/*
 * Wraps a message that carries an ImageAttachment. The constructor checks and casts the attachment
 * once and keeps it, and each getter forwards straight to it.
 */
package com.ralreno.im.model.nim.message.contentgetter;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.model.nim.InvalidTypeException;

public class NIMImageGetter extends NIMBaseGetter {

    private ImageAttachment attachment;

    public NIMImageGetter(IMMessage message) throws InvalidTypeException {
        super(message);
        MsgAttachment msgAttachment = message.getAttachment();
        // The check is on the attachment, not on the message type, so any message with an
        // ImageAttachment passes. A null attachment also fails instanceof and throws.
        if(!(msgAttachment instanceof ImageAttachment)){
            throw new InvalidTypeException("该类要求图片类型消息");
        }
        attachment = (ImageAttachment)msgAttachment;
    }

    public String getExtension(){
        return attachment.getExtension();
    }

    public String getFileName(){
        return attachment.getFileName();
    }

    public String getPath(){
        return attachment.getPath();
    }

    public String getThumbUrl(){
        return attachment.getThumbUrl();
    }
}
