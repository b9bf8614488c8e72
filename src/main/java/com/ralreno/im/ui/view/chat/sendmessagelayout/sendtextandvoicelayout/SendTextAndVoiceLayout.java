/*
 * Input row that switches between a text field and the hold-to-talk RecordButton and sends typed
 * text. The constructors inflate the row; setup must follow, storing the send listener and host
 * bar, adding the host's text watcher, and wiring the switch button and the record button. Sending
 * clears the field before the listener runs, which also fires the host's watcher.
 */
package com.ralreno.im.ui.view.chat.sendmessagelayout.sendtextandvoicelayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.talririx.library.common.view.ToastHelper;

import com.ralreno.im.R;
import com.ralreno.im.ui.view.chat.sendmessagelayout.SendMessageLayout;
import com.ralreno.im.utils.chat.ChatKeyboardUtils;

/**
 * 输入框 + 录音按钮 + 切换按钮
 */
public class SendTextAndVoiceLayout extends LinearLayout {
    // 切换按钮
    private ImageView                   changeButton;
    // 编辑框
    private EditText                    messageEdit;
    // 录音按钮
    private RecordButton                recordButton;

    // 外部输入参数
    private boolean                     customerService;
    /**
     * When this is null, sendText does nothing with non-empty text and leaves it in the field.
     */
    private OnSendTextListener          sendListener;
    /**
     * Host bar; the switch button calls its hidePanels, so setup must have set it first.
     */
    private SendMessageLayout           parentLayout;

    public SendTextAndVoiceLayout(Context context) {
        super(context);
        inflateViews(context);
    }

    public SendTextAndVoiceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    public SendTextAndVoiceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
    }

    public void setup(AppCompatActivity activity,
                      boolean isCustomerService,
                      SendMessageLayout hostLayout,
                      OnSendTextListener sendTextListener,
                      RecordButton.OnRecordFinishListener onRecordFinishListener,
                      TextWatcher textWatcher,
                      LinearLayout popupLayout) {
        this.sendListener = sendTextListener;
        this.customerService = isCustomerService;
        this.parentLayout = hostLayout;

        // Added rather than replaced, so each setup call adds one more watcher.
        messageEdit.addTextChangedListener(textWatcher);

        // 绑定切换按钮
        bindChangeButton(activity, onRecordFinishListener, popupLayout);
    }

    /**
     * The host also calls this when a panel opens, so an open panel always comes with text mode.
     */
    public void showTextInput() {
        messageEdit.setVisibility(VISIBLE);
        recordButton.setVisibility(GONE);
        changeButton.setBackgroundResource(R.mipmap.png_chat_change_voice);
    }

    public void showRecordButton() {
        messageEdit.setVisibility(GONE);
        recordButton.setVisibility(VISIBLE);
        changeButton.setBackgroundResource(R.mipmap.png_chat_change_text);
    }

    /**
     * Only the exact empty string is refused with a toast; whitespace is sent as typed. The field
     * is cleared before onSend, so the listener gets the text after the field is already empty.
     */
    public void sendText() {
        if (messageEdit.getText().toString().isEmpty()) {
            Toast.makeText(getContext(), "内容为空，请输入内容再发送", Toast.LENGTH_SHORT).show();
        } else {
            if (sendListener != null) {
                String sendText = messageEdit.getText().toString();
                messageEdit.setText("");
                sendListener.onSend(sendText);
            }
        }
    }

    public interface OnSendTextListener {
        /**
         * 发送文本信息回调
         */
        void onSend(String text);
    }

    /**
     * Wires the switch click handler and initialises the record button with the host's popup, once
     * per setup.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindChangeButton(AppCompatActivity activity, RecordButton.OnRecordFinishListener onRecordFinishListener, LinearLayout popupLayout) {
        // 切换文字和语音按钮点事件
        changeButton.setOnClickListener(v -> {
            // The EditText's visibility serves as the mode flag: visible means text mode, so a
            // click moves to voice; otherwise it goes back to text and opens the keyboard. With
            // customerService true the row stays in text mode and only a toast appears.
            if (messageEdit.getVisibility() == VISIBLE) {
                // 如果输入框在显示状态
                if (customerService) {
                    // 切换到语音的时候, 如果身份是客服的,则不支持语音
                    ToastHelper.showToast(activity, "暂不支持向客服发送语音消息");
                    return;
                }
                // 显示语音按钮
                showRecordButton();
                // 隐藏键盘
                ChatKeyboardUtils.hideKeyboard(this);
                // 输入语音的时候，隐藏掉表情和更多面板
                parentLayout.hidePanels();
            } else {
                // 显示输入框
                showTextInput();
                // 唤出键盘
                ChatKeyboardUtils.showKeyboard(activity, messageEdit);
            }
        });

        // 初始化录音按钮
        recordButton.init(activity, onRecordFinishListener, popupLayout);
    }

    private void inflateViews(Context context) {
        inflate(context, R.layout.layout_send_text_and_voice, this);
        changeButton = (ImageView) findViewById(R.id.iv_send_message_change);
        messageEdit = (EditText) findViewById(R.id.et_send_message_edit);
        recordButton = (RecordButton) findViewById(R.id.tv_send_message_record);
    }

    /**
     * The host uses this field to show and hide the keyboard, to request focus and to feed the
     * emoji pages.
     */
    public EditText getMessageEditText() {
        return messageEdit;
    }
}
