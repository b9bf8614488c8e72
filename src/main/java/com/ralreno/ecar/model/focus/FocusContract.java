/*
 * Declares the MVP pair for the follow and fans screen: the view takes a full or appended user
 * list with a flag, and the presenter offers refresh plus loading fans or follows for a user id.
 */
package com.ralreno.ecar.model.focus;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.im.model.IMUserBean;

import java.util.List;

public class FocusContract {
    interface FocusView extends MvpView {
        void showList(boolean onRefresh, List<IMUserBean> users);
        void appendList(boolean onRefresh, List<IMUserBean> users);
    }

    interface FocusPresenter extends MvpPresenter<FocusView> {
        void refresh();
        void loadFans(String userId);
        void loadFollows(String userId);
    }
}
