/*
 * Loads and changes how the user relates to personId: message top, blacklist, follow and report.
 * Each call brackets its work with startRequest or startAction and finishRequest or finishAction,
 * which feed the view's request counter only while the activity is alive. The cached flags topped,
 * blacklisted and following decide which request a toggle sends, and each flag flips only on
 * success. Results reach the view either directly through View2 calls or as EventBus events that
 * PersonInfoActivity subscribes to.
 */
package com.ralreno.im.imui.personinfo;

import callback.HttpCallback2;

import android.os.Bundle;

import avchat.video.ToggleClickListener;

import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.XTBaseBribery;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.im.R;
import com.ralreno.im.http.ForumApi;
import com.ralreno.im.http.ImHttpApi;
import com.ralreno.im.imui.ImChatManager;
import com.ralreno.im.model.BBSMessageEvent;
import com.ralreno.im.model.IMPersonalInfoBean;
import com.ralreno.im.model.IMUserBean;
import com.ralreno.im.model.nim.event.NIMRelationEvent;
import cn.talririx.library.common.view.ToastHelper;

import response.HttpResponse;

import com.bridevo.logger.Logger2;

import org.greenrobot.eventbus.EventBus;

public class PersonInfoPresenter extends BasePresenter<PersonInfoContract.View2> implements PersonInfoContract.Presenter {

    /**
     * Used to check isDestroyed before touching the view, and as the context for toasts.
     */
    private PersonInfoActivity activity;
    private IMPersonalInfoBean personInfo;
    /**
     * Read once, from the activity's intent, at construction.
     */
    private String personId;
    private boolean topped;

    private boolean blacklisted;

    // 关注
    private boolean following = true;

    PersonInfoPresenter(PersonInfoActivity activity) {
        this.activity = activity;
        this.personId = activity.getIntent().getStringExtra("person_id");
    }

    /**
     * Skips the call once the activity is destroyed, so a late callback does not reach a dead
     * view.
     */
    private void finishRequest() {
        if (activity != null && !activity.isDestroyed())
            ifViewAttached(view -> view.onRequestFinish());
    }

    private void startRequest() {
        if (activity != null && !activity.isDestroyed())
            ifViewAttached(view -> view.onRequestStart());
    }

    /**
     * Same counter step as startRequest; the follow, report and top actions use this pair.
     */
    private void startAction(ToggleClickListener listener) {
        if (activity != null && !activity.isDestroyed())
            ifViewAttached(view -> view.onRequestStart());
    }

