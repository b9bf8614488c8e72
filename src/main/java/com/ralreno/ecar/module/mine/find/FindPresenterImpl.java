/*
 * Loads the find-car list page by page for MineFindContract.View2. loadFirstPage asks for page 1
 * and loadNextPage asks for the page after pageNo. On success the result is posted to the UI
 * thread and handed to the view, which either replaces or extends its list. On error a message is
 * shown and the progress indicator is hidden. pageNo is the only state the two loads share.
 */
package com.ralreno.ecar.module.mine.find;

import android.util.Log;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;

import com.ralreno.ecar.model.findcar.FindCarListBean;

import callback.HttpCallback2;
import response.HttpResponse;
import cn.talririx.library.tool.tool.ThreadUtils;

public class FindPresenterImpl extends BasePresenter<MineFindContract.View2>
        implements MineFindContract.Presenter {

    private static final int PAGE_SIZE = 10;

    /**
     * Holds the last page that loaded successfully. It starts at 1 and changes only inside success
     * callbacks.
     */
    private int pageNo = 1;

    @Override
    public void loadFirstPage() {
        ifViewAttached(view -> view.showProgress(true));
        FindCarApi.requestList(1, PAGE_SIZE, new HttpCallback2<FindCarListBean>() {
            @Override
            public void onSuccess(int code, BaseHttpBean<FindCarListBean> bean, HttpResponse response) {
                // Reset here rather than before the call, so a failed refresh leaves the paging
                // where it was.
                pageNo = 1;
                // ifViewAttached skips the update when the view was detached while the request was
                // running.
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    view.showProgress(false);
                    view.setFindList(bean.getData().isHasMore(), bean.getData().getList());

                }));
                Log.e("tag1", "list.size = " + bean.getData().getList().size());
            }

            @Override
            public void onError(Object error) {
                super.onError(error);
                ifViewAttached(view -> {
                   view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    @Override
    public void loadNextPage() {
        ifViewAttached(view -> view.showProgress(true));
        FindCarApi.requestList(pageNo + 1, PAGE_SIZE, new HttpCallback2<FindCarListBean>() {
            @Override
            public void onSuccess(int code, BaseHttpBean<FindCarListBean> bean, HttpResponse response) {
                // Advanced only on success. With pageNo at 1, a load requests page 2 and pageNo
                // becomes 2. If that load fails, pageNo stays 1 and the next attempt asks for page
                // 2 again.
                pageNo++;
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    view.showProgress(false);
                    view.appendFindList(bean.getData().isHasMore(), bean.getData().getList());
                }));
            }

            @Override
            public void onError(Object error) {
                super.onError(error);
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }
}
