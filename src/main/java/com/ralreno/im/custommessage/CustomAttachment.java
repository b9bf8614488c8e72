/*
 * Base for custom message attachments. It stores the type code, calls the subclass's readFields
 * only when fromJson gets non-null data, and builds toJson by wrapping toJsonObject with packData.
 */
package com.ralreno.im.custommessage;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {
    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        if (data != null) {
            readFields(data);
        }
    }

    public int getType() {
        return type;
    }

    /**
     * The boolean argument is ignored, so the output is the same either way.
     */
    @Override
    public String toJson(boolean b) {
        return CustomAttachParser.packData(type, toJsonObject());
    }

    protected abstract JSONObject toJsonObject();

    protected abstract void readFields(JSONObject data);
}
