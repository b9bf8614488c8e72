// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.team.constant;

/** Kinds of team. */
public enum TeamTypeEnum {
    Normal,
    Advanced
}
