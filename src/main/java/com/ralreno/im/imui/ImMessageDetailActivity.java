/*
 * Shows the detail of one chat message in a fragment chosen by the integer type extra, handing the
 * fragment the whole extras bundle. The toolbar offers forwarding for every type except audio.
 * Confirming builds a forward copy of the message addressed to targetId and sends it through the
 * NIM message service; on success it posts a NIMMessageEvent and closes. Send callbacks switch
 * back to the UI thread before touching the progress dialog and toasts.
 */
package com.ralreno.im.imui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.talririx.library.common.base.BaseActivity;
import cn.talririx.library.common.view.CommonDialog;
import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.common.view.ToastHelper;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.R;
import com.ralreno.im.model.nim.event.NIMMessageEvent;
import com.ralreno.im.ui.view.ToolbarHelper;
import com.ralreno.im.utils.FragmentUtils;

import org.greenrobot.eventbus.EventBus;

public class ImMessageDetailActivity extends BaseActivity{
    private int messageType = -1;
    private String sessionId;
    private long messageTime;

    ToolbarHelper toolbar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_im_message_detial_container);

        // The type must be read before initToolbar, because the toolbar decides from messageType
        // whether to add the forward button.
        messageType = getIntent().getIntExtra("type", -1);
        Bundle bundle = getIntent().getExtras();

        initToolbar();

        // A missing type (default -1) or missing extras closes the screen right after the toolbar
        // is built, before any fragment is added.
        if(messageType < 0 || bundle == null){
            finish();
            return;
        }

        // Location messages match this branch but add no fragment, so the container stays empty;
        // types outside the four listed also add nothing.
        if(MsgTypeEnum.location.getValue() == messageType) {
            // 位置

        }else if(MsgTypeEnum.text.getValue() == messageType){
            // 文字
            TextMsgDetailFragment fragment = new TextMsgDetailFragment();
            FragmentUtils.addFragment(this, R.id.frame_container, fragment, bundle);

        }else if(MsgTypeEnum.image.getValue() == messageType){
            // 图片
            ImageMsgDetailFragment fragment = new ImageMsgDetailFragment();
            FragmentUtils.addFragment(this, R.id.frame_container, fragment, bundle);

        }else if(MsgTypeEnum.audio.getValue() == messageType){
            // 语音
            AudioMsgDetailFragment fragment = new AudioMsgDetailFragment();
            FragmentUtils.addFragment(this, R.id.frame_container, fragment, bundle);
        }
    }

    void initToolbar() {
        toolbar = new ToolbarHelper(this, R.id.root_toolbar);
        toolbar.setTitle("消息");
        toolbar.setLeftClickListener(v -> finish());

        // 语音消息不显示转发按钮
        if(MsgTypeEnum.audio.getValue() == messageType){

        }else {
            toolbar.setRightImage(R.drawable.ic_act, v -> {
                showForwardConfirm();
            });
        }
    }

    private String targetId;
    private int forwardSessionType;
    private void showForwardConfirm(){
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setIconResId(R.drawable.icon_warning);
        commonDialog.setContentText("是否发送给好友？");
        commonDialog.enableCancelOnClick();
        commonDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog closes before the loading dialog opens, so only one is on
                // screen while the send runs.
                commonDialog.dismissIfShowing();
                ProgressDialogHelper.getInstance().showLoading(ImMessageDetailActivity.this);
                // Rebuilds a reference to the original message from sessionId and messageTime. The
                // forward copy is then derived from it, with targetId and forwardSessionType as
                // the destination.
                IMMessage imMessage = MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.typeOfValue(messageType), messageTime);
                final IMMessage forwardMessage = MessageBuilder.createForwardMessage(imMessage, targetId, SessionTypeEnum.typeOfValue(forwardSessionType));
                NIMSDK.getMsgService().sendMessage(forwardMessage,false)
                        .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            // Each callback hops to the UI thread before dismissing the loading
                            // dialog shown when OK was tapped and before showing its toast.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialogHelper.getInstance().dismissProgress();
                                    ToastHelper.showToast(ImMessageDetailActivity.this, "发送成功");
                                    // Listeners of NIMMessageEvent receive the send tag with
                                    // sessionId, the original conversation, not the forward
                                    // target.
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
                                    ToastHelper.showToast(ImMessageDetailActivity.this, "发送失败");
                                }
                            });
                        }

                        @Override
                        public void onException(Throwable exception) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialogHelper.getInstance().dismissProgress();
                                    ToastHelper.showToast(ImMessageDetailActivity.this, "发送失败");
                                }
                            });
                        }
                    });
            }
        });

        commonDialog.show();
    }
}
