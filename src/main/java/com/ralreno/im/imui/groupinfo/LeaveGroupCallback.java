/*
 * Handles the result of the quit-team request started from the presenter's leave dialog. On
 * success it closes the group info screen, posts a leave-group relation event carrying the group
 * id, and dismisses the dialog. On failure or exception it only shows a message through the
 * attached view.
 */
package com.ralreno.im.imui.groupinfo;

import android.os.Bundle;

import cn.talririx.library.common.view.CommonDialog;

import com.netease.nimlib.sdk.RequestCallback;
import com.ralreno.im.model.nim.event.NIMRelationEvent;

import org.greenrobot.eventbus.EventBus;

class LeaveGroupCallback implements RequestCallback<Void> {
    final GroupInfoPresenter presenter;
    final CommonDialog dialog;

    LeaveGroupCallback(GroupInfoPresenter presenter, CommonDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Void param) {
        presenter.activity.finish();
        Bundle round = new Bundle();
        round.putString("groupId", presenter.groupId);
        EventBus.getDefault().post(new NIMRelationEvent("com.ralreno.chat.leave.group", round));
        dialog.dismissIfShowing();
    }

    @Override
    public void onFailed(int i) {
        // The message ends with the SDK's numeric failure code, and the dialog stays open after
        // either failure.
        presenter.ifViewAttached((view) -> view.showMessage("退出群聊失败" + i));
    }

    @Override
    public void onException(Throwable throwable) {
        presenter.ifViewAttached((view) -> view.showMessage("退出群聊失败"));
    }
}
