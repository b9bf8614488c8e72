/*
 * Declares what the personal home screen and its presenter exchange: PersonalHomeActivity
 * implements View2 and PersonalHomePresenter implements Presenter.
 */
package com.ralreno.ecar.module.personalhome;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.personalhome.PersonalInfoBean;

class PersonalHomeContract {

    interface View2 extends MvpView {
        void showPersonalInfo(PersonalInfoBean stPersonInfo);

        void setPhone(String phone);

        void onAttentionChanged(boolean atted);
    }

    interface Presenter extends MvpPresenter<View2> {

        void getUserInfo(String stUserID);

        void loadContactPhone(String userId);

        /**
         * atted is the current follow state: true sends an unfollow, false a follow.
         */
        void toggleFollow(boolean atted, String stUserID);

    }
}
