/*
 * Lists system messages of one type or of several, with the type chosen from the launching intent.
 * Both start methods put a title into a bundle, plus either a type string or a serialized details
 * bean. onCreate reads these back, and a bean's message type overrides any type extra. The
 * presenter returns results through showMessages, which builds the adapter on the first call and
 * afterwards only swaps its data. Refresh and onResume both call into the presenter, and a passed
 * bean's message is shown before any load.
 */
package com.ralreno.ecar.module.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.route.RouteNavigator;
import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.view.XTRecycView;
import com.ralreno.im.model.MessageBean;

import java.util.Arrays;
import java.util.List;

public class SystemMessageListActivity extends BaseMvpActivity<MessageContract.MessagePresenter> implements MessageContract.MessageView {

    private XTRecycView recyclerView;
    private SystemMessageAdapter adapter;

    private String type;

    @Override
    public void showMessages(List<MessageBean.MessageBody> messages) {
        // The update runs through ThreadUtils.runOnUiThread, so views are touched on the main
        // thread whichever thread calls this.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.finishLoading();
                // The first call creates the adapter, sets the tap handler and attaches it; later
                // calls reuse the adapter and only replace its list.
                if( adapter != null) {
                    adapter.setMessages(messages);
                } else {
                    adapter = new SystemMessageAdapter(SystemMessageListActivity.this, messages);
                    adapter.setOnItemClickListener(data -> {
                        MessageBean.MessageBody model = (MessageBean.MessageBody) data;
                        String appPath = model.getContent().getAppPath();
                        // A non-empty web URL wins over the in-app path. Any exception, such as
                        // one from a null content, is swallowed, so the tap does nothing.
                        try {
                            if (!StringUtils.isEmpty(model.getContent().getWebUrl())) {
                                RouteNavigator.openWebPage(model.getContent().getWebUrl());
                            } else {
                                SystemMessageRouter.handleSystemMessageUrl(SystemMessageListActivity.this, appPath, model);
                            }
                        } catch (Exception ignore) {
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sysmessage_list);

        // Default title, used when the intent carries none.
        String title ="系统消息";
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("title")) {
            title = getIntent().getExtras().getString("title");
        }

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("type")) {
            type = getIntent().getExtras().getString("type");
        }

        MessageBean.DetailsBean bean = null;
        // A details bean replaces any type extra with its message type as a string; for example,
        // msgType 12 becomes "12".
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("data")) {
            bean = (MessageBean.DetailsBean) getIntent().getExtras().getSerializable("data");
            if( bean != null ) {
                type = String.valueOf(bean.getMsgType());
            }
        }

        ToolbarUtils.setupDefaultToolbar(this, title);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setEmptyState( R.drawable.ic_empty_msg, "暂无通知消息哦~");
        recyclerView.setLoadDataListener(new XTRecycView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // Refresh hands the type resolved in onCreate to the presenter's deleteMessage.
                presenter.deleteMessage(type);
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The list is marked as having no further pages, which is why onLoadMore is left empty.
        recyclerView.setNoMore(true);

        // The bean's own message body is shown straight away, before the refresh below.
        if(bean != null) {
            showMessages(Arrays.asList(bean.getMsgBody()));
        }

        // 加载数据
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts the list's refresh only after the empty state and load listener are set
                // up.
                recyclerView.refresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Messages reload every time the screen returns to the foreground, not only on creation.
        presenter.loadMessages();
    }

    @Override
    protected MessageContract.MessagePresenter createPresenter2() {
        return new ISystemMessageListPresenterImpl(this);
    }

    public static void startWithBean(Context context, String title, MessageBean.DetailsBean data) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // With a bean, only the title and the bean are stored; without one, all system types are
        // requested through SYS_MSG_TYPES.
        if(data != null) {
            bundle.putSerializable("data", data);
        } else {
            bundle.putString("type", MessageConstants.SYS_MSG_TYPES);
        }
        Intent intent = new Intent(context, SystemMessageListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start this
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startWithType(Context context, String title, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // A null or empty type falls back to all system message types, "11,12,13".
        bundle.putString("type", StringUtils.isEmpty(type) ? MessageConstants.SYS_MSG_TYPES : type);
        Intent intent = new Intent(context, SystemMessageListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
