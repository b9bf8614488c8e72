/*
 * Declares the search screen's MVP pair: the presenter takes a keyword and answers through the
 * view's three show methods, which SearchAllActivity merges into one list.
 */
package com.ralreno.im.imui.search;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import java.util.List;

public class SearchContract {
    interface SearchView extends MvpView {

        void showContacts(List<SearchBean> result);

        /**
         * The activity inserts the chat records heading into the first list.
         */
        void showChatRecords(List<SearchBean> results, List<SearchBean> resultsChatRecords2, List<SearchBean> resultsChatCarSource, List<SearchBean> resultsChatCarSeek);

        void showCarResults(List<SearchBean> resultsChatCarSource, List<SearchBean> resultsChatCarSeek, boolean isReplace);
    }

    interface SearchPresenter extends MvpPresenter<SearchView> {

        void searchChatRecords(String keyword);

        void searchCars(String key);
    }
}
