// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.team.constant;

/** The team fields createTeam and updateTeam set. */
public enum TeamFieldEnum {
    undefined(-1),
    Name(3),
    ICON(20),
    Introduce(14),
    Announcement(15),
    VerifyType(16),
    InviteMode(21),
    BeInviteMode(22),
    TeamUpdateMode(23),
    TeamExtensionUpdateMode(24),
    AllMute(100),
    MaxMemberCount(5),
    Extension(18),
    Ext_Server_Only(19);

    private final int value;

    TeamFieldEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
