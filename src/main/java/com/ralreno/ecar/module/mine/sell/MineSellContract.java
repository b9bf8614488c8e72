/*
 * Pairs the selling-list presenter and view: the presenter loads the first or the next page, and
 * the view receives that page with a hasMore flag to replace or extend its list.
 */
package com.ralreno.ecar.module.mine.sell;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.ecar.model.sellcar.SellInfoBean;

import java.util.List;

public interface MineSellContract {

    interface MineSellPresenter extends MvpPresenter<MineSellView> {

        void loadNextPage();

        void loadFirstPage();
    }

    interface MineSellView extends MvpView {

        void showMoreList(boolean hasMore, List<SellInfoBean> list);

        void showRefreshList(boolean hasMore, List<SellInfoBean> list);
    }
}
