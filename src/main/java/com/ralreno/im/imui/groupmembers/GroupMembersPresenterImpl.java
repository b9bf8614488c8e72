/*
 * Loads a NIM team's members for the group id in the activity's "group_id" extra and pushes member
 * view models and a counted title to the attached view. loadMembers first tells the view that a
 * request started, then queries the member list asynchronously. The success, failure and exception
 * callbacks each call hideLoading once, which keeps the view's request counter balanced. On
 * success it also takes the creator from the locally queried team, stores it for getCreatorId and
 * passes it to the converter along with the member map. Results are dropped once the activity has
 * been destroyed.
 */
package com.ralreno.im.imui.groupmembers;

import android.app.Activity;

import cn.talririx.library.common.mvp.BasePresenter;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.ralreno.im.model.nim.groupmember.GroupMemberConverter;
import com.ralreno.im.model.nim.groupmember.GroupMemberModel;

import com.bridevo.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMembersPresenterImpl extends BasePresenter<GroupMembersContract.GroupMembersContractView>
        implements GroupMembersContract.GroupMembersContractPresenter {
    private GroupMembersActivity activity;
    private String groupId;
    private boolean loaded;
    private String creatorId;
    private int pendingCount = 0;

    GroupMembersPresenterImpl(GroupMembersActivity activity) {
        this.activity = activity;
        // Read from the same extra that the activity's start() sets.
        groupId = activity.getIntent().getStringExtra("group_id");
    }

    private void finishRequest() {
        pendingCount--;
        if (pendingCount == 0) {
            activity.runOnUiThread(() -> {
                ifViewAttached(mvpView -> {
                    mvpView.showProgress(false);
                });
            });
        }
    }

    private void hideLoading() {
        Activity activity = this.activity;
        // Callbacks can arrive after the screen has closed, and a destroyed activity gets no view
        // calls.
        if (activity == null || activity.isDestroyed()) return;
        ifViewAttached(mvpView -> {
            mvpView.hideLoading();
        });
    }

    private void notifyRequestStart() {
        Activity activity = this.activity;
        if (activity == null || activity.isDestroyed()) return;
        // 显示正在获取数据的 Loading
        ifViewAttached(mvpView -> {
            mvpView.onRequestStart();
        });
    }

    private void showLoading() {
        activity.runOnUiThread(() -> {
            ifViewAttached(mvpView -> {
                mvpView.showProgress(true);
            });
        });
        pendingCount++;
    }

    @Override
    public String getCreatorId() {
        // Stays null until a successful load finds the team locally.
        return creatorId;
    }

    @Override
    public void loadMembers() {
        notifyRequestStart();
        // The callback arrives later. The view's counter was already raised by notifyRequestStart,
        // so every branch below must lower it exactly once.
        NIMSDK.getTeamService().queryMemberList(groupId).setCallback(new RequestCallback<List<TeamMember>>() {

            @Override
            public void onSuccess(List<TeamMember> teamMembers) {
                // 通知 UI 层隐藏加载进度
                hideLoading();

                // 获取群简介信息
                Team queryTeamBlock = NIMSDK.getTeamService().queryTeamBlock(groupId);
                // 获取创建者Id
                if (queryTeamBlock != null) creatorId = queryTeamBlock.getCreator();

                // Gets one entry per returned member and is used only for its size in the title;
                // for example, 12 members give "群聊消息(12)". The map is keyed by account, so a
                // repeated account keeps only its last member.
                List<String> accounts = new ArrayList<>();
                // 账号与群成员的映射
                Map<String, TeamMember> members = new HashMap<>();

                // 遍历群成员列表
                for (TeamMember teamMember : teamMembers) {
                    accounts.add(teamMember.getAccount());
                    members.put(teamMember.getAccount(), teamMember);
                }

                // 构造群成员视图模型
                List<GroupMemberModel> memberModels = GroupMemberConverter.createMemberModels(members, creatorId, false);

                // 检查 View 是否有效
                if (activity == null || activity.isDestroyed()) return;
                ifViewAttached(mvpView -> {
                    mvpView.showMembers(memberModels);
                });
                // 设置标题: 显示群成员数量
                ifViewAttached(mvpView -> {
                    mvpView.setTitle("群聊消息(" + accounts.size() + ")");
                });
            }

            @Override
            public void onFailed(int i) {
                // 通知 UI 层隐藏加载进度
                hideLoading();
                // 打印错误日志
                Logger2.log("group_chat", "获取信息失败:" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                // 通知 UI 层隐藏加载进度
                hideLoading();
                // 打印错误日志
                Logger2.log("group_chat", "获取信息异常:" + throwable);
            }
        });
    }
}
