/*
 * Runs a person search over HTTP with ImHttpApi.queryFriends and reports the result to the view,
 * showing progress for the length of the request. The parsed user list is kept in persons. A later
 * setSearchType call uses its argument as an index into that list and passes the chosen user's id
 * to the view in a Bundle under "userId". A failed request, a non-200 code, a null parse result,
 * or null or empty data all give the view an empty list and reset persons to empty.
 */
package com.ralreno.im.imui.search_person;

import android.content.Context;
import android.os.Bundle;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.ralreno.im.http.ImHttpApi;
import com.ralreno.im.model.IMUserBean;
import com.ralreno.im.model.IMUserBeanHttpArrayData;
import com.ralreno.im.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ISearchPersonPresenterImpl extends BasePresenter<SearchPersonContract.View2>
        implements SearchPersonContract.Presenter {

    private Context context;
    /**
     * Holds the users from the latest completed search so positions from the view can be mapped
     * back to users. It is null until the first response arrives.
     */
    private List<IMUserBean> persons;

    public ISearchPersonPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void searchKeyword(String keyword) {
        // Progress is shown before the request starts. Each callback path hides it again at its
        // end.
        ifViewAttached(view -> {
            view.showProgress(true);
        });
        ImHttpApi.queryFriends(keyword, new XTBaseBribery() {
            @Override
            public void onFailure(Object obj) {
                super.onFailure(obj);
                ifViewAttached(view -> {
                    view.showUsers(new ArrayList<IMUserBean>());
                });
                // Resetting to an empty list on failure keeps setSearchType from reading users
                // left over from an earlier search.
                persons = new ArrayList<>();
                ifViewAttached(view -> {
                    view.showProgress(false);
                });
            }

            @Override
            public void onSuccess(Object obj) {
                // If the result is not an HttpResponse, neither the view's list nor persons
                // changes. Only the progress indicator is hidden.
                if (obj instanceof HttpResponse) {
                    HttpResponse response = (HttpResponse) obj;
                    if (response.getCode() == 200) {
                        // A null parse result or a null or empty data list falls through to the
                        // else branch, which shows an empty list.
                        final IMUserBeanHttpArrayData imUserBeanHttpArrayData = JsonUtils.fromJson(response.getBody(), IMUserBeanHttpArrayData.class);
                        if (imUserBeanHttpArrayData != null && imUserBeanHttpArrayData.getData() != null
                                && !imUserBeanHttpArrayData.getData().isEmpty()) {
                            ifViewAttached(view -> {
                                view.showUsers(imUserBeanHttpArrayData.getData());
                            });
                            // persons is set to the same list the view was given, so a row
                            // position in the view matches an index here.
                            persons = imUserBeanHttpArrayData.getData();
                        } else {
                            ifViewAttached(view -> {
                                view.showUsers(new ArrayList<IMUserBean>());
                            });
                            persons = new ArrayList<>();
                        }
                    } else {
                        ifViewAttached(view -> {
                            view.showUsers(new ArrayList<IMUserBean>());
                        });
                        persons = new ArrayList<>();
                    }
                }
                // This runs after every branch of onSuccess, including the non-HttpResponse case.
                ifViewAttached(view -> {
                    view.showProgress(false);
                });
            }
        });
    }

    @Override
    public void setSearchType(int searchType) {
        final Bundle bundle = new Bundle();
        // The argument is used as a list index. For example, 0 takes the first user's id. It needs
        // a completed search that returned at least that many users. Otherwise persons is null or
        // too short and the call throws.
        bundle.putString("userId", persons.get(searchType).getUserId());
        ifViewAttached(view -> {
            view.showResult(bundle);
        });
    }
}
