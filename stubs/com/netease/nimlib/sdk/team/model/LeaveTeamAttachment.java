// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

/** The sender left the team. */
public class LeaveTeamAttachment extends NotificationAttachment {
    public LeaveTeamAttachment() {
        super(NotificationType.LeaveTeam);
    }
}
