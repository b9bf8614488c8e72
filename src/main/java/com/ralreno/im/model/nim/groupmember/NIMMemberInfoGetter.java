/*
 * Resolves one team member's info for a callback. It first reads the SDK's local store
 * synchronously and falls back to an asynchronous network query when nothing is cached.
 */
package com.ralreno.im.model.nim.groupmember;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

public class NIMMemberInfoGetter {

    /**
     * A cached hit calls onAwarded at once on the calling thread, before this method returns. A
     * miss returns immediately, and the callback arrives later from the SDK callback.
     */
    public static void getMemberInfo(String teamId, String account, OnGroupMemberAwarded onGroupMemberAwarded) {
        TeamMember teamMember= NIMClient.getService(TeamService.class).queryTeamMemberBlock(teamId,account);
        if (teamMember!=null){
            onGroupMemberAwarded.onAwarded(teamMember);
        }else {
            getNetworkMemberInfo(teamId, account, onGroupMemberAwarded);
        }
    }

    /**
     * A null result, an error code or an exception all end in onFailed with no detail, so callers
     * cannot tell these cases apart.
     */
    private static void getNetworkMemberInfo(String teamId, String account, OnGroupMemberAwarded onGroupMemberAwarded) {
        NIMClient.getService(TeamService.class).queryTeamMember(teamId,account).setCallback(new RequestCallback<TeamMember>() {
            @Override
            public void onSuccess(TeamMember memberJsonModel) {
                if (memberJsonModel != null) {
                    onGroupMemberAwarded.onAwarded(memberJsonModel);
                } else {
                    onGroupMemberAwarded.onFailed();
                }
            }

            @Override
            public void onFailed(int i) {
                onGroupMemberAwarded.onFailed();
            }

            @Override
            public void onException(Throwable throwable) {
                onGroupMemberAwarded.onFailed();
            }
        });
    }

    /**
     * Receives the outcome of getMemberInfo: onAwarded with a non-null member, or onFailed.
     */
    public interface OnGroupMemberAwarded {
        void onAwarded(TeamMember memberJsonModel);
        void onFailed();
    }
}
