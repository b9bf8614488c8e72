/*
 * Loads the data for the personal home screen and sends follow or unfollow requests. Each method
 * calls InfoApi or SellCarApi with an anonymous HttpCallback2 and reports back through View2,
 * mostly from tasks posted with ThreadUtils.runOnUiThread. Follow answers go to FollowResultTask
 * and unfollow answers to CancelToastTask, each built with the view captured at response time.
 */
package com.ralreno.ecar.module.personalhome;

import callback.HttpCallback2;

import response.HttpResponse;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.personalhome.PersonalInfoBean;
import com.ralreno.ecar.module.info.InfoApi;
import com.ralreno.ecar.module.sellcar.SellCarApi;

public class PersonalHomePresenter extends BasePresenter<PersonalHomeContract.View2> implements PersonalHomeContract.Presenter {
    @Override 
    public void toggleFollow(boolean atted, String stUserID) {
        // Progress is shown before either request; the result task or the failure handler hides
        // it.
        ifViewAttached(view -> view.showProgress(true));
        // atted is the state before the click: true unfollows, false follows.
        if (atted) {
            InfoApi.unfollowUser(stUserID, new HttpCallback2<String>() {
                @Override 
                public void onResponse(int code, BaseHttpBean<String> response, HttpResponse _call) {
                    // The task is built only if a view is attached when the response arrives and
                    // gets this callback, that view and the code.
                    ifViewAttached(view -> ThreadUtils.runOnUiThread(new CancelToastTask(this, view, code)));
                }

                @Override
                public void onFailure(Object obj) {
                    super.onFailure(obj);
                    // Failure only hides progress; no message is shown.
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> view.showProgress(false)));
                }
            });
        } else {
            InfoApi.followUser(stUserID, new HttpCallback2<String>() {
                @Override
                public void onResponse(int code, BaseHttpBean<String> response, HttpResponse _call) {
                    // FollowResultTask hides progress and, on 200, reports the user as followed.
                    ifViewAttached(view -> ThreadUtils.runOnUiThread(new FollowResultTask(this, view, code)));
                }

                @Override
                public void onFailure(Object obj) {
                    super.onFailure(obj);
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> view.showProgress(false)));
                }
            });
        }
    }

    @Override 
    public void loadContactPhone(String stUserID) {
        // Progress is not shown here, though each response path hides it.
        SellCarApi.getSellerPhoneBySellerId(stUserID, new HttpCallback2<String>() {
            @Override 
            public void onResponse(int status, BaseHttpBean<String> result, HttpResponse _call) {
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> ifViewAttached(view1 -> view1.showProgress(false))));
                // Non-200 or no body shows the body's data only when a body exists, then hides
                // progress.
                if (status != 200 || result == null) {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> ifViewAttached(view1 -> {
                        if (result != null) {
                            view1.showMessage(result.getData());
                        }
                        view1.showProgress(false);
                    })));
                } else {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> ifViewAttached(view1 -> {
                        view1.showProgress(false);
                        // Replaces the activity's default call number.
                        view1.setPhone(result.getData());
                    })));
                }
            }

            @Override 
            public void onFailure(Object obj) {
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }

    @Override 
    public void getUserInfo(String stUserID) {
        ifViewAttached(view -> view.showProgress(true));
        // Progress is shown before the request and hidden in the posted task or the failure
        // handler.
        SellCarApi.getUserInfo(stUserID, new HttpCallback2<PersonalInfoBean>() {
            @Override 
            public void onResponse(int status, BaseHttpBean<PersonalInfoBean> result, HttpResponse _call) {
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    view.showProgress(false);
                    // The status is not checked here; showPersonalInfo returns early when the data
                    // is null.
                    view.showPersonalInfo(result.getData());
                }));
            }

            @Override
            public void onFailure(Object error) {
                super.onFailure(error);
                ifViewAttached(view -> {
                    view.showMessage("网络异常");
                    view.showProgress(false);
                });
            }
        });
    }
}
