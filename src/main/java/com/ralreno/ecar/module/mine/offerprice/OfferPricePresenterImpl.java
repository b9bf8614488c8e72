/*
 * Drives the bid-list view through OfferPriceApi: each action first shows the progress indicator,
 * sends its request, then hides progress and either updates the view or shows a network-error
 * message. Delete and cancel follow one pattern, where a 200 request code asks the view to
 * refreshPrices and anything else or a failure shows the message. loadPrices replaces the view's
 * list and loadMorePrices appends to it, both passing the server's hasMore flag so the view knows
 * whether another page exists. Every view call is wrapped in ifViewAttached.
 */
package com.ralreno.ecar.module.mine.offerprice;

import callback.HttpCallback2;

import android.util.Log;

import androidx.annotation.Nullable;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.findcar.MyPriceofFindCarListBean;

public class OfferPricePresenterImpl extends BasePresenter<OfferPriceContract.View2>
        implements OfferPriceContract.Presenter {

    private int pageNo = 1;
    private static final int pageSize = 10;

    /**
     * Removes a bid, then has the view reload through refreshPrices instead of editing the list
     * here.
     */
    @Override
    public void deleteOffer(String id) {
        ifViewAttached(view -> {
            view.showProgress(true);
        });
        OfferPriceApi.deleteBid(id, new HttpCallback2<String>() {
            @Override
            public void onResponse(int requestCode, @Nullable BaseHttpBean<String> bean, @Nullable HttpResponse response) {
                // Success depends only on the request code; the String data in bean is never read.
                if (requestCode == 200){
                    // Switches to the UI thread before the view is updated.
                    ThreadUtils.runOnUiThread(()->{
                        ifViewAttached(view -> {
                            view.showProgress(false);
                            view.refreshPrices();
                        });
                    });
                }else {
                    ifViewAttached(view ->{
                        view.showMessage("网络异常");
                        view.showProgress(false);
                    });
                }
            }

            @Override
            public void onFailure(@Nullable Object requestTag) {
                super.onFailure(requestTag);
                ifViewAttached(view ->{
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    /**
     * Same flow as deleteOffer, sent to the cancel endpoint through cancelBid.
     */
    @Override
    public void cancelOffer(String id) {
        ifViewAttached(view ->{
            view.showProgress(true);
        });
        OfferPriceApi.cancelBid(id, new HttpCallback2<String>() {
            @Override
            public void onResponse(int requestCode, @Nullable BaseHttpBean<String> bean, @Nullable HttpResponse response) {
                if (requestCode == 200){
                    ThreadUtils.runOnUiThread(()->{
                        ifViewAttached(view -> {
                            view.showProgress(false);
                            view.refreshPrices();
                        });
                    });
                }else {
                    ifViewAttached(view ->{
                        view.showMessage("网络异常");
                        view.showProgress(false);
                    });
                }
            }

            @Override
            public void onFailure(@Nullable Object requestTag) {
                super.onFailure(requestTag);
                ifViewAttached(view ->{
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    /**
     * pageNo and pageSize come from the caller as given; this method does not advance any page
     * counter itself.
     */
    @Override
    public void loadMorePrices(int pageNo, int pageSize) {
        ifViewAttached(view ->{
            view.showProgress(true);
        });
        OfferPriceApi.requestMyBidList(pageNo, pageSize, new HttpCallback2<MyPriceofFindCarListBean>() {
            @Override
            public void onResponse(int requestCode, @Nullable BaseHttpBean<MyPriceofFindCarListBean> bean, @Nullable HttpResponse response) {
                // Only code 200 with data is shown; hasMore tells the view whether more pages
                // may be loaded.
                ThreadUtils.runOnUiThread(()->{
                    ifViewAttached(view -> {
                        view.showProgress(false);
                        // Any non-200 code, missing bean or missing data counts as a network
                        // error. For example, code 200 with null data still shows the message and
                        // appends nothing.
                        if (requestCode != 200 || bean == null || bean.getData() == null) {
                            view.showMessage("网络异常");
                            return;
                        }
                        view.appendPriceList(bean.getData().isHasMore(), bean.getData().getList());
                    });
                });
            }

            @Override
            public void onFailure(@Nullable Object requestTag) {
                // A failed request shows the same message as a bad response.
                super.onFailure(requestTag);
                ifViewAttached(view ->{
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    /**
     * Like loadMorePrices, but the result replaces the view's current list through setPriceList.
     */
    @Override
    public void loadPrices(int pageNo, int pageSize) {
        ifViewAttached(view ->{
            view.showProgress(true);
        });
        OfferPriceApi.requestMyBidList(pageNo, pageSize, new HttpCallback2<MyPriceofFindCarListBean>() {
            @Override
            public void onResponse(int requestCode, @Nullable BaseHttpBean<MyPriceofFindCarListBean> bean, @Nullable HttpResponse response) {
                ThreadUtils.runOnUiThread(()->{
                    ifViewAttached(view -> {
                        view.showProgress(false);
                        if (requestCode != 200 || bean == null || bean.getData() == null) {
                            view.showMessage("网络异常");
                            return;
                        }
                        view.setPriceList(bean.getData().isHasMore(), bean.getData().getList());
                    });
                });
                // Runs on the callback's thread after the UI work is posted. It repeats the checks
                // because the early return inside the lambda does not reach this line.
                if (requestCode == 200 && bean != null && bean.getData() != null) {
                    Log.e("tag1","list.size = "+bean.getData().getList().size());
                }
            }

            @Override
            public void onFailure(@Nullable Object requestTag) {
                super.onFailure(requestTag);
                ifViewAttached(view ->{
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }
}
