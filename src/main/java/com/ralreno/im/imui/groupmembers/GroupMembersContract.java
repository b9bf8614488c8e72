package com.ralreno.im.imui.groupmembers;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.im.model.nim.groupmember.GroupMemberModel;

import java.util.List;

/**
 * Pairs the member-list screen with the presenter that loads the team.
 */
class GroupMembersContract {
    public interface GroupMembersContractView extends MvpView {
        /**
         * Set the activity's title
         *
         * @param title Title to set
         */
        void setTitle(String title);

        /**
         * Hide the loading view/indicator about fetching data
         */
        void hideLoading();

        /**
         * The list may be empty; the activity then keeps its previous members.
         */
        void showMembers(List<GroupMemberModel> members);

        /**
         * Show loading view/indicator for requesting
         */
        void onRequestStart();
    }

    public interface GroupMembersContractPresenter extends MvpPresenter<GroupMembersContractView> {
        /**
         * Null until a load succeeds and the team record is found.
         */
        String getCreatorId();

        /**
         * When activity's resumed, load members of the team.
         */
        void loadMembers();
    }
}
