/*
 * Runs one chat session, P2P or team, on the NIM SDK. It reads the target from intent extras and
 * builds the message list, the input bar with its extension actions, and the toolbar. Text, voice,
 * image, location, card and car-share messages go out through NIMMessageSender, while
 * NIMMessagesGetter results come back as EventBus events that onMessageEvent turns into
 * showMessages calls. onCreate builds views and registers SDK observers, onResume rebuilds the
 * sender and getter and marks the session as viewed, and onPause clears that mark.
 * Permission-gated actions set permissionType before checkPermissions, and getPermissions and
 * onPermissionGranted both dispatch on it.
 */
package com.ralreno.im.imui.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import permission.PermissionCallback;
import permission.PermissionChecker;
import permission.PermissionRequestTask;

import com.bridevo.logger.Logger2;

import app.route.RouteNavigator;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.CommonDialog;
import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.tool.tool.StringUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralreno.im.AvChatLauncher;
import com.ralreno.im.R;
import app.push.AppUtil;
import com.ralreno.im.custommessage.IdCardAttachment;
import com.ralreno.im.imui.ImChatManager;
import com.ralreno.im.imui.PersonListActivity;
import com.ralreno.im.imui.groupinfo.GroupInfoActivity;
import com.ralreno.im.imui.personinfo.PersonInfoActivity;
import com.ralreno.im.model.IMConvsInfoEx;
import com.ralreno.im.model.IMUserBean;
import com.ralreno.im.model.nim.event.NIMAlterNameEvent;
import com.ralreno.im.model.nim.event.NIMDownloadEvent;
import com.ralreno.im.model.nim.event.NIMMessageEvent;
import com.ralreno.im.model.nim.event.NIMOtherEvent;
import com.ralreno.im.model.nim.event.NIMRelationEvent;
import com.ralreno.im.model.nim.message.NIMMessageSender;
import com.ralreno.im.model.nim.message.NIMMessagesGetter;
import com.ralreno.im.model.nim.message.NIMSendingMessages;
import com.ralreno.im.model.nim.message.contentgetter.notificationmessage.NIMNameStringGetter;
import com.ralreno.im.model.nim.observer.NIMReceiverObserver;
import com.ralreno.im.model.nim.observer.NIMRevokeObserver;
import com.ralreno.im.model.nim.userinfo.NIMUserInfoGetter;
import com.ralreno.im.model.nim.userinfo.NIMUserNameGetter;
import com.ralreno.im.ui.view.CustomAvchatBottom;
import com.ralreno.im.ui.view.DebouncedClickListener;
import com.ralreno.im.ui.view.PersonHomeNavigator;
import com.ralreno.im.ui.view.ToolbarHelper;
import com.ralreno.im.ui.view.chat.messagelist.MessageListAdapter;
import com.ralreno.im.ui.view.chat.sendmessagelayout.SendMessageLayout;
import com.ralreno.im.ui.view.chat.sendmessagelayout.extendmodule.ExtendItem;
import com.ralreno.im.utils.chat.ChatFileUtils;
import com.ralreno.im.utils.chat.ChatSessionConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the ChatView for its presenter and the PermissionCallback for every
 * PermissionRequestTask it creates, so permission results come back to getPermissions,
 * onPermissionGranted and onPermissionDenied here.
 */
