/*
 * Chat input bar that combines the text and voice row, an emoji panel, an extension panel and a
 * send button, and keeps their visibility consistent. The constructors only inflate views and
 * attach the two panel toggles. setup must then supply the activity, callbacks and extension
 * items, because the click handlers read the activity. Only one panel is open at a time: opening
 * one hides the other, switches the row to text input and posts an EventBus event; closing one
 * brings back the keyboard. The text watcher decides whether the extension button or the send
 * button shows, and a keyboard-hidden callback closes both panels.
 */
package com.ralreno.im.ui.view.chat.sendmessagelayout;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralreno.im.R;
import com.ralreno.im.model.nim.event.NIMOtherEvent;
import com.ralreno.im.ui.view.chat.common.emojilayout.EmojiFragmentsLayout;
import com.ralreno.im.ui.view.chat.common.emojilayout.EmojiPageFragment;
import com.ralreno.im.ui.view.chat.sendmessagelayout.extendmodule.ExtendItem;
import com.ralreno.im.ui.view.chat.sendmessagelayout.extendmodule.ExtendLayout;
import com.ralreno.im.ui.view.chat.sendmessagelayout.sendtextandvoicelayout.RecordButton;
import com.ralreno.im.ui.view.chat.sendmessagelayout.sendtextandvoicelayout.SendTextAndVoiceLayout;
import com.ralreno.im.utils.chat.ChatKeyboardUtils;
import com.ralreno.im.utils.chat.ChatKeyboardUtils;

import keyboard.SoftKeyboardWatcher;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送消息的输入栏
 *
 */
public class SendMessageLayout extends LinearLayout {
    // 输入框+语音
    private SendTextAndVoiceLayout      textAndVoiceLayout;
    // 扩展按钮
    private ImageView                   extendButton;
    // 扩增布局
    private ExtendLayout                extendLayout;
    // 表情按钮
    private ImageView                   emojiButton;
    // 表情布局
    private EmojiFragmentsLayout        emojiLayout;
    // 发送按钮
    private TextView                    sendButton;

    // 外部传过来
    private AppCompatActivity           activity;
    /**
     * Passed on to SendTextAndVoiceLayout in initTextAndVoice; when true, that row refuses to
     * switch to voice input.
     */
    private boolean                     customerService;

    public SendMessageLayout(Context context) {
        super(context);
        initView(context);
    }

    public SendMessageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SendMessageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor, so the views exist and the buttons are bound before setup; the
     * click handlers can't work until setup stores the activity.
     */
    private void initView(Context context) {
        // 填充视图
        inflateViews(context);

        // 按钮绑定
        bindExtendButton();
        bindEmojiButton();
    }

    private void inflateViews(Context context) {
        inflate(context, R.layout.layout_send_message, this);
        textAndVoiceLayout = (SendTextAndVoiceLayout) findViewById(R.id.layout_send_text_and_voice);
        extendButton = (ImageView) findViewById(R.id.tv_send_message_extend_open);
        extendLayout = (ExtendLayout) findViewById(R.id.layout_message_extend);
        emojiButton = (ImageView) findViewById(R.id.tv_send_message_emoji_open);
        emojiLayout = (EmojiFragmentsLayout) findViewById(R.id.layout_message_emoji);
        sendButton = (TextView) findViewById(R.id.tv_send_message_send);
    }

    /**
     * Toggles the extension panel. The keyboard is hidden first and the panel change is posted 100
     * ms later on the clicked view. The keyboard-hidden listener registered in setup calls
     * hidePanels, so a panel shown before that callback fires would be closed again.
     */
    private void bindExtendButton() {
        extendButton.setOnClickListener(v -> {
            // 先收起软键盘
            ChatKeyboardUtils.hideKeyboard(activity.getWindow().getDecorView());
            // Example: panel GONE, it becomes VISIBLE and the row is forced into text mode; panel
            // VISIBLE, it becomes GONE and the keyboard opens on the message EditText. INVISIBLE
            // counts as not visible, so it is handled like GONE.
            v.postDelayed(() -> {
                // 隐藏表情选择布局
                emojiLayout.setVisibility(GONE);
                // 根据当前布局的状态来选择显示或隐藏
                if (extendLayout.getVisibility() != VISIBLE) {
                    extendLayout.setVisibility(VISIBLE);
                    textAndVoiceLayout.showTextInput();
                    // 当选项布局显示时,需要RecyclerView滑动列表底部
                    EventBus.getDefault().post(new NIMOtherEvent("com.ralreno.chat.list.move.to.last"));
                } else {
                    extendLayout.setVisibility(GONE);
                    // 隐藏扩展布局并唤出键盘
                    ChatKeyboardUtils.showKeyboard(activity, textAndVoiceLayout.getMessageEditText());
                }
            }, 100);
        });
    }

