/*
 * Runnable that shows progress on the face-to-face activity and queries the team by id. It hands
 * the result to TeamQueryCallback, which keeps a reference back to this task.
 */
package com.ralreno.im.imui.face2face;

import com.netease.nimlib.sdk.NIMSDK;

class JoinGroupTask implements Runnable {
    final Face2faceCreateGroup activity;
    final String groupId;

    JoinGroupTask(Face2faceCreateGroup activity, String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        activity.showProgress(true);
        NIMSDK.getTeamService().queryTeam(groupId).setCallback(new TeamQueryCallback(this));
    }
}
