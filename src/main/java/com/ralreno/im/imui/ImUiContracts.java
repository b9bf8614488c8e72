/*
 * Declares the MVP contracts for choosing users. MemberPresenter extends MvpView and carries
 * actions such as search, paging and user selection. MemberSelectView extends ProgressView bound
 * to MemberPresenter and receives users, counts, pages and messages. GroupSelectView adds a
 * selected count, a maximum count and a list of group members. The base types run opposite to the
 * names: the presenter extends the view base, and the views reach MvpPresenter through
 * ProgressView.
 */
package com.ralreno.im.imui;

import android.os.Bundle;

import cn.talririx.library.common.mvp.MvpView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.im.imui.personinfo.PersonalInfoBean;
import com.ralreno.im.model.IMUserBean;
import com.ralreno.im.model.IMUserBeanExGroupSelect;

import java.util.List;

public class ImUiContracts {
    public interface MemberPresenter extends MvpView {

        void onUserSelected(IMUserBean user, String email);

        void openUserDetail(IMUserBean user, String email, Bundle extra);

        void searchByKeyword(String keyword);

        void setFriendFlag(String userId, boolean isFriend);

        /**
         * Takes a page index; the contract does not say whether indexing starts at 0 or 1.
         */
        void loadPage(int pageIndex);

        void showSearchResult(List<? extends IMUserBean> users);

        void showFriendList(List<? extends IMUserBean> users);

        void saveUserInfo(PersonalInfoBean rawUserInfo, IMUserBean userInfo, String email);

        void loadSession(SessionTypeEnum sessionTypeEnum, String contactId);
    }

    /**
     * Binding ProgressView to MemberPresenter ties this view to the presenter type above.
     */
    public interface MemberSelectView extends ProgressView<MemberPresenter> {
        void showMessage(int duration, String message);

        void showMessageWithArgs(int duration, String pattern, Bundle args);

        void showUsers(List<? extends IMUserBean> imUserBeans);

        void updateCount(int itemCount);

        void showPage(int pageCount);

        void showProgress(int state);

        void appendUsers(List<? extends IMUserBean> users);

        void filter(String keyword);

        /**
         * Returns a list instead of showing it, unlike filter(String), so the caller decides what
         * to do with the filtered users.
         */
        List<? extends IMUserBean> filterMembers(List<? extends IMUserBean> users);

        void notifyUserUpdated(String email, IMUserBean userBean, String email1);

    }

    public interface GroupSelectView extends MemberSelectView {

        int getSelectedCount();

        void showGroupMembers(List<IMUserBeanExGroupSelect> array);

        /**
         * Takes a raw List, so the element type is not checked at compile time.
         */
        void showMembers(List arrayList);

        /**
         * Sets the upper bound that getSelectedCount is measured against.
         */
        void setMaxCount(int max);

        void filterMember();
    }
}
