/*
 * Declares the view and presenter interfaces for an MVP person search. The presenter takes a
 * search type and a keyword, and the view receives a list of matching IMUserBean entries or a
 * Bundle result.
 */
package com.ralreno.im.imui.search_person;

import android.os.Bundle;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.im.model.IMUserBean;

import java.util.List;

public class SearchPersonContract {
    public interface View2 extends MvpView {
        void showUsers(List<IMUserBean> res);

        void showResult(Bundle bundle);
    }

    public interface Presenter extends MvpPresenter<View2> {
        void setSearchType(int type);

        void searchKeyword(String keyword);
    }
}
