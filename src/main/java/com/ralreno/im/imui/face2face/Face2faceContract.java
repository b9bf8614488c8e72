/*
 * Contract for the face-to-face group screen. The presenter checks a typed code, creates the group
 * or cancels. It reports back through view callbacks for loaded info, a new group id, a rejected
 * code or closing.
 */
package com.ralreno.im.imui.face2face;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.im.model.Face2faceBean;

/**
 * 面对面建群界面
 */

public class Face2faceContract {
    public interface Face2faceView extends MvpView {
        void onFaceInfoLoaded(Face2faceBean info);

        void onGroupIdReceived(String groupId);

        /** The code was not accepted; it may be corrected and sent again. */
        void onCodeFailed();

        void closeView();
    }

    public interface Face2facePresenter extends MvpPresenter<Face2faceView> {
        void checkCode(String pwd, boolean isWaitBack);

        void createGroup(String pwd);

        void cancelFace(String pwd);

        boolean isLoading();
    }
}
