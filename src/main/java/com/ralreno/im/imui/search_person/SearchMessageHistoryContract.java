/*
 * Pairs the message-history presenter, which takes a keyword and a peer account, with a view that
 * receives the matching messages as a raw List.
 */
package com.ralreno.im.imui.search_person;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import java.util.List;

public class SearchMessageHistoryContract {
    public interface Presenter extends MvpPresenter<View> {
        void searchMessages(String query, String account);
    }

    public interface View extends MvpView {
        void showResults(List results);
    }
}
