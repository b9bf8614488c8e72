/*
 * Reusable labelled input row for the login screens. Inflating its layout binds a label, the
 * EditText, a right-hand button area holding a captcha button or delete icon, and a divider.
 * configure sets the label, hint and mode; the mode picks the input type, the visible right-hand
 * control and a maximum length, and configure attaches an EditTextWatcher carrying the caller's
 * callback. Focus changes update label visibility and divider colour, and a tap anywhere in the
 * container moves focus to the EditText.
 */
package com.ralreno.app_login.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.app_login.LoginConfig;
import com.ralreno.app_login.R;

import app.account.UserFormatUtils;

public class AccountEditLayout extends LinearLayout {

    public static final int MODE_NUMBER = 1201;
    public static final int MODE_PASSWORD = 1202;
    public static final int MODE_CAPTCHA = 1203;
    /**
     * 提示文案控件
     */
    private TextView tipsView;
    /**
     * 控制密码可见不可见的控件
     */
    private TextView hideView;
    /**
     * 整体的container
     */
    private RelativeLayout container;
    /**
     * 输入框控件
     */
    private EditText editText;
    /**
     * 右侧是否有按钮(清空/获取验证码)
     */
    private RelativeLayout buttonLayout;
    /**
     * 右侧获取验证码按钮
     */
    private TextView captchaButton;
    /**
     * 右侧清空图标
     */
    private ImageView deleteIcon;
    /**
     * 底部分割线
     */
    private View dividerView;

    public AccountEditLayout(Context context) {
        super(context);
        init();
        setupFocus();
    }

    public AccountEditLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        setupFocus();

    }

    public AccountEditLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        setupFocus();

    }

    /**
     * Losing focus with empty text hides the label; every other case shows it. The divider takes
     * the configured accent colour while focused, black when unfocused with non-blank text, and
     * grey when unfocused and blank.
     */
    private void init() {
        View root = inflate(getContext(), R.layout.layout_account_edit, this);
        bindViews(root);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && editText.getText().length() == 0) {
                tipsView.setVisibility(View.INVISIBLE);
            } else {
                tipsView.setVisibility(View.VISIBLE);
            }
            if (hasFocus) {
                dividerView.setBackgroundResource(LoginConfig.getAccentColor(getContext()));
            } else if (UserFormatUtils.isNotBlank(editText.getText().toString())) {
                dividerView.setBackgroundResource(R.color.color_line_edit_black);
            } else {
                dividerView.setBackgroundResource(R.color.color_line_edit_gray);
            }
        });
    }

    private void bindViews(View root) {
        tipsView = (TextView) root.findViewById(R.id.tv_account_edit_tips);
        hideView = (TextView) root.findViewById(R.id.tv_account_password_hide);
        container = (RelativeLayout) root.findViewById(R.id.layout_account_edit_container);
        editText = (EditText) root.findViewById(R.id.tv_account_edit_edit);
        buttonLayout = (RelativeLayout) root.findViewById(R.id.layout_account_edit_button);
        captchaButton = (TextView) root.findViewById(R.id.tv_account_edit_get_captcha);
        deleteIcon = (ImageView) root.findViewById(R.id.iv_account_edit_delete_password);
        dividerView = (View) root.findViewById(R.id.view_account_edit_divide);
    }

    /**
     * Clears existing text first, then applies the mode. Numbers get a numeric keyboard and max
     * length 11. Passwords get a masked text field with the delete icon and max length 16.
     * Captchas get a numeric field, with the button area wired to onClickListener, and max length
     * 6. Any other mode value leaves the controls as they are and uses 16. The length, mode and
     * views are then handed to EditTextWatcher together with inputChangeListener.
     */
    public void configure(String tips, String hint, int mode, TextChangeCallback inputChangeListener,
            OnClickListener onClickListener) {
        editText.setText("");
        tipsView.setText(tips);
        int maxLength;
        editText.setHint(hint);
        switch (mode) {
            case MODE_NUMBER:
                buttonLayout.setVisibility(INVISIBLE);
                captchaButton.setVisibility(INVISIBLE);
                deleteIcon.setVisibility(INVISIBLE);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                maxLength = 11;
                break;
            case MODE_PASSWORD:
                buttonLayout.setVisibility(INVISIBLE);
                captchaButton.setVisibility(INVISIBLE);
                deleteIcon.setVisibility(VISIBLE);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // In password mode, a click on the button area clears the field; the
                // onClickListener argument is used only in captcha mode.
                buttonLayout.setOnClickListener(v -> {
                    editText.setText("");
                });
                maxLength = 16;
                break;
            case MODE_CAPTCHA:
                buttonLayout.setVisibility(VISIBLE);
                deleteIcon.setVisibility(INVISIBLE);
                captchaButton.setVisibility(VISIBLE);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                buttonLayout.setOnClickListener(onClickListener);
                maxLength = 6;
                break;
            default:
                maxLength = 16;
        }
        editText.addTextChangedListener(
                new EditTextWatcher(maxLength, mode, tipsView, buttonLayout,
                        editText, dividerView, inputChangeListener));
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the current text as a String; the presenters use it for their length checks and
     * comparisons.
     */
    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Each constructor calls this after init because it needs container to be bound. The click
     * makes the EditText focusable before requesting focus.
     */
    private void setupFocus() {
        container.setOnClickListener(v -> {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        });
    }

}
