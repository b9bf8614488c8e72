/*
 * Handles the result of the dismiss-team request started from the presenter's leave dialog. On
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

class DismissGroupCallback implements RequestCallback<Void> {
    final GroupInfoPresenter presenter;
    final CommonDialog dialog;

    DismissGroupCallback(GroupInfoPresenter groupInfoPresenter, CommonDialog dialog) {
        this.presenter = groupInfoPresenter;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Void param) {
        // 解散群聊成功后，关闭群信息页面并通知离开该群
        presenter.activity.finish();
        Bundle round = new Bundle();
        round.putString("groupId", presenter.groupId);
        EventBus.getDefault().post(new NIMRelationEvent("com.ralreno.chat.leave.group", round));
        dialog.dismissIfShowing();
    }

    @Override
    public void onFailed(int i) {
        // The message ends with the SDK's numeric failure code, and the dialog stays open so the
        // user can retry.
        presenter.ifViewAttached((view) -> view.showMessage("解散群聊失败" + i));
    }

    @Override
    public void onException(Throwable throwable) {
        presenter.ifViewAttached((view) -> view.showMessage("解散群聊失败"));
    }
}
