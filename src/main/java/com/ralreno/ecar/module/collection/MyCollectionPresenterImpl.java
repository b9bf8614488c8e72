/*
 * Presenter for the collection list that turns network results into view calls. loadList fetches a
 * page through CollectListRequest, and deleteCollection cancels a collection through
 * OfferPriceApi. Each callback posts its view updates to the main thread and touches the view only
 * while one is attached. The progress indicator is switched on by refresh, and the network
 * callbacks only switch it off.
 */
package com.ralreno.ecar.module.collection;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.module.offerprice.OfferPriceApi;

public class MyCollectionPresenterImpl extends BasePresenter<MyCollectionContract.MyCollectionView> implements MyCollectionContract.MyCollectionPresenter {

    @Override
    public void refresh() {
        ifViewAttached(view -> {
            view.showProgress(true);
        });
    }

    @Override
    public void loadList(String tag, int collectType, int page) {
        CollectListRequest.fetchCollectList(collectType, page, new HttpCallback2<MyCollectionBean>() {
            @Override
            public void onResponse(int responseCode, BaseHttpBean<MyCollectionBean> data, HttpResponse response) {
                // Progress is hidden for every response, including error codes. For those no list
                // is delivered, and the view keeps its old content.
                ThreadUtils.runOnMainThread(() -> ifViewAttached(view -> {
                    ifViewAttached(view1 -> view1.showProgress(false));
                }));
                if (responseCode == 200 && data != null && data.getData() != null) {
                    ThreadUtils.runOnMainThread(() -> ifViewAttached(view -> {
                        view.showProgress(false);
                        // The tag passed to loadList comes back unchanged, so the view can tell
                        // which request this page answers.
                        view.showList(tag, data.getData().getList());
                    }));
                }
            }

            @Override
            public void onFailure(Object reason) {
                // On failure the view receives an empty tag and a null list, so showList must
                // accept null. This block is posted to the main thread.
                ThreadUtils.runOnMainThread(() -> ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                    view.showList("", null);
                }));
            }
        });
    }

    @Override
    public void deleteCollection(MyCollectionBean.MyCollectionDetailBean detail) {
        // The collection is identified by the detail's id, sent as a string.
        OfferPriceApi.cancelCollect(String.valueOf(detail.getId()), new HttpCallback2<Object>() {
            @Override
            public void onResponse(int responseCode, BaseHttpBean<Object> data, HttpResponse response) {
                ThreadUtils.runOnMainThread(() -> {
                    ifViewAttached(view -> {
                        view.showProgress(false);
                    });
                    // Only a 200 counts as deleted. Other codes show the server's message when a
                    // body exists and nothing otherwise.
                    if (responseCode == 200) {
                        ifViewAttached(MyCollectionContract.MyCollectionView::onDeleteSuccess);
                    } else {
                        ifViewAttached(view -> {
                            if (data != null) {
                                view.showMessage(data.getMessage());
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(Object reason) {
                super.onFailure(reason);
                ThreadUtils.runOnMainThread(() -> {
                    ifViewAttached(view -> {
                        view.showProgress(false);
                        view.showMessage("网络异常");
                    });
                });
            }
        });
    }
}
