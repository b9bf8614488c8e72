// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.msg.model;

/** From an anchor message: towards older (QUERY_OLD) or newer (QUERY_NEW) messages. */
public enum QueryDirectionEnum {
    QUERY_OLD,
    QUERY_NEW
}
