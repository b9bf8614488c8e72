/*
 * Shows the members of one group in a five-column grid and keeps the toolbar title and a progress
 * indicator in step with the presenter. start() puts the group id in the "group_id" extra, and
 * onCreate reads it before it builds the adapter. Every onResume asks the presenter to reload the
 * members. The presenter then calls onRequestStart, hideLoading, showMembers and setTitle on this
 * view. loadingCount pairs those start and end calls, so the indicator is hidden only once every
 * outstanding request is done.
 */
package com.ralreno.im.imui.groupmembers;

import app.group.member.GroupMemberActionsImpl;
import app.group.member.GroupMemberAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.ralreno.im.R;
import com.ralreno.im.model.nim.groupmember.GroupMemberModel;
import com.ralreno.im.ui.view.ToolbarHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupMembersActivity extends BaseMvpActivity<GroupMembersContract.GroupMembersContractPresenter> implements GroupMembersContract.GroupMembersContractView {
    ToolbarHelper toolbar;
    private RecyclerView recyclerView;
    private String groupId;
    private GroupMemberAdapter membersAdapter;
    /**
     * Counts requests started minus requests finished. Two overlapping loads take it to 1 and then
     * 2; the first end brings it to 1 and the progress stays, and the second brings it to 0 and
     * hides the progress.
     */
    private int loadingCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_members);
        presenter.attachView(this);
        // Must run before initRecyclerView, because the adapter takes groupId. initViews must also
        // run before initRecyclerView so that recyclerView has been found.
        readGroupId();
        initViews();
        initToolbar();
        initRecyclerView();
    }

    private void initToolbar() {
        toolbar = new ToolbarHelper(this, R.id.root_toolbar);
        toolbar.setTitle("群聊消息");
        hideActionBarTitle();
        toolbar.applyDefaultStyle();
        toolbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void readGroupId() {
        groupId = getIntent().getStringExtra("group_id");
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
    }

    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, GroupMembersActivity.class);
        intent.putExtra("group_id", groupId);
        context.startActivity(intent);
    }

    private void initRecyclerView() {
        membersAdapter = new GroupMemberAdapter(this, groupId, new GroupMemberActionsImpl());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setAdapter(membersAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestStart() {
        // 显示正在获取数据的 Loading
        showProgress(true); // 显示各种请求的 Progress
        loadingCount++;
    }

    @Override
    public void setTitle(String title) {
        // Sends titles to the custom toolbar. The toolbar exists only after initToolbar has run in
        // onCreate, which comes before onResume starts the load that calls this method.
        toolbar.setTitle(title);
    }

    @Override
    public void hideLoading() {
        // 所有请求结束后隐藏 Loading
        loadingCount--;
        if (loadingCount == 0) {
            showProgress(false);
        }
    }

    @Override
    public void showMembers(List<GroupMemberModel> members) {
        // A non-empty list replaces the adapter's items. A null or empty list keeps the items
        // already shown and only redraws them.
        if (members != null && members.size() != 0) {
            membersAdapter.setItems(members);
            membersAdapter.notifyDataSetChanged();
        } else {
            membersAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventListener(Object event) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen refreshes both the members and the
        // counted title.
        presenter.loadMembers();
    }

    @Override
    protected GroupMembersContract.GroupMembersContractPresenter createPresenter2() {
        return new GroupMembersPresenterImpl(this);
    }
}
