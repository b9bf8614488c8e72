/*
 * Pages through the user's sell-car list through SellCarApi, ten items a page. pageNo records the
 * last page shown. loadFirstPage requests page 1 and resets pageNo to 1. loadNextPage requests
 * pageNo + 1 and increments pageNo only when data arrives, so a failed load is retried for the
 * same page. Results reach the view on the UI thread through showRefreshList or showMoreList, with
 * the server's hasMore flag.
 */
package com.ralreno.ecar.module.mine.sell;

import callback.HttpCallback2;

import android.util.Log;

import androidx.annotation.Nullable;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.sellcar.SellCarListBean;

public class MineSellPresenterImpl extends BasePresenter<MineSellContract.MineSellView> implements MineSellContract.MineSellPresenter {

    private static final int pageSize = 10;
    /**
     * Starts at 1, as if the first page were already shown; for example, calling loadNextPage
     * first asks for page 2.
     */
    private int pageNo = 1;

    @Override
    public void loadNextPage() {
        ifViewAttached(view -> {
            view.showProgress(true);
        });
        SellCarApi.requestSellCarList(pageNo+1, pageSize, new HttpCallback2<SellCarListBean>() {
            @Override
            public void onResponse(int requestCode, @Nullable BaseHttpBean<SellCarListBean> bean, @Nullable HttpResponse response) {
                // requestCode is not checked. A response without data only hides progress, shows
                // no message and leaves pageNo unchanged.
                if (bean == null || bean.getData() == null) {
                    ThreadUtils.runOnUiThread(()->{ifViewAttached(view -> view.showProgress(false));});
                    return;
                }
                // Incremented only after data arrives; for example, once page 2 is received the
                // next call requests page 3.
                pageNo++;
                ThreadUtils.runOnUiThread(()->{ifViewAttached(view -> {
                    view.showProgress(false);
                    view.showMoreList(bean.getData().isHasMore(),bean.getData().getList());
                });});
            }

            @Override
            public void onFailure(@Nullable Object requestTag) {
                super.onFailure(requestTag);
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    @Override
    public void loadFirstPage() {
        ifViewAttached(view -> {
            view.showProgress(true);
        });
        SellCarApi.requestSellCarList(1, pageSize, new HttpCallback2<SellCarListBean>() {
            @Override
            public void onResponse(int requestCode, @Nullable BaseHttpBean<SellCarListBean> bean, @Nullable HttpResponse response) {
                if (bean == null || bean.getData() == null) {
                    ThreadUtils.runOnUiThread(()->{ifViewAttached(view -> view.showProgress(false));});
                    return;
                }
                // Resetting after a successful first page makes the next loadNextPage ask for page
                // 2, however many pages were loaded before.
                pageNo = 1;
                ThreadUtils.runOnUiThread(()->{ifViewAttached(view -> {
                    view.showProgress(false);
                    view.showRefreshList(bean.getData().isHasMore(),bean.getData().getList());
                });});
                Log.e("tag1","list.size = "+(bean.getData().getList() == null ? 0 : bean.getData().getList().size()));
            }

            @Override
            public void onFailure(@Nullable Object requestTag) {
                super.onFailure(requestTag);
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }
}
