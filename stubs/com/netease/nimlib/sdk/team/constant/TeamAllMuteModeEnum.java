// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.team.constant;

/** The team's all-mute state, the value of an AllMute field update. */
public enum TeamAllMuteModeEnum {
    Cancel,
    MuteNormal,
    MuteALL
}
