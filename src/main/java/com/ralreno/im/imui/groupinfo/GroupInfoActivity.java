/*
 * Shows the group info screen: a member grid, setting rows for name, own nickname, QR code,
 * pin-to-top and mute, and a leave or dismiss button. onCreate attaches the presenter and asks it
 * to load each part. The presenter answers through the View methods, which build the rows and keep
 * references to them. Bus events delivered on the main thread keep the switches, names and member
 * list in sync with changes made elsewhere, including ones this screen's own presenter posts. A
 * counter of running requests decides when the progress indicator hides.
 */
package com.ralreno.im.imui.groupinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.group.member.GroupMemberActionsImpl;
import app.group.member.GroupMemberAdapter;

import avchat.video.ToggleClickListener;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.ralreno.im.R;
import com.ralreno.im.imui.ChatAlterNameActivity;
import com.ralreno.im.imui.groupmembers.GroupMembersActivity;
import com.ralreno.im.imui.qrcode.QRCodeActivity;
import com.ralreno.im.model.nim.event.NIMAlterNameEvent;
import com.ralreno.im.model.nim.event.NIMRelationEvent;
import com.ralreno.im.model.nim.groupmember.GroupMemberModel;
import com.ralreno.im.ui.view.DebouncedClickListener;
import com.ralreno.im.ui.view.ToolbarHelper;
import com.ralreno.im.ui.view.chat.common.SettingLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupInfoActivity extends BaseMvpActivity<GroupInfoPresenter> implements GroupInfoContract.View {
    ToolbarHelper toolbar;
    /**
     * These rows are returned by the SettingLayouts when their items are added and are kept so
     * event handlers can later update the value or switch. Each stays null until its show or set
     * method has run.
     */
    private LinearLayout nameItem;
    private LinearLayout selfNameItem;
    private LinearLayout qrCodeItem;
    private LinearLayout topItem;
    private LinearLayout muteItem;
    private String groupId;
    private RecyclerView recyclerView;
    private TextView allMembersView;
    private GroupMemberAdapter memberAdapter;
    private SettingLayout nameLayout;
    private SettingLayout selfNameLayout;
    private SettingLayout qrCodeLayout;
    private SettingLayout muteLayout;
    private SettingLayout topLayout;
    private TextView leaveView;
    // number of requests still running; the progress is hidden when it drops back to zero
    private int pendingRequests = 0;

    /**
     * The group id is carried under the "group_id" extra, which both readGroupId and the
     * presenter's loadGroupName read back.
     */
    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra("group_id", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        // The view is attached before any load call so that the presenter's ifViewAttached
        // callbacks reach this activity.
        presenter.attachView(this);
        // This must run before initMemberList, because the adapter is built with groupId.
        readGroupId();
        bindViews();
        initToolbar();
        initMemberList();
        setupAllMembersClick();
        // Members are not loaded here; onResume follows onCreate and calls loadMembers, which also
        // refreshes the list each time the screen is shown again.
        presenter.loadGroupName();
        presenter.loadSelfName();
        presenter.loadTopState();
        presenter.loadMuteState();
    }

    private void initMemberList() {
        memberAdapter = new GroupMemberAdapter(this, groupId, new GroupMemberActionsImpl());
        // The members are shown in a grid five columns wide.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setAdapter(memberAdapter);
    }

    private void initToolbar() {
        toolbar = new ToolbarHelper(this, R.id.root_toolbar);
        toolbar.setTitle("群聊消息");
        toolbar.applyDefaultStyle();
        toolbar.setLeftClickListener(v -> finish());
    }

    private void readGroupId() {
        groupId = getIntent().getStringExtra("group_id");
    }

    private void bindViews() {
        nameLayout = findViewById(R.id.setl_chat_group_info_name);
        selfNameLayout = findViewById(R.id.setl_chat_group_info_self_name);
        qrCodeLayout = findViewById(R.id.setl_chat_group_info_qr_code);
        muteLayout = findViewById(R.id.setl_chat_group_info_mute);
        topLayout = findViewById(R.id.setl_chat_group_info_top);
        recyclerView = findViewById(R.id.recycler_view);
        allMembersView = findViewById(R.id.tv_group_info_all_members);
        leaveView = findViewById(R.id.tv_chat_group_info_leave);
    }

    private void setupAllMembersClick() {
        allMembersView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                GroupMembersActivity.start(GroupInfoActivity.this, groupId);
            }
        });
    }

    /**
     * Top and mute changes only touch the switch when the event's chatId matches this group.
     * Member additions and removals reload the whole list. Other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventListener(NIMRelationEvent event) {
        switch (event.getEventType()) {
            case "com.ralreno.chat.istop.change":
                setViewIsTop(event);
                break;
            case "com.ralreno.chat.ismute.change":
                setViewIsMute(event);
                break;
            case "com.ralreno.chat.add.member":
            case "com.ralreno.chat.delete.member":
                presenter.loadMembers();
                break;
        }
    }

    @Override
    public void onRequestStart() {
        showProgress(true);
        pendingRequests++;
    }

    @Override
    public void hideLoading() {
        pendingRequests--;
        if (pendingRequests == 0)
            showProgress(false);
    }

    @Override
    public void showMembers(List<GroupMemberModel> members, int count) {
        if (members == null || members.size() == 0) {
            memberAdapter.notifyDataSetChanged();
        } else {
            memberAdapter.setItems(members);
            memberAdapter.notifyDataSetChanged();
            if (count > 10) {
                allMembersView.setVisibility(View.VISIBLE);
            } else {
                allMembersView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showLeaveButton(boolean isOwner) {
        leaveView.setVisibility(View.VISIBLE);
        if (isOwner) {
            leaveView.setText("解散群组");
        } else {
            leaveView.setText("退出群聊");
        }
        leaveView.setOnClickListener(v -> presenter.showLeaveDialog());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the members, title, QR count and leave button whenever the
        // screen returns to the foreground.
        presenter.loadMembers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlterNameEvent(NIMAlterNameEvent event) {
        switch (event.getEventType()) {
            case "com.ralreno.chat.alter.group.name":
                if (groupId.equals(event.getChatId())) {
                    nameLayout.setItemValue(nameItem, event.getNewName());
                }
                break;
            case "com.ralreno.chat.name.group":
                if (groupId.equals(event.getChatId())) {
                    selfNameLayout.setItemValue(selfNameItem, event.getNewName());
                }
                break;
        }
    }

    private void setViewIsTop(NIMRelationEvent event) {
        Bundle round = event.getBundle();
        // The cast unboxes the stored value, so the poster must put "isTop" as a boolean, as the
        // presenter's toggleTop does.
        if (this.groupId.equals(round.get("chatId"))) {
            boolean isTop = (boolean) round.get("isTop");
            topLayout.setSwitchState(topItem, isTop);
        }
    }

    private void setViewIsMute(NIMRelationEvent event) {
        Bundle round = event.getBundle();
        if (this.groupId.equals(round.get("chatId"))) {
            boolean isMute = (boolean) round.get("isMute");
            muteLayout.setSwitchState(muteItem, isMute);
        }
    }

    @Override
    public void setTopState(boolean isTop) {
        topItem = topLayout.addSwitchItem("消息置顶", isTop, false);
        ToggleClickListener toggle = new ToggleClickListener() {
            @Override
            protected void onValidClick(View v) {
                presenter.toggleTop(this);
            }
        };
        topLayout.setSwitchClickListener(topItem, toggle);
    }

    @Override
    public void beginToggle(ToggleClickListener toggle) {
        showProgress(true);
        toggle.disable();
    }

    @Override
    public void endToggle(ToggleClickListener toggle) {
        toggle.enable();
        showProgress(false);
    }

    @Override
    protected GroupInfoPresenter createPresenter2() {
        return new GroupInfoPresenter(this);
    }

    @Override
    public void showGroupName(String name) {
        nameItem = nameLayout.addTextItem("群聊名称", name, true);
        nameItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                ChatAlterNameActivity.start(GroupInfoActivity.this, "chat.alter.group.name", groupId);
            }
        });
    }

    @Override
    public void showSelfName(String name) {
        selfNameItem = selfNameLayout.addTextItem("我在群中的昵称", name, true);
        selfNameItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                ChatAlterNameActivity.start(GroupInfoActivity.this, "chat.alter.group.self.name", groupId);
            }
        });
    }

    @Override
    public void showQrCode(int groupCount) {
        qrCodeLayout.removeAllViews();
        qrCodeItem = qrCodeLayout.addTextItem("群二维码", "", false);
        qrCodeItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                QRCodeActivity.start(GroupInfoActivity.this, "ralreno.qr.code.group", groupId, groupCount);
            }
        });
    }

    @Override
    public void setMuteState(boolean isMute) {
        // The mute row is added with its own switch listener, and the presenter flips the cached
        // state only when the request succeeds.
        muteItem = muteLayout.addSwitchItem("消息免打扰", isMute, true);
        ToggleClickListener toggle = new ToggleClickListener() {
            @Override
            protected void onValidClick(View v) {
                presenter.toggleMute(this);
            }
        };
        muteLayout.setSwitchClickListener(muteItem, toggle);
    }

    @Override
    public void showToolbarTitle(String title) {
        toolbar.setTitle(title);
    }
}
