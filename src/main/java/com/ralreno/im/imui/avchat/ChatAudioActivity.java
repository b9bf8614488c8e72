/*
 * Runs a single audio call screen on top of AVChatManager. onCreate reads the extras, builds the
 * views, registers an incoming-call observer and a call-state observer, and picks the ring layout
 * or the calling layout; onDestroy unregisters both observers. Clicks go to startCall, acceptCall
 * or hangUp. startCall, hangUp, a successful accept and an accepted incoming event all end in
 * applyStatusBarColor, which switches between the two layouts by integer state. chatData is the
 * call that accept and hang-up act on, and it comes from the intent, an incoming event or a
 * successful dial.
 */
package com.ralreno.im.imui.avchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.talririx.library.common.base.BaseActivity;
import cn.talririx.library.common.view.ToastHelper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.ralreno.im.R;
import com.ralreno.im.controll.AVChatSoundPlayer;
import com.ralreno.im.receiver.PhoneCallStateObserver;
import com.ralreno.im.ui.view.ToolbarHelper;

/**
 * Audio call screen. It dials chatId or answers the call launch hands it (callData), switches
 * between the incoming and calling layouts, and listens for incoming calls and call state.
 */
public class ChatAudioActivity extends  BaseActivity implements View.OnClickListener{

    public ToolbarHelper titleBar = null;


    private TextView tvOutgoing;
    private TextView tvStopCalling;

    private String chatId;//对方ID
    private LinearLayout callingLayout;


    private LinearLayout incomingLayout;
    private TextView tvIncomingAccept;
    private TextView tvIncomingStop;

    /**
     * Starts as AUDIO, and hangUp compares it against the two video states before it stops video.
     */
    private CallStateEnum callState = CallStateEnum.AUDIO;

    /**
     * ringState 1, callingState 2, hangupState 3 and connectingState 4 are the case labels in
     * applyStatusBarColor, so changing one of these values sends its callers to a different
     * branch.
     */
    private int ringState = 1;
    private int callingState = 2;
    private int hangupState = 3;
    private int connectingState = 4;

    /**
     * Set to this activity in onCreate before stateObserver is registered, and the audio-recording
     * toast uses it.
     */
    private Context context;
    /**
     * acceptCall dereferences this field, and hangUp skips the SDK hang-up when it is null.
     */
    AVChatData chatData = null;

    /**
     * 通话状态观察者
     */
    private ChatStateAdapter stateObserver = new ChatStateAdapter() {

        @Override
        public void onCallEstablished() {
        }

        @Override
        public void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed) {
        }

        @Override
        public void onLowStorageSpaceWarning(long availableSize) {
        }

        @Override
        public void onUserJoined(String account) {
        }

        @Override
        public void onUserLeave(String account, int event) {
            // The screen closes when any remote user leaves, whatever the event code is, and
            // onDestroy then unregisters both observers.
            finish();
        }

