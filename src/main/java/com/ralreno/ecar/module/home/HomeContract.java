/*
 * Pairs the home view with its presenter: the view requests a first load or the next page, and the
 * presenter answers with a span count and the items to show.
 */
package com.ralreno.ecar.module.home;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import java.util.List;

import recycler.ListItem;

public class HomeContract {

    public interface HomePresenter extends MvpPresenter<HomeView> {

        public void loadData();

        public void loadMore();
    }

    public interface HomeView extends MvpView {
        void setSpanCount(int spanCount);

        void showItems(List<ListItem> items);
    }
}