    /**
     * Same pattern as bindExtendButton with the two panels swapped; the message EditText is
     * focused before the keyboard is hidden, so it holds focus while emojis are picked.
     */
    private void bindEmojiButton() {
        emojiButton.setOnClickListener(v -> {
            // 输入框获取焦点
            textAndVoiceLayout.getMessageEditText().requestFocus();
            // 收起软键盘
            ChatKeyboardUtils.hideKeyboard(activity.getWindow().getDecorView());
            // The extension panel is always hidden first, so both panels are never visible
            // together.
            v.postDelayed(() -> {
                // 隐藏选择扩展项布局
                extendLayout.setVisibility(GONE);
                // 根据表情布局的状态来选择显示或者隐藏
                if (emojiLayout.getVisibility() != VISIBLE) {
                    emojiLayout.setVisibility(VISIBLE);
                    // 切换到文字输入
                    textAndVoiceLayout.showTextInput();
                    // 当表情布局显示时,需要RecyclerView滑动列表底部
                    EventBus.getDefault().post(new NIMOtherEvent("com.ralreno.chat.list.move.to.last"));
                } else {
                    emojiLayout.setVisibility(GONE);
                    // 隐藏表情布局并唤出键盘
                    ChatKeyboardUtils.showKeyboard(activity, textAndVoiceLayout.getMessageEditText());
                }
            }, 100);
        });
    }

    /**
     * Must run once after inflation and before the user touches the bar. activity and
     * customerService are stored first because initTextAndVoice passes both to
     * SendTextAndVoiceLayout.setup; parentLayoutForPopup is the popup the record button shows
     * while recording and must hold its tip and state views.
     */
    public void setup(AppCompatActivity activity, boolean customerService, List<ExtendItem> extendItems,
                      LinearLayout parentLayoutForPopup, SendTextAndVoiceLayout.OnSendTextListener onSendTextListener, RecordButton.OnRecordFinishListener onRecordFinishListener,
                      EmojiPageFragment.EmojiSelectListener emojiSelectListener) {
        // 外部传过来
        this.activity = activity;
        this.customerService = customerService;

        // 初始化文字和语音的控件, 并绑定发送文字和语音的回调
        initTextAndVoice(onSendTextListener, onRecordFinishListener, parentLayoutForPopup);

        // 注册键盘显示监听
        registerKeyboardListener(activity);

        // 加载扩展选项
        loadExtendItems(extendItems);

        // 设置表情布局的回调
        setEmojiListener(activity, emojiSelectListener);
    }

    /**
     * Only the hidden event is used: each time the keyboard closes, both panels are closed.
     */
    private void registerKeyboardListener(Activity activity) {
        SoftKeyboardWatcher.register(activity, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keybordHeight) {
            }

            @Override
            public void onKeyboardHidden(int keybordHeight) {
                // 当键盘收起的时候, 隐藏扩展布局/隐藏表情布局
                hidePanels();
            }
        });
    }

    /**
     * Each panel is set to GONE only if it is currently VISIBLE, so an INVISIBLE panel is left as
     * it is. SendTextAndVoiceLayout also calls this when switching to voice.
     */
    public void hidePanels() {
        if (extendLayout.getVisibility() == VISIBLE) {
            extendLayout.setVisibility(GONE);
        }
        if (emojiLayout.getVisibility() == VISIBLE) {
            emojiLayout.setVisibility(GONE);
        }
    }

    /**
     * The watcher below drives the right-hand button. Example: typing "a" hides the extension
     * button and shows send; deleting it, or sendText clearing the field after a send, brings the
     * extension button back.
     */
    private void initTextAndVoice(SendTextAndVoiceLayout.OnSendTextListener onSendTextListener, RecordButton.OnRecordFinishListener onRecordFinishListener,
                                  LinearLayout parentLayoutForPopup) {
        // 初始化文字和语音的控件, 并绑定发送文字和语音的回调
        textAndVoiceLayout.setup(activity, customerService, this, onSendTextListener, onRecordFinishListener, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // Only the exact empty string counts as empty, so a field holding only spaces still
            // shows the send button.
            @Override
            public void afterTextChanged(Editable editable) {
                // 当输入框中没有消息时, 显示选择项按钮/隐藏发送按钮
                if ("".equals(editable.toString())) {
                    extendButton.setVisibility(VISIBLE);
                    sendButton.setVisibility(GONE);
                } else {
                    // 当输入框中有信息时, 隐藏选择项按钮/显示发送按钮
                    extendButton.setVisibility(GONE);
                    sendButton.setVisibility(VISIBLE);
                }
                // The listener is set again on every edit, so sendButton gets no click handler
                // from this class until the first text change; each handler just calls sendText.
                sendButton.setOnClickListener(v -> textAndVoiceLayout.sendText());
            }
        }, parentLayoutForPopup);
    }

    /**
     * populate inflates a new grid on each call; setup calls it once.
     */
    private void loadExtendItems(List<ExtendItem> extendItems) {
        extendLayout.populate(extendItems);
    }

    /**
     * The emoji pages receive the message EditText together with the caller's selection listener.
     */
    private void setEmojiListener(AppCompatActivity activity, EmojiPageFragment.EmojiSelectListener emojiSelectListener) {
        emojiLayout.initEmojiPages(activity, textAndVoiceLayout.getMessageEditText(), emojiSelectListener);
    }

    /**
     * Collapses the bar: both panels close and the keyboard is hidden from the message EditText,
     * while text or voice mode stays as it was.
     */
    public void resetInput() {
        hidePanels();
        ChatKeyboardUtils.hideKeyboard(textAndVoiceLayout.getMessageEditText());
    }
}
