/*
 * Declares the MVP contract for the collection list. The presenter loads pages by type and page
 * and deletes entries, and the view receives each page tagged with the fromType given to loadList,
 * plus a signal after a successful delete.
 */
package com.ralreno.ecar.module.collection;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import java.util.List;

public class MyCollectionContract {
    interface MyCollectionView extends MvpView {

        void showList(String fromType, List<MyCollectionBean.MyCollectionDetailBean> dataList);

        void onDeleteSuccess();
    }

    interface MyCollectionPresenter extends MvpPresenter<MyCollectionView> {
        void refresh();

        void loadList(String fromType, int collectType, int page);

        void deleteCollection(MyCollectionBean.MyCollectionDetailBean detail);
    }
}
