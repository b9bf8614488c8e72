// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import java.io.Serializable;

/** A group chat. */
public interface Team extends Serializable {
    String getId();

    String getName();

    String getCreator();

    String getExtension();

    int getMemberCount();

    /** Whether the logged-in account is still a member. */
    TeamMessageNotifyTypeEnum getMessageNotifyType();
}
