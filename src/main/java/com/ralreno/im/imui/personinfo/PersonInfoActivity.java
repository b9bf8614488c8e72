/*
 * Shows the settings screen for a one-to-one chat partner: remark, member grid, message top
 * switch, blacklist switch, clear history, report and a follow button. onCreate reads person_id
 * from the intent and binds the views. It then asks the presenter to load the top state, the
 * profile and the blacklist state. The presenter answers through the View2 callbacks, which add
 * setting rows or set the follow label. Later changes come back as EventBus events, which flip the
 * matching switch, refresh the remark, update the follow label or close the screen. A request
 * counter keeps the progress indicator up while any load is running.
 */
package com.ralreno.im.imui.personinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import avchat.video.ToggleClickListener;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.view.CommonDialog;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.im.R;
import com.ralreno.im.imui.ChatAlterNameActivity;
import com.ralreno.im.model.BBSMessageEvent;
import com.ralreno.im.model.IMUserBean;
import com.ralreno.im.model.nim.event.NIMAlterNameEvent;
import com.ralreno.im.model.nim.event.NIMOtherEvent;
import com.ralreno.im.model.nim.event.NIMRelationEvent;
import com.ralreno.im.model.nim.groupmember.GroupMemberConverter;
import com.ralreno.im.model.nim.groupmember.GroupMemberModel;
import com.ralreno.im.model.nim.userinfo.NIMUserNameGetter;
import com.ralreno.im.ui.view.DebouncedClickListener;
import com.ralreno.im.ui.view.ToolbarHelper;
import com.ralreno.im.ui.view.chat.common.GroupMemberAdapter;
import com.ralreno.im.ui.view.chat.common.SettingLayout;
import cn.talririx.library.common.view.ToastHelper;

