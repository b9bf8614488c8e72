/*
 * Drives the password entry screen for two flows chosen by pageType: "reset.captcha" after a
 * captcha check, and "set.password" for a first password. attach binds the four views, then gives
 * both inputs a watcher and fills the tips text. Each text change re-checks both inputs and
 * enables the confirm button only when both are non-blank. A click checks length and equality
 * locally, then posts a "work.set.password" UIEvent on the default EventBus for a separate handler
 * to send. Any other pageType leaves the inputs without a watcher, the tips empty and the button
 * without a listener.
 */
package com.ralreno.app_login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.account.LoginNavigator;
import app.account.UserFormatUtils;

import cn.talririx.library.common.view.ToastHelper;

import com.ralreno.app_login.R;
import com.ralreno.app_login.view.AccountEditLayout;
import com.ralreno.app_login.view.TextChangeCallback;
import com.ralreno.app_login.view.TitleLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResetPasswordPage extends ViewPresenter {

    /**
     * Selects the flow and is read by every switch here. It must be non-null, because a switch on
     * a null String throws NullPointerException.
     */
    private String pageType;
    /**
     * 提示文字
     */
    private TextView tipsView;
    /**
     * 密码输入框
     */
    private AccountEditLayout passwordInput;
    /**
     * 确认密码输入框
     */
    private AccountEditLayout confirmInput;
    /**
     * 确定按钮
     */
    private TextView confirmButton;

    ResetPasswordPage(String pageType, Activity hostActivity, View hostView, Bundle extras) {
        // Assigned before attach, because attach reaches the switches on pageType through
        // applyInitialState.
        this.pageType = pageType;
        attach(hostActivity, hostView, extras);
    }

    private void submitResetPassword() {
        // The mobile number and captcha come from the hosting activity's intent extras, not from
        // this page. They are passed on unchecked, so a missing extra travels as null.
        String mobile = activity.getIntent().getStringExtra("mobile");
        String code = activity.getIntent().getStringExtra("captcha");
        // Only lengths from 8 to 16 inclusive pass: 7 characters shows a toast and returns, 8 and
        // 16 pass, and 17 shows a toast.
        if (passwordInput.getText().length() < 8 || passwordInput.getText().length() > 16) {
            ToastHelper.showToast(activity, "\u5bc6\u7801\u8f93\u5165\u9519\u8bef");
            return;
        }
        if (!passwordInput.getText().equals(confirmInput.getText())) {
            ToastHelper.showToast(activity, "\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4");
            return;
        }
        // The four-argument form carries the mobile, the new password and the captcha, which the
        // reset flow needs downstream.
        EventBus.getDefault().post(new UIEvent("work.set.password", mobile, passwordInput.getText(), code));
    }

    private void submitSetPassword() {
        if (passwordInput.getText().length() < 8 || passwordInput.getText().length() > 16) {
            ToastHelper.showToast(activity, "\u5bc6\u7801\u957f\u5ea6\u4e0d\u5bf9");
            return;
        }
        if (!passwordInput.getText().equals(confirmInput.getText())) {
            ToastHelper.showToast(activity, "\u5bc6\u7801\u548c\u786e\u8ba4\u5bc6\u7801\u4e0d\u4e00\u81f4");
            return;
        }
        // Only the password travels here, since the set-password flow needs no mobile or captcha.
        EventBus.getDefault().post(new UIEvent("work.set.password", passwordInput.getText()));
    }

    private void bindTitleLayout() {
        switch (pageType) {
            case "reset.captcha":
            case "set.password":
                // Each input gets its own watcher instance, so typing in either one re-runs the
                // enable check.
                passwordInput.configure("\u8f93\u5165\u5bc6\u7801",
                        "\u8f93\u5165\u5bc6\u7801",
                        1202, new ResetInputWatcher(), null);
                confirmInput.configure("\u786e\u8ba4\u5bc6\u7801",
                        "\u786e\u8ba4\u5bc6\u7801",
                        1202, new ResetInputWatcher(), null);
                break;
        }
    }

    private void updateTipsText() {
        String tips = "";
        switch (pageType) {
            case "reset.captcha":
            case "set.password":
                tips = "\u5bc6\u7801\u75318-16\u4f4d\u6570\u5b57\u3001\u5b57\u6bcd\u6216\u7b26\u53f7\u7ec4\u6210\uff0c\u81f3\u5c11\u542b2\u79cd\u4ee5\u4e0a\u5b57\u7b26";
                break;

        }
        // Runs for every pageType, so an unknown type clears the tips view to the empty string.
        tipsView.setText(tips);
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        tipsView = rootView.findViewById(R.id.tv_password_tips);
        passwordInput = rootView.findViewById(R.id.layout_password_input);
        confirmInput = rootView.findViewById(R.id.layout_password_confirm);
        confirmButton = rootView.findViewById(R.id.tv_confirm_button);
    }

    private void applyInitialState() {
        // Uses the fields filled by bindViews, so it has to run after them in attach.
        bindTitleLayout();
        updateTipsText();
    }

    @Override
    public void attach(Activity hostActivity, View hostView, Bundle extras) {
        super.attach(hostActivity, hostView, extras);
        // bindViews looks up views in rootView, so it runs only after super.attach has been given
        // the host view.
        bindViews();
        applyInitialState();
    }

    @Override
    protected void applyTitle(TitleLayout titleLayout) {
        super.applyTitle(titleLayout);
        switch (pageType) {
            case "reset.captcha":
                break;
            case "set.password":
                // Skip closes this screen and continues with post-login navigation. finish only
                // schedules the close, so the navigation call after it still runs. Hiding the left
                // button leaves skip or submit as the only ways forward.
                titleLayout.showRightText("\u8df3\u8fc7", v -> {
                    activity.finish();
                    LoginNavigator.navigateAfterLogin(activity, null);
                });
                titleLayout.hideLeftButton();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(UIEvent event) {
    }

    /**
     * 密码输入监听类
     * 输入监听回调
     */
    private class ResetInputWatcher implements TextChangeCallback {
        @Override
        public void onTextChange(String text) {
            // The incoming text is ignored and both fields are read fresh, so clearing either one
            // disables the button even when the other is filled.
            if (UserFormatUtils.isNotBlank(passwordInput.getText()) && UserFormatUtils.isNotBlank(confirmInput.getText())) {
                confirmButton.setBackground(LoginNavigator.buttonBackground(activity));
                // Each qualifying change sets a new listener that replaces the previous one, so at
                // most one submit handler is attached.
                confirmButton.setOnClickListener(v -> {
                    switch (pageType) {
                        case "reset.captcha":
                            submitResetPassword();
                            break;
                        case "set.password":
                            submitSetPassword();
                            break;

                    }
                });
            } else {
                confirmButton.setBackgroundResource(R.drawable.shape_bg_button_login_gray);
                // Clicks are stopped by removing the listener; the grey background only shows the
                // state.
                confirmButton.setOnClickListener(null);
            }
        }
    }
}