    @Override
    public void toggleBlacklist() {
        startRequest();

        if (blacklisted) {
            NIMClient.getService(FriendService.class)
                    .removeFromBlackList(personId)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            blacklisted = false;
                            ToastHelper.showToast(activity, "取消拉黑成功");
                            // post
                            Bundle bundle = new Bundle();
                            bundle.putString("chatId", personId);
                            // Posted after the flag flips, so isBlack carries the new state.
                            bundle.putBoolean("isBlack", blacklisted);
                            EventBus.getDefault().post(
                                    new NIMRelationEvent("com.ralreno.chat.black.change", bundle));
                            finishRequest();
                        }

                        @Override
                        public void onFailed(int code) {
                            finishRequest();
                            ifViewAttached(view -> view.showMessage(XTBaseApplication.getInstance().getString(
                                    R.string.network_error1)));

                        }

                        @Override
                        public void onException(Throwable exception) {
                            finishRequest();
                            ifViewAttached(view -> view.showMessage(XTBaseApplication.getInstance().getString(
                                    R.string.network_error1)));

                        }
                    });
        } else {
            NIMClient.getService(FriendService.class)
                    .addToBlackList(personId)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            blacklisted = true;
                            ToastHelper.showToast(activity, "拉黑成功");
                            // post
                            Bundle bundle = new Bundle();
                            bundle.putString("chatId", personId);
                            bundle.putBoolean("isBlack", blacklisted);
                            EventBus.getDefault().post(
                                    new NIMRelationEvent("com.ralreno.chat.black.change", bundle));
                            finishRequest();
                        }

                        @Override
                        public void onFailed(int code) {
                            finishRequest();
                            ifViewAttached(view -> view.showMessage(XTBaseApplication.getInstance().getString(
                                    R.string.network_error1)));

                        }

                        @Override
                        public void onException(Throwable exception) {
                            finishRequest();
                            ifViewAttached(view -> view.showMessage(XTBaseApplication.getInstance().getString(
                                    R.string.network_error1)));

                        }
                    });
        }

    }

    @Override
    public void loadTopState() {
        // top
        startRequest();
        topped = ImChatManager.isSessionTop(personId);
        if (activity != null && !activity.isDestroyed())
            ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> view.updateTopItem(topped)));
        finishRequest();
    }

    @Override
    public void loadPersonInfo() {
        startRequest();

        ImHttpApi.getPersonalInfo(personId, new HttpCallback2<IMPersonalInfoBean>() {
            @Override
            public void onResponse(int statusCode, BaseHttpBean<IMPersonalInfoBean> bean, HttpResponse object) {
                finishRequest();
                if (statusCode == 200) {
                    personInfo = bean.getData();
                    int followState = personInfo.getFollowType();
                    following = followState != 0;
                    Logger2.info("chat", "isAttention = " + followState);
                    if (activity != null && !activity.isDestroyed()) {
                        ifViewAttached(view -> view.updateFollowState(followState));

                    }
                } else {
                    ifViewAttached(view -> view.showMessage(XTBaseApplication.getInstance().getString(
                            R.string.network_error1)));

                }
            }

            @Override
            public void onError(Object error) {
                super.onError(error);
                finishRequest();
            }
        });
    }

    @Override
    public void loadBlackState() {
        blacklisted = NIMClient.getService(FriendService.class)
                .isInBlackList(personId);
        ifViewAttached(view -> view.showBlackItem(blacklisted));
    }

    private void finishAction(ToggleClickListener listener) {
        if (activity != null && !activity.isDestroyed())
            ifViewAttached(view -> view.onRequestFinish());
    }

    @Override
    public void toggleFollow(ToggleClickListener listener) {
        startAction(listener);
        if (following) {
            ForumApi.cancelFollow(personId, new XTBaseBribery() {

                @Override
                public void onFailure(Object response) {
                    super.onFailure(response);
                    finishAction(listener);
                }

                @Override
                public void onSuccess(Object response) {
                    finishAction(listener);
                    // A cancel leaves status 0, which the button shows as 关注.
                    personInfo.setFollowType(0);
                    IMUserBean mUserBean = new IMUserBean();
                    mUserBean.setStatus(personInfo.getFollowType());
                    postFollowChange(mUserBean);
                    // the answer comes on the network thread: the view shows it on the UI thread
                    ifViewAttached(view -> view.showMessage("取消关注成功"));
                }
            });
        } else {
            ForumApi.addFollow(personId, new XTBaseBribery() {
                @Override
                public void onFailure(Object response) {
                    super.onFailure(response);
                    finishAction(listener);
                }

                @Override
                public void onSuccess(Object response) {
                    finishAction(listener);
                    // The data field of the add response is parsed with fastjson into an
                    // IMUserBean. Its status, for example 1, becomes the new followType, and the
                    // button then reads 取消关注.
                    HttpResponse httpResponse = (HttpResponse) response;
                    IMUserBean userBean = com.alibaba.fastjson.JSON.parseObject(
                            httpResponse.getJsonObject().optString("data"), IMUserBean.class);

                    personInfo.setFollowType(userBean.getStatus());
                    postFollowChange(userBean);
                    // the answer comes on the network thread: the view shows it on the UI thread
                    ifViewAttached(view -> view.showMessage("关注成功"));
                }
            });
        }
    }

    @Override
    public void reportUser(ToggleClickListener listener) {
        startAction(listener);
        ForumApi.addReport(personId, SessionTypeEnum.P2P, new XTBaseBribery() {
            @Override
            public void onFailure(Object response) {
                finishAction(listener);
                super.onFailure(response);
                ifViewAttached(view -> view.showMessage("举报失败"));
            }

            @Override
            public void onSuccess(Object response) {
                finishAction(listener);
                ifViewAttached(view -> view.showMessage("举报成功"));
            }
        });
    }

    @Override
    public void toggleTop(ToggleClickListener listener) {
        startAction(listener);
        ImChatManager.setConvTop(personId, !topped, new XTBaseBribery() {
            @Override
            public void onFailure(Object response) {
                finishAction(listener);
                super.onFailure(response);
            }

            @Override
            public void onSuccess(Object response) {
                topped = !topped;
                finishAction(listener);
                // post
                Bundle bundle = new Bundle();
                bundle.putString("chatId", personId);
                bundle.putBoolean("isTop", topped);
                EventBus.getDefault().post(
                        new NIMRelationEvent("com.ralreno.chat.istop.change", bundle));
            }
        });
    }

    /**
     * Flips following without reading the status, so it must run exactly once per successful
     * follow or unfollow to stay in step with the server.
     */
    private void postFollowChange(IMUserBean mUserBean) {
        following = !following;
        BBSMessageEvent event = new BBSMessageEvent();
        event.setUserBean(mUserBean);
        event.setType("type_user_list_follow_or_fans_change");
        EventBus.getDefault().post(event);
    }
}
