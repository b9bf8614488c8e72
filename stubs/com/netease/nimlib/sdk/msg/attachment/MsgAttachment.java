// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** The non-text body of a message. toJson(true) is what is sent, toJson(false) what is stored. */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
