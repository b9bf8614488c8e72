/*
 * MVP contract for submitting certification: the presenter takes an AuthInfo to upload and commit,
 * and the view receives the result through showAuthInfo.
 */
package com.ralreno.ecar.module.mine.auth;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.auth.AuthInfo;

public interface AuthContract2 {
    interface View2 extends MvpView {

        /**
         * 认证结果
         * @param authInfo
         */
        void showAuthInfo(AuthInfo authInfo);
    }

    interface Presenter extends MvpPresenter<View2> {

        void detach();

        /**
         * 认证信息
         * @param authInfo
         */
        void uploadAuthInfo(AuthInfo authInfo);
    }
}
