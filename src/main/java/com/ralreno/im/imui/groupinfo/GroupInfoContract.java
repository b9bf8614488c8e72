/*
 * Declares the MVP contract for the group info screen. The presenter loads members, names, and the
 * top and mute state, and runs the toggles and the leave dialog. The view receives those results
 * and the loading signals. Toggle calls carry the clicked ToggleClickListener so the view can
 * disable that switch and enable it again.
 */
package com.ralreno.im.imui.groupinfo;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.im.model.nim.groupmember.GroupMemberModel;

import java.util.List;

import avchat.video.ToggleClickListener;

class GroupInfoContract {
    public interface Presenter extends MvpPresenter<View> {

        void loadMembers();

        void loadTopState();

        void loadMuteState();

        void loadSelfName();

        void toggleTop(ToggleClickListener toggle);

        void loadGroupName();

        void toggleMute(ToggleClickListener toggle);

        void showLeaveDialog();

        String getCreatorId();
    }

    public interface View extends MvpView {

        /**
         * onRequestStart and hideLoading are meant to come in pairs, one pair per request.
         */
        void onRequestStart();

        void hideLoading();

        void showMembers(List<GroupMemberModel> memberModels, int count);

        void showLeaveButton(boolean isOwner);

        void setTopState(boolean isTop);

        void beginToggle(ToggleClickListener toggle);

        void endToggle(ToggleClickListener toggle);

        void setMuteState(boolean isMute);

        void showGroupName(String name);

        void showToolbarTitle(String title);

        void showQrCode(int i);

        void showSelfName(String name);
    }
}
