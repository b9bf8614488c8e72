/*
 * Connects the group info screen to the NIM team service and the app's chat helpers. It caches the
 * top, mute, owner and creator state; the toggles flip this cache on success, and the leave dialog
 * reads it. groupId is assigned in loadGroupName, which onCreate calls before the other loads, so
 * they rely on that order. Results reach the screen through ifViewAttached, mostly after checking
 * that the activity is not destroyed. A successful toggle posts a relation event that the activity
 * uses to update its switch.
 */
package com.ralreno.im.imui.groupinfo;

import android.os.Bundle;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.CommonDialog;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.ThreadUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.ralreno.im.imui.ImChatManager;
import com.ralreno.im.model.nim.event.NIMRelationEvent;
import com.ralreno.im.model.nim.groupinfo.NIMTeamInfoGetter;
import com.ralreno.im.model.nim.groupmember.GroupMemberConverter;
import com.ralreno.im.model.nim.groupmember.GroupMemberModel;
import com.ralreno.im.model.nim.groupmember.NIMMemberInfoGetter;
import com.ralreno.im.model.nim.message.contentgetter.notificationmessage.NIMNameStringGetter;
import cn.talririx.library.common.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import avchat.video.ToggleClickListener;

import com.bridevo.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class GroupInfoPresenter extends BasePresenter<GroupInfoContract.View> implements GroupInfoContract.Presenter {
    /**
     * These flags mirror the server state. A toggle requests the opposite of the cached value, so
     * the matching load should finish before the user toggles.
     */
    private boolean isTop;
    private boolean isMuted;
    private boolean isOwner;
    private String creatorId;
    /**
     * These fields are package-visible so the leave and dismiss callbacks can finish the activity
     * and read the group id.
     */
    GroupInfoActivity activity;
    String groupId;

    @Override
    public void loadGroupName() {
        // groupId is assigned here rather than in the constructor; the other load methods depend
        // on this call having run first.
        groupId = activity.getIntent().getStringExtra("group_id");
        ifViewAttached((view) -> {
            String name = NIMNameStringGetter.getTeamName(groupId);
            view.showGroupName(name);
        });
    }

    @Override
    public void showLeaveDialog() {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.enableCancelOnClick();
        if (!isOwner) {
            dialog.setTitle("退出群聊");
            dialog.setContentText("退出后不会通知群聊中其他成员，且不会再接收此群聊消息");
            dialog.setOkButton("确认", v -> {
                // The dialog is handed to the callback so it is dismissed only after the request
                // succeeds.
                NIMSDK.getTeamService().quitTeam(groupId).setCallback(new LeaveGroupCallback(this, dialog));
            });
        } else {
            dialog.setTitle("解散群聊");
            dialog.setContentText("是否要解散群聊");
            dialog.setOkButton("确认", v -> {
                NIMSDK.getTeamService().dismissTeam(groupId).setCallback(new DismissGroupCallback(this, dialog));
            });
        }
        dialog.show();
    }

    @Override
    public String getCreatorId() {
        return creatorId;
    }


    @Override
    public void loadMembers() {
        // Each of the three callback branches below calls notifyLoadingEnd, which keeps the
        // activity's request counter balanced.
        notifyLoadingStart();
        NIMSDK.getTeamService().queryMemberList(groupId).setCallback(new RequestCallback<List<TeamMember>>() {
            @Override
            public void onSuccess(List<TeamMember> members) {
                notifyLoadingEnd();
                Logger.debug("xt_log", "members.size = " + members.size());
                // The creator is read from the local team cache. If the team is absent, creatorId
                // keeps its earlier value, which is null at first, and isOwner then comes out
                // false.
                Team team = NIMSDK.getTeamService().queryTeamBlock(groupId);
                if (team != null) {
                    creatorId = team.getCreator();
                }
                // the owner dismisses the group, the others leave it (showLeaveDialog)
                isOwner = UserManager.getInstance().getUserBean().getUserId().equals(creatorId);
                List<String> memberIds = new ArrayList<>();
                Map<String, TeamMember> memberMap = new HashMap<>();
                // Both collections are keyed by account. A repeated account collapses in the map
                // but is still counted in memberIds.
                for (TeamMember member : members) {
                    memberIds.add(member.getAccount());
                    memberMap.put(member.getAccount(), member);
                }
                List<GroupMemberModel> memberModels = GroupMemberConverter.createMemberModels(memberMap, creatorId, true);
                // The models are built first; the view is touched only if the activity still
                // exists.
                if (activity == null || activity.isDestroyed())
                    return;
                ifViewAttached((view) -> {
                    // All counts come from the raw list size. With 12 members the title reads
                    // "群聊信息(12)", the QR screen gets 12, and the "all members" link is shown
                    // because 12 is above ten.
                    view.showMembers(memberModels, members.size());
                    view.showLeaveButton(isOwner);
                    view.showToolbarTitle("群聊信息(" + memberIds.size() + ")");
                    view.showQrCode(memberIds.size());
                });
            }

            @Override
            public void onFailed(int i) {
                notifyLoadingEnd();
                Logger.error("group_chat", "获取信息失败:" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                notifyLoadingEnd();
                Logger.error("group_chat", "获取信息失败:" + throwable);
            }
        });
    }


    @Override
    public void loadTopState() {
        // The top state is read synchronously, while the view update is posted to the main thread.
        isTop = ImChatManager.isSessionTop(groupId);
        ThreadUtils.runOnMainThread(() -> {
            if (activity == null || activity.isDestroyed())
                return;
            ifViewAttached((view) -> view.setTopState(isTop));
        });

    }

    @Override
    public void loadMuteState() {
        // If the lookup fails, isMuted stays false and no mute row is added.
        NIMTeamInfoGetter.getTeamInfo(groupId, new NIMTeamInfoGetter.OnTeamInfoAwarded() {
            @Override
            public void onAwarded(Team team) {
                // Only the Mute notify type counts as muted; every other type counts as not muted.
                isMuted = team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute;
                ifViewAttached((view) -> view.setMuteState(isMuted));
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void loadSelfName() {
        notifyLoadingStart();
        // The nickname is looked up for the signed-in user in this group.
        NIMMemberInfoGetter.getMemberInfo(groupId, UserManager.getInstance().getUserBean().getUserId(), new NIMMemberInfoGetter.OnGroupMemberAwarded() {
            @Override
            public void onAwarded(TeamMember member) {
                notifyLoadingEnd();
                if (activity == null || activity.isDestroyed())
                    return;
                ifViewAttached((view) -> {
                    // An empty team nickname is shown as "未设置", the same text used when the lookup
                    // fails.
                    if (!StringUtils.isEmpty(member.getTeamNick())) {
                        view.showSelfName(member.getTeamNick());
                    } else {
                        view.showSelfName("未设置");
                    }
                });
            }

            @Override
            public void onFailed() {
                notifyLoadingEnd();
                ifViewAttached((view) -> view.showSelfName("未设置"));
            }
        });

    }

    GroupInfoPresenter(GroupInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Both toggle helpers do nothing once the activity is gone, so a late callback never touches a
     * destroyed view.
     */
    private void finishToggle(ToggleClickListener toggle) {
        if (activity == null || activity.isDestroyed())
            return;
        ifViewAttached((view) -> view.endToggle(toggle));
    }

    private void startToggle(ToggleClickListener toggle) {
        if (activity == null || activity.isDestroyed())
            return;
        ifViewAttached((view) -> view.beginToggle(toggle));
    }

    @Override
    public void toggleTop(ToggleClickListener toggle) {
        startToggle(toggle);
        // This requests the opposite of the cached isTop. On failure the cache is unchanged and
        // the switch is enabled again.
        ImChatManager.setConvTop(groupId, !isTop, new XTBaseBribery() {
            @Override
            public void onFailure(Object code) {
                finishToggle(toggle);
                super.onFailure(code);
            }

            @Override
            public void onSuccess(Object code) {
                // The cache is flipped before the event is built, so the event carries the new
                // value that the activity's setViewIsTop applies.
                isTop = !isTop;
                finishToggle(toggle);
                Bundle round = new Bundle();
                round.putString("chatId", groupId);
                round.putBoolean("isTop", isTop);
                EventBus.getDefault().post(new NIMRelationEvent("com.ralreno.chat.istop.change", round));
            }
        });
    }

    @Override
    public void toggleMute(ToggleClickListener toggle) {
        startToggle(toggle);
        // If the group is currently muted this requests All, otherwise Mute. The cache flips only
        // on success.
        NIMSDK.getTeamService().muteTeam(groupId, isMuted ? TeamMessageNotifyTypeEnum.All : TeamMessageNotifyTypeEnum.Mute)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        isMuted = !isMuted;
                        if (isMuted) {
                            ToastHelper.showToast(activity, "设置消息免打扰成功");
                        } else {
                            ToastHelper.showToast(activity, "取消消息免打扰成功");
                        }
                        Bundle round = new Bundle();
                        round.putString("chatId", groupId);
                        round.putBoolean("isMute", isMuted);
                        EventBus.getDefault().post(new NIMRelationEvent("com.ralreno.chat.ismute.change", round));
                        finishToggle(toggle);
                    }

                    @Override
                    public void onFailed(int code) {
                        finishToggle(toggle);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        finishToggle(toggle);
                    }
                });

    }

    /**
     * Both loading helpers are skipped while the activity is destroyed, so no progress change
     * reaches a finished screen.
     */
    private void notifyLoadingStart() {
        if (activity == null || activity.isDestroyed())
            return;
        ifViewAttached((view) -> view.onRequestStart());
    }

    private void notifyLoadingEnd() {
        if (activity == null || activity.isDestroyed())
            return;
        ifViewAttached((view) -> view.hideLoading());
    }
}
