/*
 * Plain presenter for the change-password form. It binds three password inputs and a confirm
 * button, and enables the button only while all three fields are non-blank. On click it validates
 * the form, then posts a SetPasswordEvent on the default EventBus for ModifyPasswordWorker to
 * handle. It uses no service-supplied styling, which is why the activity picks it when
 * EcarServiceLoader returns no service.
 */
package com.ralreno.app_login.ui.modify;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.talririx.library.common.view.ToastHelper;

import com.ralreno.app_login.R;
import com.ralreno.app_login.ui.UIEvent;
import com.ralreno.app_login.ui.ViewPresenter;
import com.ralreno.app_login.view.AccountEditLayout;
import com.ralreno.app_login.view.TextChangeCallback;

import app.account.LoginNavigator;
import app.account.UserFormatUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPasswordBasic extends ViewPresenter {

    private AccountEditLayout oldPasswordLayout;
    private AccountEditLayout newPasswordLayout;
    private AccountEditLayout confirmPasswordLayout;
    private TextView confirmButton;

    /**
     * The constructor only delegates to attach, so views are bound and inputs configured as soon
     * as the presenter is created; the activity must have set its content view before this runs.
     */
    ModifyPasswordBasic(Activity activity, View rootView, Bundle savedInstanceState) {
        attach(activity, rootView, savedInstanceState);
    }

    /**
     * Validates, then submits. Each password must be 8 to 16 characters: a 7-character old
     * password shows a toast and returns before the new password is even checked. The confirmation
     * must then equal the new password exactly. Only when all three checks pass is the event
     * posted, carrying the new password before the old one.
     */
    private void bindTitleLayout() {
        if (oldPasswordLayout.getText().length() < 8 || oldPasswordLayout.getText().length() > 16) {
            ToastHelper.showToast(activity, "旧密码长度不对");
            return;
        }
        if (newPasswordLayout.getText().length() < 8 || newPasswordLayout.getText().length() > 16) {
            ToastHelper.showToast(activity, "新密码长度不对");
            return;
        }
        if (!confirmPasswordLayout.getText().equals(newPasswordLayout.getText())) {
            ToastHelper.showToast(activity, "两次密码不一致");
            return;
        }
        EventBus.getDefault().post(new SetPasswordEvent("work.set.password", newPasswordLayout.getText(), oldPasswordLayout.getText()));
    }

    /**
     * One instance is given to each of the three inputs; on any text change it re-checks every
     * field, not only the one that changed, so the button state follows the whole form.
     */
    private class InputChangeListener implements TextChangeCallback {

        @Override
        public void onTextChange(String text) {
            if (UserFormatUtils.isNotBlank(oldPasswordLayout.getText()) && UserFormatUtils.isNotBlank(
                    newPasswordLayout.getText()) && UserFormatUtils.isNotBlank(confirmPasswordLayout.getText())) {
                confirmButton.setBackground(LoginNavigator.buttonBackground(activity));
                confirmButton.setOnClickListener(v -> {
                    bindTitleLayout();
                });
            } else {
                // 退回原背景
                confirmButton.setBackgroundResource(R.drawable.shape_bg_button_login_gray);
                // Removing the click listener, not just greying the background, is what stops
                // submission while any field is blank.
                confirmButton.setOnClickListener(null);
            }
        }
    }

    private void configureInputs() {
        oldPasswordLayout.configure("旧密码", "请输入旧密码", AccountEditLayout.MODE_PASSWORD, new InputChangeListener(), null);
        newPasswordLayout.configure("新密码", "请输入新密码", AccountEditLayout.MODE_PASSWORD, new InputChangeListener(), null);
        confirmPasswordLayout.configure("确认密码", "请确认新密码", AccountEditLayout.MODE_PASSWORD, new InputChangeListener(), null);
    }

    private void setup() {
        configureInputs();
    }

    private void bindViews() {
        oldPasswordLayout = (AccountEditLayout) rootView.findViewById(R.id.layout_modify_password_old);
        newPasswordLayout = (AccountEditLayout) rootView.findViewById(R.id.layout_modify_password_input);
        confirmPasswordLayout = (AccountEditLayout) rootView.findViewById(R.id.layout_modify_password_confirm);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_confirm_button);

    }

    @Override
    public void attach(Activity activity, View rootView, Bundle savedInstanceState) {
        super.attach(activity, rootView, savedInstanceState);
        bindViews();
        setup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(UIEvent event) {

    }
}