public class ChatActivity extends BaseMvpActivity<ChatContract.ChatPresenter> implements
        ChatContract.ChatView, PermissionCallback {

    /**
     * Input bar configured in initSendLayout; resetInput on it is called when the list is tapped
     * or scrolled and before a call or member picker opens.
     */
    SendMessageLayout sendMessageLayout;
    /**
     * True from parseIntent until onResume sends a share for a non-empty shareType, so a share
     * goes out on the first resume only and not again when the user returns to the screen.
     */
    private boolean shareHandlePending;
    private String shareType;
    /**
     * Read from the intent in parseIntent and again in onResume; it gates team-only behavior such
     * as the title refresh on team updates and the group more button.
     */
    private SessionTypeEnum sessionType;
    private RecyclerView recyclerView;
    private MessageListAdapter messageAdapter;
    ToolbarHelper toolbar;
    CustomAvchatBottom avchatBottom;
    int permissionType; // 2 音频通话 3 视频通话 4 群视频 5 位置，其余为拍照
    private LinearLayout recordLayout;
    /**
     * Request codes for results handled in onActivityResult; the album uses the literal 188 and
     * the card picker the literal 1, so any new code must avoid those values as well.
     */
    private final int cameraRequestCode = 12010;
    private final int locationRequestCode = 13001;
    private final int findCarRequestCode = 13002;
    private final int sellCarRequestCode = 13003;
    private final int collectionRequestCode = 13004;
    /**
     * Session account or team id; every SDK query, selector bundle and event filter on this screen
     * is keyed on it.
     */
    String chatId;
    /**
     * Created in onResume rather than onCreate and replaced on every resume, so a callback that
     * sends must not fire before the first resume.
     */
    private NIMMessageSender messageSender;
    /**
     * Peer name handed to the collection, car selectors and card picker; setTitle stores only
     * titles of at most 15 characters here, and fetchNameAndCall overwrites it with the looked-up
     * name before a call.
     */
    String chatName = "";
    /**
     * Passed unchanged to NIMMessageSender in onResume; parseIntent assigns getStringExtra
     * directly, so it is null when the intent has no workId extra.
     */
    private String workId = "";
    /**
     * Customer-service mode hides most extension actions and the toolbar more button, fixes the
     * title, and lets parseIntent insert a local welcome message.
     */
    private boolean customService = false;
    /**
     * Like messageSender, built in onResume; the scroll listener and event handlers call it, so
     * they rely on a resume having happened.
     */
    private NIMMessagesGetter messagesGetter;
    /**
     * Looked up in onResume; the call extension action and the download handler read it, so it is
     * unset until the first resume.
     */
    RecentContact recentContact;
    private final int typeAudio = 2;
    private final int typeVideo = 3;
    private final int typeGroupVideo = 4;
    private final int typeLocation = 5;

    // 根据公司名称判断公司类型
    private int getCompanyType(String companyinfo) {
        // Checks run in a fixed order: empty text or any "4" gives 1 before the character tests,
        // so "平4" yields 1, "综合" yields 3, and a name matching none of the three characters also
        // yields 1.
        if (TextUtils.isEmpty(companyinfo)) {
            return 1;
        } else {
            if (companyinfo.contains("4")) {
                return 1;
            } else {
                if (companyinfo.contains("平")) {
                    return 2;
                } else if (companyinfo.contains("综")) {
                    return 3;
                } else if (companyinfo.contains("资")) {
                    return 4;
                } else {
                    return 1;
                }
            }
        }
    }

    // 打开相册选择图片，结果以请求码 188 返回
    final void openPictureSelector() {
        // Multi-select image gallery allowing 1 to 9 picks with a camera tile; onActivityResult
        // collects the picked paths and sends them all in one sendMessages call.
        PictureSelector
                .create(ChatActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_select_white_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(false)
                .compress(false)
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .cropCompressQuality(85)
                .minimumCompressSize(100)
                .synOrMax(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .showCropGrid(true)
                .forResult(188);
    }


    /**
     * A team chat refreshes its title on every team update the SDK reports; a 1:1 chat has no team
     * title to refresh.
     */
    private Observer teamMemberObserver = new Observer<List<TeamMember>>() {

        @Override
        public void onEvent(List<TeamMember> members) {
            if (sessionType == SessionTypeEnum.Team) {
                refreshTeamTitle();
            }
        }
    };

    private void startAudioCall() {
        // permissionType is set before the check because the permission task asks getPermissions,
        // which returns the audio set only while it equals typeAudio; the same value later routes
        // onPermissionGranted back to an audio call.
        permissionType = typeAudio;
        String[] permissions = PermissionChecker.getDeniedPermissions(this, getAudioPermissions());
        // A null or empty denied list means everything is granted, so the call starts at once;
        // otherwise the permission task runs and the call starts only from onPermissionGranted.
        if (permissions == null || permissions.length <= 0) {
            startAvChat(AVChatType.AUDIO);
        } else {
            checkPermissions();
        }
        // The audio/video chooser sheet is hidden on both paths.
        avchatBottom.setVisibility(View.GONE);
    }

    private void startVideoCall() {
        permissionType = typeVideo;
        // Video uses the default set from getPermissions, which is the audio set plus CAMERA.
        String[] permissions = PermissionChecker.getDeniedPermissions(this, getPermissions());
        if (permissions == null || permissions.length <= 0) {
            startAvChat(AVChatType.VIDEO);
        } else {
            checkPermissions();
        }
        avchatBottom.setVisibility(View.GONE);
    }

    private String[] getAudioPermissions() {
        return new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
        };
    }

    /**
     * Returned by getPermissions only while permissionType is typeLocation.
     */
    private String[] getLocationPermissions() {
        return new String[]{
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE,
        };
    }

    final void goToCamera() {
        Logger2.debug("permission", "goToCamera");

        // Single camera capture; the result returns under cameraRequestCode, and each captured
        // image is sent as its own image message.
        PictureSelector
                .create(ChatActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .forResult(cameraRequestCode);
    }

    private ArrayList<ExtendItem> buildExtendModules() {
        // Album and camera are always present. The call, car-source, find-car and card items are
        // added only outside customer-service mode, and location and collection are further gated
        // by ImChatManager flags. The order of adds is the order handed to SendMessageLayout.
        ArrayList<ExtendItem> list = new ArrayList<>();
        list.add(new ExtendItem("相册", R.drawable.selector_chat_send_photos, new ActionClickListener() {
            @Override
            public void handleClick(View v) {
                    openPictureSelector();
            }
        }));

        list.add(new ExtendItem("拍摄", R.drawable.selector_chat_send_cameras, new ActionClickListener() {
            @Override
            public void handleClick(View v) {
                // 0 matches none of the named types, so getPermissions returns the default set
                // with CAMERA and onPermissionGranted falls to its camera branch.
                permissionType = 0;
                String[] permissions = PermissionChecker.getDeniedPermissions(ChatActivity.this, getPermissions());
                if (permissions == null || permissions.length <= 0) {
                    goToCamera();
                } else {
                    checkPermissions();
                }
            }
        }));
        if (!customService) {
            list.add(new ExtendItem("通话", R.drawable.selector_chat_send_call, new ActionClickListener() {
                @Override
                public void handleClick(View v) {
                    // Without a network the call item only shows a toast.
                    if (!AppUtil.isNetworkAvailable(ChatActivity.this)) {
                        ToastHelper.showToast(ChatActivity.this, "网络连接失败，请检查你的网络");
                        return;
                    }
                    sendMessageLayout.resetInput();
                    // recentContact comes from onResume. A P2P session shows the audio/video
                    // chooser sheet with a fade-in, and any other session goes to a group video
                    // call through the member picker.
                    if (recentContact.getSessionType() == SessionTypeEnum.P2P) {
                        avchatBottom.setVisibility(View.VISIBLE);
                        avchatBottom.startAnimation(AnimationUtils.loadAnimation(avchatBottom.getContext(), R.anim.bottom_fade_in));
                    } else {
                        // Group video needs the default set with CAMERA; once granted,
                        // openMemberSelector runs either directly or from onPermissionGranted.
                        permissionType = typeGroupVideo;
                        String[] permissions = PermissionChecker.getDeniedPermissions(ChatActivity.this, getPermissions());
                        if (permissions == null || permissions.length <= 0) {
                            openMemberSelector();
                        } else {
                            checkPermissions();
                        }
                    }
                }
            }));

            if (ImChatManager.isNotifyEnabled()) {
                list.add(new ExtendItem("位置", R.drawable.selector_chat_send_location, new ActionClickListener() {
                    @Override
                    public void handleClick(View v) {
                        // Unlike the other items, location goes straight to the permission task
                        // without first checking denied permissions, so the location selector
                        // opens only from onPermissionGranted.
                        permissionType = typeLocation;
                        checkPermissions();

                    }
                }));
            }

            list.add(new ExtendItem("我的车源", R.drawable.selector_chat_send_sell, new ActionClickListener() {
                @Override
                public void handleClick(View v) {
                    openSellCarSelector();
                }
            }));
            list.add(new ExtendItem("我的寻车", R.drawable.selector_chat_send_find, new ActionClickListener() {
                @Override
                public void handleClick(View v) {
                    openFindCarSelector();
                }
            }));
            list.add(new ExtendItem("名片", R.drawable.selector_chat_send_idcard, new ActionClickListener() {

                @Override
                public void handleClick(View v) {
                    // The card picker starts with request code 1; its result carries the chosen
                    // user and card fields that onActivityResult passes to sendNameCard.
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "type_share_id");
                    bundle.putString("chatId", chatId);
                    bundle.putString("sendName", chatName);
                    Intent intent = new Intent(ChatActivity.this, PersonListActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            }));

            if (ImChatManager.isImEnabled()) {
                list.add(new ExtendItem("收藏", R.drawable.selector_chat_send_fav, new ActionClickListener() {

                    @Override
                    public void handleClick(View v) {
                        openCollection();
                    }
                }));
            }
        }
        return list;
    }

    private void setRecyclerClick() {
        // Tapping the list background closes whatever the input bar has open by resetting it.
        recyclerView.setOnClickListener(v -> {
            sendMessageLayout.resetInput();
        });
    }

    private void initRecyclerView() {
        // This local recentContact shadows the field, which is still unset here because onResume
        // has not run yet.
        RecentContact recentContact = ImChatManager.getRecentContact(chatId, sessionType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Tapping a contact in a message row opens that person's home page.
        messageAdapter = new MessageListAdapter(this, sendMessageLayout, recyclerView, recentContact, contact -> {
            PersonHomeNavigator.openPersonHome(ChatActivity.this, contact);
        });
        messageAdapter.setCustomerService(customService);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(messageAdapter);
        // Keeps up to 20 off-screen item views before recycling them.
        recyclerView.setItemViewCacheSize(20);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // 停止滚动时，靠近底部加载新消息，靠近顶部加载更早的消息
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change, including the start of a drag, resets the input bar.
                sendMessageLayout.resetInput();
                RecyclerView.LayoutManager layoutManager1 = recyclerView.getLayoutManager();
                // Loading is checked only when scrolling stops and only with a linear layout
                // manager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager1 instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager1;
                    int itemCount = layoutManager1.getItemCount();
                    if (layoutManager1.getChildCount() > 0) {
                        int lastItem = llm.findLastVisibleItemPosition();
                        // Being within two items of the end fetches newer messages: with 30 items,
                        // a last visible index of 28 or 29 qualifies. The top check below is
                        // independent, so a short list showing both ends requests both directions.
                        if (lastItem >= itemCount - 2) {
                            messagesGetter.getNewMessages();
                        }
                    }

                    if (layoutManager1.getChildCount() > 0) {
                        int firstItme = llm.findFirstVisibleItemPosition();
                        // A first visible index of 0 or 1 requests older history.
                        if (firstItme <= 1) {
                            messagesGetter.getOlderMessages();
                        }
                    }
                }
            }
        });
    }

    private void initToolbar() {
        toolbar = new ToolbarHelper(this, R.id.root_toolbar);
        toolbar.applyDefaultStyle();
        initStatusBar();

        // The back arrow closes the screen.
        toolbar.setLeftClickListener(v -> ChatActivity.this.finish());
        toolbar.getRightImage().setVisibility(View.GONE);

        // The more button shows for P2P friends and groups outside customer service. Friendship is
        // checked once here, so a change while the screen is open is not reflected.
        if (!customService) {
            if (sessionType == SessionTypeEnum.P2P) {
                boolean isFriend = NIMSDK.getFriendService().isMyFriend(chatId);
                if (isFriend) {
                    toolbar.getRightImage().setVisibility(View.VISIBLE);
                    toolbar.setRightImage(R.drawable.png_chat_more, null);
                    toolbar.getRightImage().setOnClickListener(
                            new DebouncedClickListener() {
                                @Override
                                protected void onDebouncedClick(View v) {
                                    // Only P2P is handled because this listener is installed only
                                    // for P2P friends.
                                    switch (sessionType) {
                                        case P2P:
                                            PersonInfoActivity.start(ChatActivity.this, sessionType, chatId);
                                            break;
                                    }
                                }
                            });
                } else {
                    toolbar.getRightImage().setVisibility(View.GONE);
                }
            } else if (sessionType == SessionTypeEnum.Team) {
                // a group's settings: members, names, QR card, pin, mute, leave
                toolbar.getRightImage().setVisibility(View.VISIBLE);
                toolbar.setRightImage(R.drawable.png_chat_more, null);
                toolbar.getRightImage().setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onDebouncedClick(View v) {
                        GroupInfoActivity.start(ChatActivity.this, chatId);
                    }
                });
            }
        }
    }

    private void parseIntent() {
        // Set on every creation; onResume clears it after sending the share.
        shareHandlePending = true;
        chatId = getIntent().getStringExtra("chatId");
        // chatType is the serialized SessionTypeEnum put by the static starters.
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra("chatType");
        // Falls back to the field's current value, false, when the extra is absent.
        customService = getIntent().getBooleanExtra("isCustomService", customService);
        workId = getIntent().getStringExtra("workId");
        // UUID of a message put by startCustomChat when one is given; onResume uses it for the
        // first load only.
        preMsgId = getIntent().getStringExtra("pre_msgid");
        if (getIntent().getExtras() != null) {
            // shareType is put only by startChatWithBundle, which also copies the share fields
            // that onResume reads from the same intent.
            shareType = getIntent().getExtras().getString("shareType");
        }
        String welcomeText = getIntent().getStringExtra("welcomeText");
        // For customer-service chats a welcome text is stored locally as an incoming, already
        // successful text message tagged in its local extension, so it appears in the history
        // without being sent.
        if (customService && StringUtils.isNotEmpty(welcomeText)) {
            IMMessage mes = MessageBuilder.createTextMessage(chatId, sessionType, welcomeText);
            mes.setDirect(MsgDirectionEnum.In);
            mes.setStatus(MsgStatusEnum.success);
            Map<String, Object> map = new HashMap<>();
            map.put("tag", "_custom_wel_tag");
            mes.setLocalExtension(map);
            NIMSDK.getMsgService().saveMessageToLocal(mes, false);
        }
    }

    private void initSendLayout() {
        ArrayList<ExtendItem> layouts = buildExtendModules();
        // Typed text and the third callback both become text messages, and a recorded voice file
        // is sent from the user's voice directory under its file name together with the recorded
        // duration. messageSender is read when each callback fires, so it is the instance built by
        // the latest onResume.
        sendMessageLayout.setup(this, ChatActivity.this.customService, layouts,
                recordLayout, content -> messageSender.sendTextMessage(content),
                (file, duration) -> messageSender.sendVoiceMessage(ChatFileUtils.getUserVoiceDir(ChatActivity.this) + file.getName(), duration),
                string -> messageSender.sendTextMessage(string)
        );
    }

    @SuppressLint("ClickableViewAccessibility")
    private void findViews() {
        sendMessageLayout = (SendMessageLayout) findViewById(R.id.layout_send_message);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recordLayout = (LinearLayout) findViewById(R.id.layout_chat_record);
        avchatBottom = (CustomAvchatBottom) findViewById(R.id.id_avchat_bottom);
        // The chooser sheet's video and audio buttons start the matching call with its permission
        // check, and cancel only hides the sheet.
        avchatBottom.setMyOnClickListener(new CustomAvchatBottom.OnBottomActionListener() {
            @Override
            public void onVideoClick() {
                startVideoCall();
            }

            @Override
            public void onAudioClick() {
                startAudioCall();
            }

            @Override
            public void onCancel() {
                avchatBottom.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 群信息变化后刷新标题
     */
    private void refreshTeamTitle() {
        // Called by the team-update observer and by the group-rename event.
        setTitle(NIMNameStringGetter.getTeamTitle(chatId));
    }

    /**
     * Kept as fields so unregisterObservers can pass the same instances back with false.
     */
    private final NIMReceiverObserver receiverObserver = new NIMReceiverObserver();
    private final NIMRevokeObserver revokeObserver = new NIMRevokeObserver();

    private void registerObservers() {
        // Registered in onCreate and removed in onDestroy.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiverObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeObserver, true);
        NIMSDK.getTeamServiceObserve().observeTeamUpdate(teamMemberObserver, true);//群信息变化
    }


    private PermissionRequestTask permissionHelper;

    /**
     * 检查权限
     */
    final void checkPermissions() {
        // Each call replaces the previous task, so onRequestPermissionsResult forwards results
        // only to the latest request.
        permissionHelper = new PermissionRequestTask(this, this);
        permissionHelper.request();
    }

    private void unregisterObservers() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiverObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeObserver, false);
        NIMSDK.getTeamServiceObserve().observeTeamUpdate(teamMemberObserver, false);
    }

    public void openMemberSelector() {
        sendMessageLayout.resetInput();
        // Asks the SDK for the team's members. Code 200 opens the person picker in group-video
        // mode with the member list and a limit of 8, and any other code shows the failure
        // together with that code.
        NIMSDK.getTeamService().queryMemberList(chatId).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
            @Override
            public void onResult(int code, List<TeamMember> members, Throwable exception) {
                if (code == 200) {
                    Intent intent = new Intent(ChatActivity.this, PersonListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "type_create_group_video_chat");
                    bundle.putString("group_id", chatId);
                    bundle.putInt("max", 8);
                    bundle.putSerializable("member_info", (Serializable) members);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    showMessage("获取群成员失败" + code);
                }
            }
        });
    }

    @Override
    public String[] getPermissions() {
        // Audio and location have their own sets; every other value, including video, group video
        // and camera, gets the default set with CAMERA.
        if (permissionType == typeAudio) {
            return getAudioPermissions();
        } else if (permissionType == typeLocation) {
            return getLocationPermissions();
        }
        return new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // All selected images are collected into one path list and handed to
                    // sendMessages in a single call.
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    List<String> imagePaths = new ArrayList<>();

                    Logger2.debug("imageMessage", String.valueOf(imagePaths.size()));
                    for (int i = 0; i < images.size(); i++) {
                        imagePaths.add(images.get(i).getPath());
                    }
                    messageSender.sendMessages(imagePaths);
                    break;
                case cameraRequestCode:
                    // Camera results are sent as one image message per item.
                    List<LocalMedia> picImages = PictureSelector.obtainMultipleResult(data);

                    for (LocalMedia media : picImages) {
                        messageSender.sendImageMessage(media.getPath());
                    }

                    break;
                case findCarRequestCode:
                    sendFindCarShare(data);
                    break;
                case sellCarRequestCode:
                    sendSellCarShare(data);
                    break;
                case locationRequestCode:
                    // The location picker returns its coordinates as strings, which are parsed to
                    // doubles before the location message is built with the name and address.
                    String la = data.getStringExtra("la");
                    String lo = data.getStringExtra("lo");
                    String nameString = data.getStringExtra("name");
                    String addrString = data.getStringExtra("addr");

                    double latitude = Double.parseDouble(la);
                    double longitude = Double.parseDouble(lo);

                    messageSender.sendLocationMessage(chatId, sessionType, latitude, longitude, nameString, addrString);
                    break;
                case collectionRequestCode:
                    handleCollectionResult(data);
                    break;
                case 1:
                    //名片
                    IMUserBean userBean = (IMUserBean) data.getSerializableExtra("userBean");
                    String position = data.getStringExtra("id_position");
                    String company = data.getStringExtra("id_company");
                    sendNameCard(userBean, position, company);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlterNameEvent(NIMAlterNameEvent event) {
        // Both branches act only when the event's chat id matches this screen. A remark change
        // retitles P2P chats with the new name, and a group rename re-reads the team title instead
        // of using the event's name.
        switch (event.getEventType()) {
            case "com.ralreno.chat.alter.remark"://修改备注
                if (chatId.equals(event.getChatId())) {
                    if (SessionTypeEnum.P2P.equals(sessionType)) {
                        setTitle(event.getNewName());
                    }
                }
                break;
            case "com.ralreno.chat.alter.group.name"://修改群名
                if (chatId.equals(event.getChatId())) {
                    if (SessionTypeEnum.Team.equals(sessionType)) {
                        setTitle(NIMNameStringGetter.getTeamTitle(chatId));
                    }
                }
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Order matters: parseIntent sets chatId, sessionType and customService, which findViews,
        // initRecyclerView, initToolbar and initSendLayout all read, so the extension items are
        // built only after customService is known.
        parseIntent();
        findViews();
        initRecyclerView();
        initToolbar();
        presenter.loadTitle();
        initSendLayout();

        // Asks any listening chat screen, this one included, to scroll to the last message;
        // onOtherEvent skips the scroll while the list holds one item or fewer.
        EventBus.getDefault().post(new NIMOtherEvent("com.ralreno.chat.list.move.to.last"));
        setRecyclerClick();
        // Observers are registered last, after the views they refresh exist.
        registerObservers();
    }

    @Override
    protected void onDestroy() {
        // Removes the three SDK observers added in onCreate.
        super.onDestroy();
        unregisterObservers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventListener(NIMRelationEvent event) {
        Bundle bundle = event.getBundle();
        // Leaving a group closes this screen only if it shows that group, while clearing the
        // record closes it whatever the session.
        switch (event.getEventType()) {
            case "com.ralreno.chat.leave.group":
                String groupId = bundle.getString("groupId");
                if (chatId.equals(groupId)) {
                    finish();
                }
                break;
            case "com.ralreno.chat.clear.record":
                finish();
                break;
        }
    }

    @Override
    protected ChatContract.ChatPresenter createPresenter2() {
        // Supplies the presenter that onCreate uses for loadTitle.
        return new ChatPresenterImpl(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NIMMessageEvent event) {
        // The single-message update runs before the session filter, so a sent message's state is
        // refreshed whichever chat it belongs to. Its sending id from the local extension is
        // dropped from the sending cache, and the adapter item is updated.
        if (event.getEventType().equals("com.ralreno.chat.message.get.one")) {//发送消息
            String messageId = (String) event.getMessage().getLocalExtension().get("messageSendingId");
            if (NIMSendingMessages.getInstance().sendingMessageMap.keySet().contains(messageId)) {
                NIMSendingMessages.getInstance().removeMessageCache(messageId);
            }
            Logger2.debug("sendMessage", "onEvent");
            messageAdapter.updateMessage(event.getMessage());
        }
        // Every other event type is handled only for this chat id.
        if (!chatId.equals(event.getSessonId())) {
            return;
        }
        switch (event.getEventType()) {
            // Queries the one message just older than the received one and checks whether it is
            // already in the list. If it is and the list is at the bottom (canScrollVertically(1)
            // is false), the whole list reloads. If it is and the list is not at the bottom, newer
            // messages are fetched. If it is not loaded, nothing refreshes. With no adapter list
            // yet, or nothing older (the session's first message), a full reload runs.
            case "com.ralreno.chat.message.receive"://接收消息
                NIMSDK.getMsgService().queryMessageListEx(event.getMessage(), QueryDirectionEnum.QUERY_OLD, 1, true)
                        .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                            @Override
                            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                                if (result != null && result.size() > 0) {
                                    if (messageAdapter.getItems() != null) {
                                        boolean contains = false;
                                        for (int i = 0; i < messageAdapter.getItems().size(); i++) {
                                            if (messageAdapter.getItems().get(i).getUuid().equals(result.get(0).getUuid())) {
                                                contains = true;
                                            }
                                        }
                                        if (contains) {
                                            // canScrollVertically(1) returning false means the
                                            // list is already at its bottom.
                                            if (!recyclerView.canScrollVertically(1)) {
                                                messagesGetter.getMessages(false);
                                            } else {
                                                messagesGetter.getNewMessages();
                                            }
                                        }
                                    } else {
                                        messagesGetter.getMessages(false);
                                    }
                                } else {
                                    // nothing older: the session's first message
                                    messagesGetter.getMessages(false);
                                }
                            }
                        });
                break;
            case "com.ralreno.chat.message.revoke":
            case "com.ralreno.chat.message.delete"://删除消息
                IMMessage message = event.getMessage();
                // Revoke and delete both only remove the message from the adapter by UUID through
                // showMessage.
                runOnUiThread(() -> showMessage(event.getMessage()));
                break;
            case "com.ralreno.chat.message.send"://发送消息
                // After a send the list reloads with the true flag.
                messagesGetter.getMessages(true);
                break;
            case "com.ralreno.chat.message.get"://显示消息
                // Rendering is queued on the UI thread with the event's list, its send flag and
                // its from/to values.
                runOnUiThread(() -> showMessages(event.getMessages(), event.isSend(), event.getFrom(), event.getTo()));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtherEvent(NIMOtherEvent event) {
        switch (event.getEventType()) {
            case "com.ralreno.chat.click.resend"://重新发送
                // The message is resent only after the user confirms in the dialog.
                CommonDialog commonDialog = new CommonDialog(ChatActivity.this);
                commonDialog.setContentText("确定重发此消息");
                commonDialog.enableCancelOnClick();
                commonDialog.setOkListener(v -> {
                    commonDialog.dismiss();
                    messageSender.resendMessage(event.getMessage());
                });
                commonDialog.show();
                break;
            case "com.ralreno.chat.list.move.to.last":
                // Both scroll calls target the last index; lists of one item or fewer are not
                // scrolled.
                if (messageAdapter.getItems().size() > 1) {
                    recyclerView.scrollToPosition(messageAdapter.getItems().size() - 1);
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(messageAdapter.getItems().size() - 1, 0);
                }
                break;
            // Removal of the conversation and the start of another chat screen both close this
            // one, which is how the static starters keep a single chat screen open.
            case "com.ralreno.chat.remove.conv":
                finish();
                break;
            case "com.ralreno.chat.start.activtiy":
                finish();
                break;
            // Call requests from elsewhere reuse the same permission-checked start paths as the
            // chooser sheet.
            case "com.ralreno.chat.send.audio_avchat":
                startAudioCall();
                break;
            case "com.ralreno.chat.send.video_avchat":
                startVideoCall();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the session id and tells the SDK that no chat is being viewed, undoing what
        // onResume set.
        ChatSessionConfig.setSessionId("");
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionHelper stays null until the first checkPermissions.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Consumed on the first onResume: it is copied and reset there, so later resumes load without
     * a starting message.
     */
    private String preMsgId = "";

    @Override
    protected void onResume() {
        super.onResume();
        // ChatSessionConfig is set from the current fields before those fields are re-read from
        // the intent below.
        ChatSessionConfig.setSessionId(chatId);
        ChatSessionConfig.setSessionType(sessionType);
        // chatId and sessionType are re-read from the intent, and then recentContact, the sender
        // and the getter are rebuilt on every resume, so they always match the intent's session.
        chatId = getIntent().getStringExtra("chatId");
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra("chatType");
        recentContact = ImChatManager.getRecentContact(chatId, sessionType);
        messageSender = new NIMMessageSender(chatId, sessionType, workId);
        messagesGetter = new NIMMessagesGetter(chatId, sessionType, customService);

        // Example: opened at message UUID X, the first resume passes X to getMessages and clears
        // preMsgId, and the next resume passes an empty id.
        String preMsgIdtemp = preMsgId;
        if (StringUtils.isNotEmpty(preMsgId)) {
            preMsgId = "";
        }
        messagesGetter.getMessages(false, preMsgIdtemp);
        // Marks this session in the SDK as the one being viewed until onPause clears it.
        NIMClient.getService(MsgService.class).setChattingAccount(chatId, sessionType);

        if (shareHandlePending) {
            // A share is sent only for the two known types, but shareHandlePending is cleared for
            // any non-empty shareType, so an unknown type is dropped after the first resume.
            if (StringUtils.isNotEmpty(shareType)) {
                if (shareType.equals("type_share_findcar")) {
                    sendFindCarShare(getIntent());
                } else if (shareType.equals("type_share_sellcar")) {
                    sendSellCarShare(getIntent());
                }
                shareHandlePending = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusChanged(NIMDownloadEvent event) {
        switch (event.getEventType()) {
            case "com.ralreno.chat.message.download.cancel":
            case "com.ralreno.chat.message.download.fail":
            case "com.ralreno.chat.message.download.success":
                // Download outcomes reload the list only for the session this screen shows,
                // compared against recentContact's contact id.
                if (event.getSessonId() != null && event.getSessonId().equals(recentContact.getContactId())) {
                    messagesGetter.getMessages(true);
                }
                break;
        }
    }

    /**
     * 发送我的车源
     */
    private void sendSellCarShare(Intent data) {

        // For a car-source share, the title becomes the text body and a map under ecar_custom
        // carries message_type "1" plus the car id, price, owner id and picture path. sell_id
        // defaults to 0, so a missing id is sent as "0".
        String sell_title = data.getStringExtra("sell_title");
        String sell_price = data.getStringExtra("sell_price");
        String sell_user_id = data.getStringExtra("sell_user_id");
        String sell_pic = data.getStringExtra("sell_pic");
        int sell_id = data.getIntExtra("sell_id", 0);

        Map ecarCustom = new HashMap();
        ecarCustom.put("message_type", "1");
        ecarCustom.put("carDes", sell_title);
        ecarCustom.put("carId", sell_id + "");
        ecarCustom.put("price", sell_price);
        ecarCustom.put("userId", sell_user_id);
        ecarCustom.put("pic_path", sell_pic);

        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("ecar_custom", ecarCustom);
        messageSender.sendTextMessage(sell_title, tempMap);
    }

    /**
     * 自定义我的寻车
     */
    private void sendFindCarCustom(Intent data) {
        // Uses the same message_type "2" as sendFindCarShare, but the owner comes from the userId
        // extra, and priceId and isSelf are added to the map.
        String find_title = data.getStringExtra("find_title");
        String find_time = data.getStringExtra("find_time");
        String find_list_title = data.getStringExtra("find_list_title");
        String findUserId = data.getStringExtra("userId");
        int find_id = data.getIntExtra("find_id", 0);

        boolean isUserSelf = data.getBooleanExtra("isUserSelf", false);

        String source = data.getStringExtra("source");
        int priceId = data.getIntExtra("priceId", 0);
        Map ecarCustom = new HashMap();
        ecarCustom.put("message_type", "2");
        ecarCustom.put("carDes", find_title);
        ecarCustom.put("expireTime", find_time);
        ecarCustom.put("priceId", priceId);
        ecarCustom.put("isSelf", isUserSelf);
        ecarCustom.put("userId", findUserId);
        ecarCustom.put("findId", find_id + "");
        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("ecar_custom", ecarCustom);
        messageSender.sendTextMessage(find_title, tempMap);
    }

    /**
     * 发送我的寻车
     */
    private void sendFindCarShare(Intent data) {

        // For a find-car share, the map holds message_type "2", the description, expiry time, id
        // and the owner from find_user_id, and the title is also the text body.
        String find_title = data.getStringExtra("find_title");
        String find_time = data.getStringExtra("find_time");
        String find_list_title = data.getStringExtra("find_list_title");
        String find_user_id = data.getStringExtra("find_user_id");
        int find_id = data.getIntExtra("find_id", 0);


        Map ecarCustom = new HashMap();
        ecarCustom.put("message_type", "2");
        ecarCustom.put("carDes", find_title);
        ecarCustom.put("expireTime", find_time);
        ecarCustom.put("findId", find_id + "");
        ecarCustom.put("userId", find_user_id);
        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("ecar_custom", ecarCustom);
        messageSender.sendTextMessage(find_title, tempMap);
    }

    void openCollection() {
        // Opens the collection picker under collectionRequestCode, with from set to chat in its
        // bundle.
        Bundle bundle = new Bundle();
        bundle.putString("chatId", chatId);
        bundle.putString("chatName", chatName);
        bundle.putString("from", "chat");
        RouteNavigator.navigateForResultWithBundle(
                "/app_ecar/main_my_collection", this, collectionRequestCode, bundle);
    }

    void openFindCarSelector() {
        // The find-car and car-source pickers receive chatId and chatName and return under their
        // own request codes.
        Bundle bundle = new Bundle();
        bundle.putString("chatId", chatId);
        bundle.putString("chatName", chatName);
        RouteNavigator.navigateForResultWithBundle(
                "/app_ecar/main_select_my_findcar", this, findCarRequestCode, bundle);
    }

    void openSellCarSelector() {
        Bundle bundle = new Bundle();
        bundle.putString("chatId", chatId);
        bundle.putString("chatName", chatName);
        RouteNavigator.navigateForResultWithBundle(
                "/app_ecar/main_select_my_carsource", this, sellCarRequestCode, bundle);
    }

    public static void startChat(Context context, SessionTypeEnum type, String contacted) {
        // Starts a normal, non-customer-service chat with no starting message.
        startChatInternal(context, contacted, type, null, false, "", "");
    }

    public static void startChatWithMessage(Context context, IMMessage msg) {
        // Opens the chat at msg, whose UUID becomes pre_msgid.
        startChatInternal(context, msg.getSessionId(), msg.getSessionType(), msg, false, "", "");
    }

    private void sendCollectionText(Intent data) {
        // For a type 4 collection, the saved text is sent as a plain text message.
        String content = data.getStringExtra("collection_content");
        messageSender.sendTextMessage(content);
    }

    void openLocationSelector() {
        // Reached only from onPermissionGranted with typeLocation.
        RouteNavigator.navigateForResult("/app_ecar/main_select_location", this, locationRequestCode);
    }

    public static void startChatInternal(Context context, String contacted, SessionTypeEnum type, IMMessage msg, boolean isCuotmService, String workId, String welcomeText) {
        // Opening a chat with oneself does nothing.
        if (TextUtils.equals(contacted, UserManager.getInstance().getUserBean().getUserId())) {
            return;
        }
        // A P2P target missing from the local user cache is fetched first behind a loading dialog.
        // Code 200 continues to the chat, and anything else shows a toast. Team chats and cached
        // users start at once.
        if (NIMSDK.getUserService().getUserInfo(contacted) == null && type == SessionTypeEnum.P2P) {
            ProgressDialogHelper.getInstance().showLoading(context);
            NIMSDK.getUserService().fetchUserInfo(new ArrayList<>(Arrays.asList(contacted))).setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                @Override
                public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                    ProgressDialogHelper.getInstance().dismissProgress();
                    if (code == 200) {
                        ChatActivity.startCustomChat(context, contacted, type, isCuotmService, workId, welcomeText, msg);
                    } else {
                        ToastHelper.showToast(context, "获取用户信息失败");
                    }
                }
            });
        } else {
            ChatActivity.startCustomChat(context, contacted, type, isCuotmService, workId, welcomeText, msg);
        }
    }

    @Override
    public void setTitle(String title) {
        // Customer-service chats always show the fixed title and ignore the given one.
        if (customService) {
            toolbar.setTitle("客服");
        } else {
            // Titles over 15 characters keep their first 6 and last 7 characters, so a
            // 20-character title shows as 6 + "..." + 7 = 16 characters. Only titles of 15 or
            // fewer are stored in chatName.
            if (title.length() > 15) {
                title = title.substring(0, 6) + "..." + title.substring(title.length() - 7);
                toolbar.setTitle(title);
            } else {
                toolbar.setTitle(title);
                this.chatName = title;
            }
        }
    }

    public static void startChatWithBundle(Context context, String contacted, SessionTypeEnum type, String shareType, Bundle bundle) {
        // Posting start.activtiy first makes an already open chat screen finish, so only the new
        // one remains.
        EventBus.getDefault().post(new NIMOtherEvent("com.ralreno.chat.start.activtiy"));
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatId", contacted);
        intent.putExtra("chatType", type);
        intent.putExtra("shareType", shareType);
        // The bundle's extras are merged after the fixed ones, so same-named keys in the bundle
        // replace chatId, chatType or shareType.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startCustomChat(Context context, String contacted, SessionTypeEnum type, boolean isCustomService, String workId, String welcomeText, IMMessage msg) {
        EventBus.getDefault().post(new NIMOtherEvent("com.ralreno.chat.start.activtiy"));
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatId", contacted);
        intent.putExtra("chatType", type);
        intent.putExtra("isCustomService", isCustomService);
        intent.putExtra("workId", workId);
        intent.putExtra("welcomeText", welcomeText);
        // pre_msgid is added only for a message with a non-empty UUID.
        if(msg!=null && StringUtils.isNotEmpty(msg.getUuid())) {
            intent.putExtra("pre_msgid", msg.getUuid());
        }
        context.startActivity(intent);
    }

    @Override
    public void showMessages(List<IMMessage> messages, boolean reload, int firstVisiableItem, int visibleItemCount) {
        // A null list only refreshes what the adapter already holds, and an empty list clears it.
        // With items, a negative third argument means a full reload that also scrolls to the last
        // message. Otherwise an insert is notified, with the third argument as start position and
        // the fourth as item count.
        if (messages == null) {
            messageAdapter.notifyDataSetChanged();
        } else {
            if (messages.size() == 0) {
                messageAdapter.setItems(new ArrayList());
                messageAdapter.notifyDataSetChanged();
            } else {
                messageAdapter.setItems(messages);
                if (firstVisiableItem < 0) {
                    messageAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new NIMOtherEvent("com.ralreno.chat.list.move.to.last"));
                } else {
                    messageAdapter.notifyItemRangeInserted(firstVisiableItem, visibleItemCount);
                }
            }
        }
    }

    @Override
    public void showMessage(IMMessage message) {
        if (message == null) {
            return;
        }
        // Removes by UUID; a null message is ignored.
        messageAdapter.removeMessage(message.getUuid());
    }

    /**
     * 收藏
     */
    private void handleCollectionResult(Intent data) {
        // A missing type defaults to 5, which matches no case, so nothing is sent.
        int type = data.getIntExtra("type_collection", 5);
        switch (type) {
            case 1:
                //1 车源
                sendSellCarShare(data);
                break;
            case 2:
                //	2 寻车
                sendFindCarShare(data);
                break;
            case 3:
                //	3 自定义寻车
                sendFindCarCustom(data);
                break;
            case 4:
                //  4  自己打的文字
                sendCollectionText(data);
                break;
            default:
                break;
        }
    }

    /**
     * 发送名片
     */
    private void sendNameCard(IMUserBean user, String position, String company) {

        // Id, nickname and avatar are set first so that the failure path still sends a card with
        // them.
        IdCardAttachment custom = new IdCardAttachment();
        custom.setUserId(user.getUserId());
        custom.setNickName(user.getUserNickName());
        custom.setHeadIcon(user.getUserHeadImg());
        NIMUserInfoGetter.getUserAndExInfo(user.getUserId(), new NIMUserInfoGetter.OnUserAndExInfoAwarded() {
            @Override
            public void onAwarded(NimUserInfo nimUserInfo, IMConvsInfoEx convsInfoEx) {
                // Fetched extended info wins, and the picker's position and company fill in only
                // when the fetched ones are empty. The company type is derived from whichever
                // company is used.
                String pos = convsInfoEx.getPosition();
                if (TextUtils.isEmpty(pos)) {
                    pos = position;
                }
                String cpy = convsInfoEx.getCompanyName();
                if (TextUtils.isEmpty(cpy)) {
                    cpy = company;
                }
                custom.setCompanyType(getCompanyType(cpy));
                custom.setCompany(cpy);
                custom.setPosition(pos);
                IMMessage customMessage = MessageBuilder.createCustomMessage(chatId, sessionType, "[名片]", custom);
                messageSender.sendIdCarMessage(customMessage);
            }

            @Override
            public void onFailed() {
                // On failure the card goes out without position, company or company type.
                IMMessage customMessage = MessageBuilder.createCustomMessage(chatId, sessionType, "[名片]", custom);
                messageSender.sendIdCarMessage(customMessage);
            }
        });
    }

    /**
     * Adapts View.OnClickListener so each extension item only implements handleClick.
     */
    abstract class ActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            handleClick(v);
        }

        public abstract void handleClick(View v);

    }

    public void startAvChat(AVChatType avChatType) {
        // Without a network a toast is shown and no call starts.
        if (!AppUtil.isNetworkAvailable(ChatActivity.this)) {
            ToastHelper.showToast(this, getResources().getString(R.string.network_is_not_available));
            return;
        }

        fetchNameAndCall(avChatType, chatId);
    }

    private void fetchNameAndCall(AVChatType avChatType, String chatId) {
        // The name is always looked up as a P2P contact, whatever this screen's sessionType.
        SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
        NIMUserNameGetter.getShowName(chatId, sessionTypeEnum, "", new NIMUserNameGetter.OnNameAwarded() {
            @Override
            public void onAwarded(String name) {
                // A found name is stored in chatName before the call; on failure the call still
                // starts with an empty name.
                chatName = name;
                launchAvChat(chatName, avChatType);
            }

            @Override
            public void onFailed() {
                launchAvChat("", avChatType);
            }
        });
    }

    private void launchAvChat(String name, AVChatType avChatType) {
        // Passes the peer id, the name and the call type's integer value to AvChatLauncher.
        AvChatLauncher.launch(ChatActivity.this, chatId, name, avChatType.getValue(), 1);
    }

    @Override
    public void onPermissionGranted() {
        // Runs the action that started the permission check, chosen by permissionType; any value
        // not listed, such as 0 from the camera item, opens the camera.
        if (permissionType == typeAudio) {
            startAvChat(AVChatType.AUDIO);
        } else if (permissionType == typeVideo) {
            startAvChat(AVChatType.VIDEO);
        } else if (permissionType == typeGroupVideo) {
            openMemberSelector();
        } else if (permissionType == typeLocation) {
            openLocationSelector();
        } else {
            goToCamera();
        }
    }

    @Override
    public void onPermissionDenied() {

    }

    @Override
    public int getPermissionsRequestCode() {
        // The request code this activity reports for permission requests; it differs from every
        // activity-result code used above.
        return 10000;
    }
}
