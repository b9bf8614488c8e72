// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.team.constant;

/** Who may change the team's extension. */
public enum TeamExtensionUpdateModeEnum {
    Manager,
    All
}
