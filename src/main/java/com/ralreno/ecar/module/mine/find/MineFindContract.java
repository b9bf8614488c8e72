/*
 * Pairs the find-car list view with its presenter. The presenter loads the first or next page and
 * calls back with setFindList or appendFindList, each with a has-more flag.
 */
package com.ralreno.ecar.module.mine.find;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.findcar.FindInfoBean;

import java.util.List;

public interface MineFindContract {
    interface View2 extends MvpView {

        void setFindList(boolean hasMore, List<FindInfoBean> list);

        void appendFindList(boolean hasMore, List<FindInfoBean> list);
    }

    interface Presenter extends MvpPresenter<View2> {
        void loadFirstPage();

        void loadNextPage();
    }
}
