/*
 * Runs the same two password flows as the plain reset page, "reset.captcha" and "set.password",
 * and themes them from the login config provided by the service loader. The config sets the title
 * bar colour, the status bar, the back icon and the enabled and disabled confirm-button
 * backgrounds. attach binds the views, applies the theme with input setup and tips, then darkens
 * the status bar. detach restores the status bar, so the two calls come as a pair. On a valid
 * click the page posts a "work.set.password" UIEvent on the default EventBus, with mobile and
 * captcha from the intent for a reset, or the password alone for a first set.
 */
package com.ralreno.app_login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.account.LoginNavigator;
import app.account.UserFormatUtils;
import app.route.EcarServiceLoader;

import cn.talririx.library.common.base.BaseActivity;
import cn.talririx.library.common.view.ToastHelper;

import com.ralreno.app_login.R;
import com.ralreno.app_login.view.AccountEditLayout;
import com.ralreno.app_login.view.TextChangeCallback;
import com.ralreno.app_login.view.TitleLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetPasswordPage extends ViewPresenter {

    /**
     * Chooses the flow in every switch here. It must be non-null, because a switch on a null
     * String throws NullPointerException.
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

    SetPasswordPage(String pageType, Activity hostActivity, View hostView, Bundle extras) {
        // Set before attach, which reaches the pageType switches through applyTheme.
        this.pageType = pageType;
        attach(hostActivity, hostView, extras);
    }

    private void submitResetPassword() {
        // Both values are read from the host activity's intent extras and forwarded unchecked, as
        // null if they were never put.
        String mobile = activity.getIntent().getStringExtra("mobile");
        String code = activity.getIntent().getStringExtra("captcha");
        // The length must be from 8 to 16 inclusive. For example, "abc1234" (7 characters) shows a
        // toast and returns, and "abcd1234" (8 characters) passes.
        if (passwordInput.getText().length() < 8 || passwordInput.getText().length() > 16) {
            ToastHelper.showToast(activity, "\u5bc6\u7801\u8f93\u5165\u9519\u8bef");
            return;
        }
        // Strings are compared exactly, so "abcd1234" against "abcd1235" shows the mismatch toast
        // and nothing is posted.
        if (!passwordInput.getText().equals(confirmInput.getText())) {
            ToastHelper.showToast(activity, "\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4");
            return;
        }
        // The four-argument event carries the mobile, the new password and the captcha for the
        // reset flow.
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
        // The one-argument event carries only the password, which is all the set-password flow
        // uses.
        EventBus.getDefault().post(new UIEvent("work.set.password", passwordInput.getText()));
    }

    private void bindTitleLayout() {
        switch (pageType) {
            case "reset.captcha":
            case "set.password":
                // A separate watcher on each input means a change in either field re-runs the
                // enable check.
                passwordInput.configure("\u8f93\u5165\u5bc6\u7801",
                        "\u8f93\u5165\u5bc6\u7801",
                        1202, new PasswordInputWatcher(), null);
                confirmInput.configure("\u786e\u8ba4\u5bc6\u7801",
                        "\u786e\u8ba4\u5bc6\u7801",
                        1202, new PasswordInputWatcher(), null);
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
        // Reached for any pageType, so an unknown type leaves the tips view empty.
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
        TitleLayout titleLayout = rootView.findViewById(R.id.layout_title);
        // applyTheme runs after this and sets the same view's background to actionbarColor again,
        // so both agree.
        titleLayout.setBackgroundResource(EcarServiceLoader.getEcarService().getLoginConfig(activity).actionbarColor);

        // The button starts with the disabled background and no click listener. The watcher
        // changes both only once both fields are non-blank.
        confirmButton.setBackground(LoginNavigator.disabledButtonBackground(activity));
    }

    @Override
    public void attach(Activity hostActivity, View hostView, Bundle extras) {
        // bindViews and applyTheme look up views in rootView, so the superclass attach comes
        // first. The status-bar call after them casts hostActivity to BaseActivity, so any other
        // host throws ClassCastException.
        super.attach(hostActivity, hostView, extras);
        bindViews();
        applyTheme();
        ((BaseActivity) hostActivity).setDarkStatusBar(EcarServiceLoader.getEcarService().getLoginConfig(hostActivity).actionbarColor);
    }

    @Override
    public void detach() {
        // Undoes the status-bar colour set in attach, which again needs activity to be a
        // BaseActivity.
        super.detach();
        ((BaseActivity) activity).restoreStatusBarColor();
    }

    private void applyTheme() {
        rootView.findViewById(R.id.layout_title).setBackgroundResource(EcarServiceLoader.getEcarService().getLoginConfig(activity).actionbarColor);
        // Input configuration and tips need the fields from bindViews, which attach has already
        // run.
        bindTitleLayout();
        updateTipsText();
    }

    @Override
    protected void applyTitle(TitleLayout titleLayout) {
        super.applyTitle(titleLayout);
        switch (pageType) {
            case "reset.captcha":
                // The back icon comes from the login config, and the left button stays visible so
                // the user can go back.
                titleLayout.showLeftIcon(EcarServiceLoader.getEcarService().getLoginConfig(activity).backDrawableRes);
                break;
            case "set.password":
                // Skip is drawn in white on the themed title bar. It finishes the screen and
                // continues with post-login navigation, which still runs because finish only
                // schedules the close.
                titleLayout.showRightText("\u8df3\u8fc7", R.color.white, v -> {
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
    private class PasswordInputWatcher implements TextChangeCallback {
        @Override
        public void onTextChange(String text) {
            // The changed text is not used; both fields are re-read, so one empty field keeps the
            // button disabled.
            if (UserFormatUtils.isNotBlank(passwordInput.getText()) && UserFormatUtils.isNotBlank(confirmInput.getText())) {
                confirmButton.setBackground(LoginNavigator.confirmButtonBackground(activity));
                // A new listener replaces the previous one on each qualifying change, so a click
                // submits only once per press.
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
                // Restores the config's disabled background, and removing the listener is what
                // actually blocks clicks.
                confirmButton.setBackground(LoginNavigator.disabledButtonBackground(activity));
                confirmButton.setOnClickListener(null);
            }
        }
    }
}
