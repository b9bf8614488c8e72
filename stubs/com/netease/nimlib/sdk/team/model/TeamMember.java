// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

/** An account in a team, with its nickname there. */
public interface TeamMember extends Serializable {
    String getAccount();

    String getTeamNick();

    boolean isMute();
}
