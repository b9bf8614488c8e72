/*
 * Fetches the total and the paged records through IntegralApi and pushes the results to the
 * attached view. Each result reaches the view inside ThreadUtils.post and ifViewAttached, so the
 * view is touched only if it is still attached when the posted work runs. The total request
 * ignores non-200 codes and null bodies without telling the view. The list request hides the
 * progress indicator on each response and on errors, and delivers the page only for a 200 response
 * with data.
 */
package com.ralreno.ecar.module.integral;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

public class IntegralPresenter extends BasePresenter<IntegralContract.View2> implements IntegralContract.Presenter {

    @Override
    public void showLoading() {
        ifViewAttached(view -> {
            view.showProgress(true);
        });
    }

    @Override
    public void loadTotal() {
        IntegralApi.getAllIntegral(new HttpCallback2<AllIntegralBean>() {
            @Override
            public void onResponse(int i, BaseHttpBean<AllIntegralBean> baseHttpBean, HttpResponse httpResponse) {
                if (i != 200 || baseHttpBean == null) {
                    return;
                }
                // Because getData is checked inside the posted work, an empty body leaves the
                // shown total unchanged.
                ThreadUtils.post(() -> {
                    ifViewAttached(view -> {
                        if (baseHttpBean.getData() != null) {
                            view.showTotal(baseHttpBean.getData().getIntegral());
                        }
                    });
                });
            }
        });
    }

    @Override
    public void loadIntegrals(int pageIndex) {
        IntegralApi.getIntegralList(pageIndex, new HttpCallback2<IntegralListBean>() {
            @Override
            public void onError(Object o) {
                ifViewAttached(view -> {
                    // This message appears only when the request fails outright; a non-200
                    // response shows no message.
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }

            @Override
            public void onResponse(int i, BaseHttpBean<IntegralListBean> baseHttpBean, HttpResponse httpResponse) {
                // Runs before the status check, so the progress indicator is cleared even when the
                // page is rejected.
                ThreadUtils.post(() -> {
                    ifViewAttached(view -> {
                        ifViewAttached(attachedView -> {
                            attachedView.showProgress(false);
                        });
                    });
                });
                if (i != 200 || baseHttpBean == null) {
                    return;
                }
                ThreadUtils.post(() -> {
                    ifViewAttached(view -> {
                        view.showProgress(false);
                        if (baseHttpBean.getData() != null) {
                            // Hands over the requested pageIndex rather than a server value. The
                            // list may still be null or empty, and the view treats that as no
                            // change.
                            view.showIntegrals(pageIndex, baseHttpBean.getData().getList());
                        }
                    });
                });
            }
        });
    }
}
