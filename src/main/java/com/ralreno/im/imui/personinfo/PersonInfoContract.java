/*
 * Pairs the person-info screen with its presenter. The presenter drives the view's request counter
 * through onRequestStart and onRequestFinish and pushes top, blacklist and follow state to the
 * view. The view forwards user toggles and the three initial loads to the presenter.
 */
package com.ralreno.im.imui.personinfo;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import avchat.video.ToggleClickListener;

class PersonInfoContract {

    public interface View2 extends MvpView {
        void completeAction(ToggleClickListener listener);

        void runWithLoading(ToggleClickListener listener);

        void onRequestFinish();

        void showBlackItem(boolean blacklisted);

        void updateFollowState(int status);

        void updateTopItem(boolean topped);

        void onRequestStart();
    }

    public interface Presenter extends MvpPresenter<View2> {
        void toggleBlacklist();

        void toggleTop(ToggleClickListener clickListener);

        void reportUser(ToggleClickListener listener);

        void toggleFollow(ToggleClickListener listener);

        void loadTopState();

        void loadPersonInfo();

        void loadBlackState();
    }
}