        @Override
        public boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame) {
            // Both frame filters return true, where ChatStateAdapter returns false.
            return true;
        }

        @Override
        public boolean onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame, boolean maybeDualInput) {
            return true;
        }

        @Override
        public void onAudioRecordingCompletion(String file) {
            if (file != null && file.length() > 0) {
                String content = "音频录制已结束, 录制文件已保存至：" + file;
                Toast.makeText(context,content,Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context,"录制已结束.",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onAVRecordingCompletion(String account, String file) {
            // The detailed toast needs both a non-null account and a non-empty file; in every
            // other case the plain message is shown.
            if (account != null && file != null && file.length() > 0) {
                String content = "音视频录制已结束, 账号：" + account + " 录制文件已保存至：" + file;
                Toast.makeText(ChatAudioActivity.this,content,Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ChatAudioActivity.this,"录制已结束.",Toast.LENGTH_SHORT).show();
            }
        }
    };

    private Observer<AVChatData> incomingCallObserver;

    /**
     * True registers the observer with the SDK and false unregisters it. The same instance is
     * reused across calls.
     */
    private void observeIncomingCalls(boolean register) {
        // The observer is created on the first call so that the unregister in onDestroy passes the
        // same instance that onCreate registered.
        if (incomingCallObserver == null) incomingCallObserver = new Observer<AVChatData>() {
            @Override
            public void onEvent(AVChatData data) {
                ToastHelper.showToast(ChatAudioActivity.this,""+data.toString());
                data.getExtra();

                // A new call is not taken if PhoneCallStateObserver reports a non-IDLE state or
                // AVChatManager already has a current chat id other than 0. In that case control
                // byte 9 is sent for the new call's id, and chatData and the layout stay as they
                // were.
                if (PhoneCallStateObserver.c().a() != PhoneCallStateObserver.PhoneCallStateEnum.IDLE
                        || AVChatManager.getInstance().getCurrentChatId() != 0) {
                    AVChatManager.getInstance().sendControlCommand(data.getChatId(), (byte) 9, null);
                    return;
                }
                // Otherwise this event becomes the current call, and state 1 shows the incoming
                // layout, so the accept button answers this data.
                chatData = data;
                applyStatusBarColor(ringState);
            }
        };
        AVChatManager.getInstance().observeIncomingCall(incomingCallObserver, register);
    }

    private void observeAVChatState2(boolean enable) {
        AVChatManager.getInstance().observeAVChatState(stateObserver, enable);
    }


    private void startIncomingObserver() {
        observeIncomingCalls(true);
    }

    private void initTitleBar() {
        titleBar = new ToolbarHelper(this, R.id.root_toolbar);
        titleBar.setTitle("音视频");
        titleBar.setLeftClickListener(v -> finish());
    }

    /**
     * This must run before any applyStatusBarColor call, since that method sets the visibility of
     * the two layouts found here.
     */
    private void initViews() {
        tvOutgoing = findViewById(R.id.id_tv_outgoing);
        tvStopCalling = findViewById(R.id.id_tv_stop_calling);
        tvOutgoing.setOnClickListener(this);
        tvStopCalling.setOnClickListener(this);

        callingLayout = findViewById(R.id.id_llayout_calling);

        incomingLayout = findViewById(R.id.id_llayout_incoming);
        tvIncomingAccept = findViewById(R.id.id_tv_incoming_accept);
        tvIncomingStop = findViewById(R.id.id_tv_incoming_stop);

        tvIncomingAccept.setOnClickListener(this);
        tvIncomingStop.setOnClickListener(this);


    }

    /**
     * If the intent has no extras, getExtras returns null and the exception is caught, so chatId
     * and chatData stay null.
     */
    private void readChatId() {
        try {
            Bundle extras = getIntent().getExtras();
            chatId = extras.getString("chatId");
            chatData = (AVChatData) extras.getSerializable("callData");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 挂断
    private void hangUp() {

        // callState starts as AUDIO, so these video calls run only after callState has been set to
        // OUTGOING_VIDEO_CALLING or VIDEO.
        if (callState == CallStateEnum.OUTGOING_VIDEO_CALLING || callState == CallStateEnum.VIDEO) {
            AVChatManager.getInstance().stopVideoPreview();
            AVChatManager.getInstance().disableVideo();
        }

        // If chatData is null, for example when a dial has not reported success, the SDK hang-up
        // is skipped. RTC is still disabled and state 3 is still applied.
        if (chatData != null) {
            // All three callbacks are empty, so the steps below do not depend on the outcome of
            // the hang-up.
            AVChatManager.getInstance().hangUp2(chatData.getChatId(), new AVChatCallback<Void>() {
                @Override
                public void onSuccess(Void v) {
                }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable exception) {
                }
            });
        }

        // This pairs with the enableRtc calls in startCall and acceptCall. State 3 then hides the
        // incoming layout and shows the calling layout.
        AVChatManager.getInstance().disableRtc();
        applyStatusBarColor(hangupState);

    }


    @Override
    public void onClick(View v) {
        int vid = v.getId();

        if(vid == R.id.id_tv_outgoing){//拨号
            // chatId comes only from the intent extras. launch does not put one, so chatId is null
            // when the screen was opened through launch.
            startCall(chatId,AVChatType.AUDIO);
        }else if(vid == R.id.id_tv_stop_calling){//挂电话
            hangUp();
        }else if(vid == R.id.id_tv_incoming_accept){//接听
            // Answers the ringing call (chatData) and shows the in-call layout, whose 挂电话 ends it.
            acceptCall();
        }else if(vid == R.id.id_tv_incoming_stop){//拒绝
            // Rejecting a ringing call and ending a live one both go through hangUp, so chatData
            // decides which chat id is hung up.
            hangUp();
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_audio);

        this.context = ChatAudioActivity.this;

        // The extras are read first because chatData decides which layout applyStatusBarColor
        // shows below.
        readChatId();

        initTitleBar();

        initViews();

        // Incoming calls are observed from here until onDestroy, including while another call is
        // active; the observer itself turns such calls away.
        startIncomingObserver();

        applyStatusBarColor(chatData != null ? ringState : callingState);// 来电先显示接听UI，否则显示正在通话中的UI

        observeAVChatState2(true);

    }

    @Override
    protected void onDestroy() {
        // Both unregister calls pass the same instances that onCreate registered.
        observeAVChatState2(false);
        observeIncomingCalls(false);
        super.onDestroy();
    }

    /**
     * Handles states 1 to 4 from the fields above. Any other value changes nothing. State 4 shows
     * the calling layout.
     */
    private void applyStatusBarColor(int status) {
        switch (status) {
            case 1:// 收到呼叫
                AVChatSoundPlayer.c().a(AVChatSoundPlayer.RingerTypeEnum.RING);
                incomingLayout.setVisibility(View.VISIBLE);
                callingLayout.setVisibility(View.GONE);
                break;
            case 2://拨打电话
                incomingLayout.setVisibility(View.GONE);
                callingLayout.setVisibility(View.VISIBLE);
                break;
            // Hang-up has no layout of its own: it shows the calling layout, as states 2 and 4 do.
            case 3://挂断电话
                incomingLayout.setVisibility(View.GONE);
                callingLayout.setVisibility(View.VISIBLE);
                AVChatSoundPlayer.c().a();// 停止所有的音乐播放
                break;
            case 4: //连接中
                AVChatSoundPlayer.c().a(AVChatSoundPlayer.RingerTypeEnum.CONNECTING);
                incomingLayout.setVisibility(View.GONE);
                callingLayout.setVisibility(View.VISIBLE);
                AVChatSoundPlayer.c().a(AVChatSoundPlayer.RingerTypeEnum.CONNECTING);
                break;
            default:
                break;
        }
    }


    /**
     * onClick calls this with chatId and AVChatType.AUDIO. The option sets forceKeepCalling and
     * attaches the fixed extendMessage string to the call notification.
     */
    public void startCall(String account, AVChatType notifyType) {

        AVChatNotifyOption notifyOption = new AVChatNotifyOption();
        notifyOption.extendMessage = "extra_data";
        notifyOption.forceKeepCalling = true;

        //发起人必须要调用呼叫初始化，以初始化引擎。
        AVChatManager.getInstance().enableRtc();

        AVChatType videoType = AVChatType.VIDEO;

        AVChatManager.getInstance().call2(account, notifyType, notifyOption, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData avChatData) {
                // A dialled call sets chatData only on success; a failed or thrown call leaves it as it was.
                chatData = avChatData;
                ToastHelper.showToast(ChatAudioActivity.this,"success");
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.showToast(ChatAudioActivity.this,""+code);
                // Code 11001 gets a second, readable toast after the toast that shows the raw
                // code.
                if (code == 11001) {
                    ToastHelper.showToast(ChatAudioActivity.this,"通话不可达，对方离线状态");
                }
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(ChatAudioActivity.this,""+exception);
            }
        });
        // State 4 is applied once call2 has been issued, whichever callback runs, so the calling
        // layout is shown while the call is dialling.
        applyStatusBarColor(connectingState);
    }

    /**
     * Precondition: chatData must be non-null, from the intent or the incoming observer, or
     * getChatId throws. RTC is enabled before accept2, just as startCall enables it before call2.
     */
    private void acceptCall() {
        AVChatManager.getInstance().enableRtc();
        AVChatManager.getInstance().accept2(chatData.getChatId(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                AVChatSoundPlayer.c().a();// 停止响铃
                // Only success moves to state 2. A failure or exception shows a toast and leaves
                // the incoming layout showing.
                applyStatusBarColor(callingState);
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.showToast(ChatAudioActivity.this,""+code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(ChatAudioActivity.this,""+exception);
            }
        });
    }

    // 来电启动入口
    public static void launch(Context context, AVChatData data, String displayName, int source) {
        Intent intent = new Intent();
        intent.setClass(context, ChatAudioActivity.class);
        // The call is stored as a Serializable under "callData", the key that readChatId reads
        // back and casts to AVChatData.
        intent.putExtra("callData", data);
        // NEW_TASK lets a context that is not an Activity start this screen, and SINGLE_TOP reuses
        // an instance already on top instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
