/*
 * Converts a custom message's JSON string to an attachment object and back. packData wraps a type
 * code and an optional data object; parse reads the type, creates the matching subclass and hands
 * it the data through fromJson.
 */
package com.ralreno.im.custommessage;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // With null data the data key is left out; parse then passes null to fromJson, which
        // leaves every field at its default.
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSONObject.parseObject(json);

            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);

            // Code 2 always yields FindCarAttachment, and an unknown code leaves attachment null.
            switch (type) {
                case AttachmentType.TYPE_ID_CARD:
                    attachment = new IdCardAttachment();
                    break;
                case AttachmentType.TYPE_FIND_CAR:
                    attachment = new FindCarAttachment();
                    break;
                case AttachmentType.TYPE_CAR_SOURCE:
                    attachment = new CarSourceAttachment();
                    break;

                default:
                    break;
            }
            if (attachment != null) {
                attachment.fromJson(data);
            }

        } catch (Exception e) {
        }

        // Malformed JSON or a missing type key throws before attachment is assigned, so null is
        // returned. An exception inside fromJson still returns the partly filled attachment.
        return attachment;
    }
}
