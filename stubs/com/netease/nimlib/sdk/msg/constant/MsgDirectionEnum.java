// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.msg.constant;

/** Out: sent by this account; In: received. */
public enum MsgDirectionEnum {
    Out,
    In
}
