/*
 * Presenter that loads the first page of a user's fans through FansRequest and passes the result
 * to an attached view through showList with the flag set to true. Its page counters start at 1,
 * with a page size of 20.
 */
package com.ralreno.ecar.model.focus;

import callback.HttpCallback2;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.im.model.IMUserBean;

import java.util.ArrayList;
import java.util.List;

import response.HttpResponse;

public class FocusPresenterImpl extends BasePresenter<FocusContract.FocusView> implements FocusContract.FocusPresenter{
    private int pageNo;

    private int startPage;
    private int pageSize;

    {
        pageNo = 1;
        startPage = 1;
        pageSize = 20;
    }
    @Override
    public void refresh() {

    }

    @Override
    public void loadFans(String userId) {
        List<IMUserBean> list = new ArrayList<>();
        // Page 1 is requested here whatever pageNo holds.
        FansRequest.requestFans(userId, 1, new HttpCallback2<List<IMUserBean>>() {
            @Override
            public void onResult(int code, BaseHttpBean<List<IMUserBean>> baseHttpBean, HttpResponse rspData) {
                // pageNo is reset on every result, whatever the response code.
                pageNo = 1;
                ThreadUtils.post(() -> {
                    // When no view is attached, for example after the screen has closed, the
                    // posted update is dropped.
                    ifViewAttached(view -> {
                        view.showList(true,baseHttpBean.getData());
                    });
                });
            }
        });
    }

    @Override
    public void loadFollows(String userId) {

    }
}