import com.bridevo.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonInfoActivity extends BaseMvpActivity<PersonInfoContract.Presenter>
    implements PersonInfoContract.View2 {

  private SessionTypeEnum sessionType;
  /**
   * Account id of the chat partner, taken from the person_id extra; every SDK call and every event
   * filter on this screen compares against it.
   */
  private String personId;

  //备注
  private LinearLayout remarkItem;
  //置顶
  private LinearLayout topItem;
  //黑名单
  private LinearLayout blackItem;
  // group member
  private GroupMemberAdapter memberAdapter;

  private SettingLayout remarkLayout;
  private SettingLayout clearLayout;

  private SettingLayout reportLayout;
  //消息置顶
  private SettingLayout topLayout;
  //黑名单
  private SettingLayout blackLayout;

  // 关注
  private TextView attentionText;
  private IMUserBean userBean;

  private RecyclerView memberRecycler;
  ToolbarHelper toolbar;

  // number of running requests; the progress is hidden when it drops back to zero
  private int requestCount = 0;

  /**
   * The grid holds the friend record for personId and the add cell. A new
   * adapter replaces the old one each time refreshData runs.
   */
  private void initMembers() {

    memberAdapter = new GroupMemberAdapter(this, personId);

    // Five columns; with only two cells the grid fills part of one row.
    memberRecycler.setLayoutManager(new GridLayoutManager(this, 5));
    memberRecycler.setAdapter(memberAdapter);

    List<GroupMemberModel> memberModels = new ArrayList<>();
    // The first cell is built from the local friend record for personId.
    memberModels.add(GroupMemberConverter.createMemberModel(
        NIMSDK.getFriendService().getFriendByAccount(personId)));
    // the "+" cell: a new group with this friend (GroupMemberAdapter.bindAddButton)
    memberModels.add(new GroupMemberModel(null, GroupMemberModel.TYPE_GROUP_MEMBER_ADD));
    memberAdapter.setItems(memberModels);
    memberAdapter.notifyDataSetChanged();
  }

  private void initToolbar() {
    toolbar = new ToolbarHelper(this, R.id.root_toolbar);

    toolbar.setTitle(R.string.chat_person_info);
    deprecatedNoOp();
    toolbar.applyDefaultStyle();
    toolbar.setLeftClickListener(v -> finish());
  }

  private void bindViews() {
    remarkLayout = findViewById(R.id.setl_person_info_remark);
    clearLayout = findViewById(R.id.setl_person_info_clear);
    reportLayout = findViewById(R.id.setl_person_info_report);
    topLayout = findViewById(R.id.setl_person_info_top);
    blackLayout = findViewById(R.id.setl_person_info_black);
    attentionText = findViewById(R.id.tv_person_info_attention);
    memberRecycler = findViewById(R.id.recycler_view);
  }

  private void initSettingItems() {
    LinearLayout clearRecodeItem = clearLayout.addTextItem(
        getResources().getString(R.string.string_message_clear_record), "", true);
    // Nothing is cleared on the click itself; only the OK button of the confirmation dialog does
    // the work.
    ToggleClickListener clearMessageListener = new ToggleClickListener() {
      @Override
      protected void onValidClick(View v) {
        CommonDialog dialog = new CommonDialog(PersonInfoActivity.this);
        dialog.setTitleText("确认");
        dialog.setContentResId(R.string.string_Feedback_Dialog_Content);
        dialog.enableCancelOnClick();
        dialog.setOkListener(v1 -> {
          // Order of steps: the dialog is dismissed, the P2P history is cleared, the
          // recent-contact entry is deleted, the screen is asked to close, and then a clear.record
          // NIMRelationEvent carrying personId is posted. The toast still shows, because finish()
          // only schedules the close.
          dialog.dismissIfShowing();
          // clear history
          NIMClient.getService(MsgService.class)
              .clearChattingHistory(personId, SessionTypeEnum.P2P);

          // remove session
          NIMClient.getService(MsgService.class)
              .deleteRecentContact2(personId, SessionTypeEnum.P2P);
          finish();
          // notify that the record was cleared
          EventBus.getDefault().post(new NIMRelationEvent("com.ralreno.chat.clear.record", personId));
          ToastHelper.showToast(PersonInfoActivity.this, "删除成功");
        });
        dialog.show();
      }
    };

    clearLayout.setItemClickListener(clearRecodeItem, clearMessageListener);

    LinearLayout reportItem = reportLayout.addTextItem("举报", "", false);
    ToggleClickListener reportListener = new ToggleClickListener() {
      @Override
      protected void onValidClick(View v) {
        // Passes its own listener so the presenter can bracket the report request with its start
        // and finish steps.
        presenter.reportUser(this);
      }
    };
    reportLayout.setItemClickListener(reportItem, reportListener);
  }

  /**
   * Sets the follow button from a follow status: 0 shows 关注, while 1 and 2 show 取消关注 in the other
   * colour. Any other value leaves the text unchanged but still makes the button visible. The work
   * is wrapped in runOnUiThread so it can be called from any thread. Each call installs a fresh
   * click listener that asks the presenter to toggle the follow.
   */
  public void applyStatusBarColor(int status) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // 0 未关注, 1 和 2 已关注
        switch (status) {
          case 0:
            attentionText.setText("关注");
            attentionText.setTextColor(getResources().getColor(R.color.custom_charge_station_info_view_price));
            break;
          case 1:
            attentionText.setText("取消关注");
            attentionText.setTextColor(getResources().getColor(R.color.charge_station_charging));
            break;
          case 2:
            attentionText.setText("取消关注");
            attentionText.setTextColor(getResources().getColor(R.color.charge_station_charging));
            break;
        }

        attentionText.setVisibility(View.VISIBLE);

        ToggleClickListener attention = new ToggleClickListener() {
          @Override
          protected void onValidClick(View v) {
            presenter.toggleFollow(this);
          }
        };

        attentionText.setOnClickListener(attention);
      }
    });
  }

  /**
   * Only remark edits for this partner matter here; refreshData then re-reads the shown name and
   * rebuilds the grid.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAlterNameEvent(NIMAlterNameEvent event) {
    String type = event.getEventType();
    switch (type) {
      case "com.ralreno.chat.alter.remark":
        if (personId.equals(event.getChatId())) {
          refreshData();
        }
        break;
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat_person_info);
    presenter.attachView(this);
    sessionType = (SessionTypeEnum) getIntent().getSerializableExtra("chat_type");
    personId = getIntent().getStringExtra("person_id");
    bindViews();
    initToolbar();
    presenter.loadTopState();
    refreshData();
    initSettingItems();
    // 个人信息查询
    presenter.loadPersonInfo();
    // 黑名单状态查询
    presenter.loadBlackState();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventListener(BBSMessageEvent event) {
    Logger2.debug("xt_log",
        "status = " + event.getUserBean().getStatus());
    if ("type_user_list_follow_or_fans_change".equals(event.getType())) {
      applyStatusBarColor(event.getUserBean().getStatus());
    }
  }

  /**
   * Every start must be matched by onRequestFinish, or the counter never returns to zero and the
   * progress stays shown.
   */
  @Override
  public void onRequestStart() {
    showProgress(true);
    requestCount++;
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * 刷新页面
   */
  public void refreshData() {
    // remark
    NIMUserNameGetter.getShowName(personId, SessionTypeEnum.P2P, null,
        new NIMUserNameGetter.OnNameAwarded() {
          @Override
          public void onAwarded(String showName) {
            updateRemark(showName);
          }

          // On failure the remark row keeps its last value, or is not created at all if this was
          // the first load.
          @Override
          public void onFailed() {

          }
        });

    // update member
    initMembers();
  }

  /**
   * onCreate reads back only person_id and chat_type.
   */
  public static void start(Context c, SessionTypeEnum sessionType, String personId) {
    Intent i = new Intent(c, PersonInfoActivity.class);
    i.putExtra("person_id", personId);
    i.putExtra("chat_type", sessionType);
    c.startActivity(i);
  }

  /**
   * Shows progress and disables the listener; completeAction undoes both. This pair does not touch
   * requestCount.
   */
  @Override
  public void runWithLoading(ToggleClickListener listener) {
    showProgress(true);
    listener.disable();
  }

  /**
   * Example from onCreate: loadTopState starts and finishes at once (0→1→0, progress hidden).
   * loadPersonInfo then raises the count to 1 until its response arrives, and the progress hides
   * when it drops back to 0.
   */
  @Override
  public void onRequestFinish() {
    requestCount--;
    if (requestCount == 0) {
      showProgress(false);
    }
  }


  /**
   * Adds the blacklist switch at the given state and keeps the row in blackItem, so the
   * black.change handler can flip it later. A click on the switch goes straight to
   * toggleBlacklist.
   */
  @Override
  public void showBlackItem(boolean blacklisted) {
    blackItem = blackLayout.addSwitchItem("加入黑名单", blacklisted, false);

    ToggleClickListener blackListener = new ToggleClickListener() {
      @Override
      protected void onValidClick(View v) {
        presenter.toggleBlacklist();
      }
    };
    blackLayout.setSwitchClickListener(blackItem, blackListener);
  }

  @Override
  public void updateFollowState(int type) {
    applyStatusBarColor(type);
  }

  @Override
  protected PersonInfoContract.Presenter createPresenter2() {
    return new PersonInfoPresenter(this);
  }

  /**
   * Same pattern as showBlackItem, for the message top switch; toggleTop receives the listener.
   */
  @Override
  public void updateTopItem(boolean topped) {
    topItem = topLayout.addSwitchItem("消息置顶", topped, true);

    ToggleClickListener topChatListener = new ToggleClickListener() {
      @Override
      protected void onValidClick(View v) {
        presenter.toggleTop(this);
      }
    };
    topLayout.setSwitchClickListener(topItem, topChatListener);
  }


  /**
   * The first call creates the remark row and its click handler. Later calls only replace the
   * shown value, so repeated refreshData runs do not add rows. A click opens ChatAlterNameActivity
   * for this person_id.
   */
  public void updateRemark(String remark) {
    if (remarkItem == null) {
      remarkItem = remarkLayout.addTextItem("设置备注", remark, true);

      remarkItem.setOnClickListener(new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
          ChatAlterNameActivity.start(PersonInfoActivity.this,
              "chat.alter.remark",
              getIntent().getStringExtra("person_id"));
        }
      });
    } else {
      remarkLayout.setItemValue(remarkItem, remark);
    }
  }

  /**
   * The presenter posts these after a successful toggle. The bundle's chatId filters out other
   * conversations, and its boolean sets the switch; other event types are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAlterNameEvent(NIMRelationEvent event) {
    Bundle bundle = event.getBundle();
    String type = event.getEventType();
    switch (type) {
      case "com.ralreno.chat.istop.change":
        if (personId.equals(bundle.get("chatId"))) {
          topLayout.setSwitchState(topItem, bundle.getBoolean("isTop"));
        }
        break;
      case "com.ralreno.chat.black.change":
        if (personId.equals(bundle.get("chatId"))) {
          blackLayout.setSwitchState(blackItem, bundle.getBoolean("isBlack"));
        }
        break;
    }
  }

  /**
   * Both event types close this screen.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventListener(NIMOtherEvent event) {
    String type = event.getEventType();
    switch (type) {
      case "com.ralreno.chat.start.activtiy":
        finish();
        break;
      case "com.ralreno.chat.remove.conv":
        finish();
        break;
    }
  }

  public static void start(Context c, SessionTypeEnum sessionType, String personId, String tid) {
    Intent i = new Intent(c, PersonInfoActivity.class);
    i.putExtra("person_id", personId);
    i.putExtra("chat_type", sessionType);
    c.startActivity(i);
  }

  @Override
  public void completeAction(ToggleClickListener listener) {
    listener.enable();
    showProgress(false);
  }
}
