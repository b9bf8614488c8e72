/*
 * Shows collected messages in a paged list and, when opened for a chat session, forwards a tapped
 * one into that session. onCreate reads the session id and type from the intent, builds the list
 * and requests page 1. Pull-to-refresh restarts at page 1 and load-more requests the current
 * pageIndex; all three share requestCallback. That callback appends each page to the messages
 * list, which the adapter also holds, and then redraws. A tap either confirms and forwards the
 * message through the NIM SDK, or, outside a P2P or team session, opens the message detail screen.
 */
package com.ralreno.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import response.HttpResponse;
import cn.talririx.library.common.base.BaseActivity;
import cn.talririx.library.common.view.CommonDialog;
import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.tool.tool.XTBaseBribery;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.layoutmanagers.CustomLinearLayoutManager;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.R;
import com.ralreno.im.http.ImHttpApi;
import com.ralreno.im.imui.ImChatManager;
import com.ralreno.im.imui.ImMessageDetailActivity;
import com.ralreno.im.model.ImCollectMessageBean;
import com.ralreno.im.model.nim.event.NIMMessageEvent;
import com.ralreno.im.model.nim.message.contentgetter.notificationmessage.NIMNameStringGetter;
import com.ralreno.im.model.nim.userinfo.NIMUserNameGetter;
import com.ralreno.im.ui.view.ToolbarHelper;
import com.ralreno.im.utils.JsonUtils;
import cn.talririx.library.common.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyIMFavoriteActivity extends BaseActivity {
    private UltimateRecyclerView recyclerView;
    private FavoriteAdapter adapter;
    /**
     * The next page to request, counting from 1. Refresh sets it back to 1, and each page that
     * arrives with data advances it.
     */
    private int pageIndex = 1;
    /**
     * A page shorter than this turns load-more off.
     */
    private int pageSize = 10;
    private boolean isLoading;
    private boolean dataLoaded = false;
    private MyIMFavoriteActivity selfActivity;
    ToolbarHelper toolbar;
    private Context activityContext;
    private Handler handler2;
    private LinearLayout emptyLayout;
    /**
     * The forwarding target, read from the "id" extra.
     */
    private String sessionId = "";
    /**
     * An int value of SessionTypeEnum. P2P or Team lets a tap forward; any other value opens the
     * detail screen.
     */
    private int sessionType;
    /**
     * The same list object is given to the adapter, so every change made here is seen by the rows
     * after a redraw.
     */
    private List<ImCollectMessageBean.Message> messages = new ArrayList<>();
    private MyIMFavoriteActivity getSelf() {
        return this;
    }

    /**
     * Shared by the first load, refresh and load-more. Its results are handled through
     * runOnUiThread, because they touch the views and the list.
     */
    private XTBaseBribery requestCallback = new XTBaseBribery() {
        @Override
        public void onFailure(Object error) {
            super.onFailure(error);
            selfActivity.runOnUiThread(() -> {
                ProgressDialogHelper.getInstance().dismissProgress();
                // On failure the list is redrawn with whatever it already holds, so the empty view
                // reflects the current contents.
                updateListState();
                ToastHelper.showToast(MyIMFavoriteActivity.this, getString(R.string.network_error1));
            });
        }

        @Override
        public void onSuccess(Object response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogHelper.getInstance().dismissProgress();
                    if (response instanceof HttpResponse) {
                        HttpResponse httpResponse = (HttpResponse) response;
                        // When the body does not parse into a bean, the list is only redrawn.
                        ImCollectMessageBean bean = JsonUtils.fromJson(httpResponse.getBody(), ImCollectMessageBean.class);
                        if (bean == null) {
                            updateListState();
                            return;
                        }
                        if (httpResponse.getCode() == 200) {
                            // Page 1 clears the list first, so a refresh replaces the rows instead
                            // of appending to them.
                            if (pageIndex == 1) {
                                messages.clear();
                            }
                            if (bean.getData() != null) {
                                // on the UI thread, as the list and its views are touched
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        messages.addAll(bean.getData().getForumCollects());
                                        // For example, a page of 10 keeps load-more on and moves
                                        // pageIndex from 1 to 2, while a page of 7 turns load-more
                                        // off.
                                        if (bean.getData().getForumCollects().size() < pageSize) {
                                            recyclerView.disableLoadmore();
                                        } else {
                                            recyclerView.reenableLoadmore();
                                        }
                                        pageIndex++;
                                        updateListState();
                                    }
                                });
                            }
                        } else {
                            updateListState();
                            // For any code other than 200, the server's message is shown as a
                            // toast.
                            ToastHelper.showToast(selfActivity, bean.getMessage());
                        }
                    }
                    dataLoaded = true;
                }
            });
        }
    };

    private void initToolbar() {
        toolbar = new ToolbarHelper(this, R.id.root_toolbar);
        toolbar.applyDefaultStyle();
        toolbar.setTitle(R.string.my_favorite_title);
        toolbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.id_ll_no_data);
        handler2 = new Handler();
        recyclerView = (UltimateRecyclerView) findViewById(R.id.recycler_view);
        // The adapter gets the messages list itself, so updateListState only needs to redraw.
        adapter = new FavoriteAdapter(getSelf(), messages);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getSelf(), RecyclerView.VERTICAL, false));
        // 启用加载更多
        recyclerView.reenableLoadmore();
        // 加载更多的监听事件
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsBeforeLoad, int maxLastVisiblePosition) {
                // Requests whatever page pageIndex currently points at; the success path advances
                // it.
                ImHttpApi.queryMessageCollects(pageIndex, pageSize, requestCallback);
            }
        });
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // Always true at this point, because pageIndex was just set to 1.
                recyclerView.setRefreshing(pageIndex == 1);
                ImHttpApi.queryMessageCollects(pageIndex, pageSize, requestCallback);
            }
        });
        recyclerView.setAdapter(adapter);
        TextView emptyTip = (TextView) recyclerView.getEmptyView().findViewById(R.id.empty_tip);
        emptyTip.setText("暂无收藏");
        // The empty view stays up until the first page arrives.
        recyclerView.showEmptyView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter.setItemClickListener(new FavoriteAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the tapped view's tag. isMissing is set by the adapter
                // when the message lookup failed.
                if (messages.get(position).isMissing) {
                    ToastHelper.showToast(activityContext, "该收藏已失效不能转发");
                    return;
                }
                // Collected audio messages cannot be forwarded.
                if (messages.get(position).getMessageType() == MsgTypeEnum.audio.getValue()) {
                    ToastHelper.showToast(activityContext, "收藏的语音消息不能转发");
                    return;
                }
                // The target name depends on the session type; any other type opens the detail.
                if (sessionType == SessionTypeEnum.P2P.getValue()) {
                    String name2 = NIMUserNameGetter.getShowNameBlock(sessionId, "");
                    showForwardConfirm(position, name2);
                } else if (sessionType == SessionTypeEnum.Team.getValue()) {
                    String teamName = NIMNameStringGetter.getTeamName(sessionId);
                    showForwardConfirm(position, teamName);
                } else {
                    // no session to forward to (opened from the message tab): the message's detail
                    startActivity(new Intent(activityContext, ImMessageDetailActivity.class)
                            .putExtra("type", messages.get(position).getMessageType()).putExtra("data", messages.get(position)));
                }
            }
        });
        adapter.setStateListener(new FavoriteAdapter.StateListener() {
            @Override
            public void onStateChanged(boolean hasItems) {
                if (!hasItems) {
                    recyclerView.showEmptyView();
                }
            }
        });
    }

    /**
     * Hands the list to the adapter to redraw every row, then shows the empty view if the list is
     * null or empty and hides it otherwise.
     */
    private void updateListState() {
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setMessages(messages);
        if (messages == null || messages.size() == 0) {
            recyclerView.showEmptyView();
        } else {
            recyclerView.hideEmptyView();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        activityContext = this;
        selfActivity = this;
        // sessionId is null when the extra is absent; type falls back to no session type.
        sessionId = getIntent().getStringExtra("id");
        sessionType = getIntent().getIntExtra("type", SessionTypeEnum.None.getValue());
        initToolbar();
        initViews();
        // The first load shows both the refresh spinner and a progress dialog; the callback
        // dismisses the dialog.
        recyclerView.setRefreshing(pageIndex == 1);
        ProgressDialogHelper.getInstance().showLoading(this);
        ImHttpApi.queryMessageCollects(pageIndex, pageSize, requestCallback);
    }

    /**
     * Puts the "id" and "type" extras that onCreate reads back as sessionId and sessionType.
     */
    public static void launch(Context context, String id, int type) {
        Intent intent = new Intent(context, MyIMFavoriteActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    /**
     * Builds a forwarded copy of msg addressed to this screen's session and type, then sends it.
     * Each outcome dismisses the progress dialog on the UI thread.
     */
    private void forwardMessage(IMMessage msg) {
        IMMessage message = MessageBuilder.createForwardMessage(msg, sessionId, SessionTypeEnum.typeOfValue(sessionType));
        NIMSDK.getMsgService().sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogHelper.getInstance().dismissProgress();
                        ToastHelper.showToast(MyIMFavoriteActivity.this, "发送成功");
                        // Announces the send with the session id over EventBus, then closes this
                        // screen.
                        EventBus.getDefault().post(new NIMMessageEvent("com.ralreno.chat.message.send", sessionId));
                        finish();
                    }
                });


            }

            @Override
            public void onFailed(int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogHelper.getInstance().dismissProgress();
                        ToastHelper.showToast(MyIMFavoriteActivity.this, "发送失败");
                    }
                });

            }

            @Override
            public void onException(Throwable exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogHelper.getInstance().dismissProgress();
                        ToastHelper.showToast(MyIMFavoriteActivity.this, "发送失败");
                    }
                });

            }
        });
    }

    /**
     * Asks whether to send the message to name. On OK it shows the progress dialog and forwards
     * the cached IM message, or looks it up first when none is cached. Every failure path
     * dismisses the dialog and shows a failure toast.
     */
    private void showForwardConfirm(int position, String name) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContentText("是否发送给" + name + "？");
        dialog.enableCancelOnClick();
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissIfShowing();
                ProgressDialogHelper.getInstance().showLoading(MyIMFavoriteActivity.this);
                // This is cached by the adapter's lookup and is still null if that lookup has not
                // finished or has failed.
                IMMessage message = messages.get(position).getImMsg();
                if (message == null) {
                    ImChatManager.queryMessageByUuid(messages.get(position).getCollectMsgId(), messages.get(position).getSessionId(), messages.get(position).getMessageType(), messages.get(position).getPublishTime(), new XTBaseBribery() {
                        @Override
                        public void onSuccess(Object response) {
                            IMMessage resultMsg = (IMMessage) response;
                            // A lookup that succeeds with no message is treated as a send failure.
                            if (resultMsg == null) {
                                runOnUiThread(() -> {
                                    ProgressDialogHelper.getInstance().dismissProgress();
                                    ToastHelper.showToast(MyIMFavoriteActivity.this, "发送失败");
                                });
                                return;
                            }
                            forwardMessage(resultMsg);
                        }

                        @Override
                        public void onFailure(Object error) {
                            super.onFailure(error);
                            runOnUiThread(() -> {
                                ProgressDialogHelper.getInstance().dismissProgress();
                                ToastHelper.showToast(MyIMFavoriteActivity.this, "发送失败");
                            });
                        }
                    });
                } else {
                    forwardMessage(message);
                }
            }
        });
        dialog.show();
    }
}
