// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.team.constant;

/** Whether an invited account must agree. */
public enum TeamBeInviteModeEnum {
    NeedAuth,
    NoAuth
}
