// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

import java.util.HashMap;
import java.util.Map;

/** Team fields the sender changed. */
public class UpdateTeamAttachment extends NotificationAttachment {
    private final Map<TeamFieldEnum, Object> updatedFields = new HashMap<>();

    public UpdateTeamAttachment(Map<TeamFieldEnum, Object> fields) {
        super(NotificationType.UpdateTeam);
        updatedFields.putAll(fields);
    }

    public Map<TeamFieldEnum, Object> getUpdatedFields() {
        return updatedFields;
    }

    /** The changed field when only one changed; undefined otherwise. */
    public TeamFieldEnum getField() {
        return updatedFields.size() == 1 ? updatedFields.keySet().iterator().next() : TeamFieldEnum.undefined;
    }

    public Object getValue() {
        return updatedFields.size() == 1 ? updatedFields.values().iterator().next() : null;
    }
}
