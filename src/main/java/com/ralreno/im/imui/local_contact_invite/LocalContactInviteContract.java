package com.ralreno.im.imui.local_contact_invite;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.im.model.LocalContactDataBean;

/**
 * Pairs the contact invite screen with its presenter.
 */
public class LocalContactInviteContract {
    public interface LocalContactInviteView extends MvpView {
        /**
         * When contacts fetched, show them to users.
         *
         * @param data
         */
        void showContacts(LocalContactDataBean data);
    }

    public interface LocalContactInvitePresenter extends MvpPresenter<LocalContactInviteContract.LocalContactInviteView> {
        /**
         * An empty filter shows the full list again.
         */
        void filter(String filter);

        /**
         * Invite, follow or unfollow the contact at position
         * @param position
         */
        void toggleFollow(int position);

        /**
         * Reads from the filtered list when it has entries, otherwise from the full list.
         */
        String getPhoneAt(int index);

        void loadContacts();
    }
}
