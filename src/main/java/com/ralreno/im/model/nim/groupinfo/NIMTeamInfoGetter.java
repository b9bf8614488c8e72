/*
 * Fetches a team's profile by checking the SDK's local store first and falling back to a network
 * query only when the local lookup returns null. Both paths report through OnTeamInfoAwarded.
 * onAwarded receives the team; onFailed is called for a null network result, an error code or an
 * exception.
 */
package com.ralreno.im.model.nim.groupinfo;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * 网易云信：从本地和网络获取到群信息的工具类
 */
public class NIMTeamInfoGetter {

    /**
     * 获取群资料，本地获取不到时从网络获取
     * @param teamId 群的ID
     * @param onTeamInfoAwarded 获取群资料的回调，不管是请求网络获取到的，还是本地的，都会回调
     */
    public static void getTeamInfo(final String teamId, final OnTeamInfoAwarded onTeamInfoAwarded) {
        // queryTeamBlock is the synchronous lookup, so a local hit calls back on the caller's
        // thread before getTeamInfo returns.
        Team team = NIMSDK.getTeamService().queryTeamBlock(teamId);
        if (team != null) {
            onTeamInfoAwarded.onAwarded(team);
        } else {
            // On a local miss the result arrives later and asynchronously, so callers must not
            // assume the callback has run when this method returns.
            getNetworkTeamInfo(teamId, onTeamInfoAwarded);
        }
    }

    /**
     * 获取网络群资料部分
     * @param teamId 群的ID
     * @param onTeamInfoAwarded 获取到群资料的回调
     */
    private static void getNetworkTeamInfo(final String teamId, final OnTeamInfoAwarded onTeamInfoAwarded) {
        // setCallback attaches the handler to the pending query; exactly one of its three methods
        // decides the outcome.
        NIMSDK.getTeamService().queryTeam(teamId).setCallback(new RequestCallback<Team>() {

            @Override
            public void onSuccess(Team team) {
                // A successful call can still yield null, and that case is reported as a failure.
                if (team != null) {
                    onTeamInfoAwarded.onAwarded(team);
                } else {
                    onTeamInfoAwarded.onFailed();
                }
            }

            @Override
            public void onFailed(int i) {
                // The SDK error code is dropped, because onFailed takes no arguments.
                onTeamInfoAwarded.onFailed();
            }

            @Override
            public void onException(Throwable throwable) {
                // Exceptions collapse into the same argument-less onFailed, so listeners cannot
                // tell the failure causes apart.
                onTeamInfoAwarded.onFailed();
            }
        });
    }


    /**
     * Callback contract: for one getTeamInfo call, only one of these two methods is invoked.
     */
    public interface OnTeamInfoAwarded{

        void onAwarded(Team team);

        void onFailed();

    }
}
