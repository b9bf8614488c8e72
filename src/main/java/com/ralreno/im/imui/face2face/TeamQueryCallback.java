package com.ralreno.im.imui.face2face;

import cn.talririx.library.tool.tool.ThreadUtils;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * On success the group chat opens on the UI thread; any failure hides the progress, shows an error
 * message and keeps this screen open.
 */
class TeamQueryCallback implements RequestCallback<Team> {
    final JoinGroupTask joinTask;

    TeamQueryCallback(JoinGroupTask joinTask) {
        this.joinTask = joinTask;
    }

    @Override
    public void onSuccess(Team param) {
        ThreadUtils.runOnUiThread(new OpenChatTask(this));
    }

    @Override
    public void onException(Throwable exception) {
        joinTask.activity.showProgress(false);
        joinTask.activity.showMessage("获取群失败");
    }

    @Override
    public void onFailed(int code) {
        joinTask.activity.showProgress(false);
        joinTask.activity.showMessage("获取群失败");
    }
}
