/*
 * Titled variant of the change-password presenter, used when EcarServiceLoader provides a service.
 * It has the same inputs, enable rule and validation as the plain presenter. The title bar colour,
 * back icon and status bar colour come from the service's login config, and the button backgrounds
 * come from LoginNavigator. Submitting posts a SetPasswordEvent on the default EventBus, which
 * ModifyPasswordWorker consumes.
 */
package com.ralreno.app_login.ui.modify;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.talririx.library.common.base.BaseActivity;
import cn.talririx.library.common.view.ToastHelper;

import com.ralreno.app_login.R;
import com.ralreno.app_login.ui.UIEvent;
import com.ralreno.app_login.ui.ViewPresenter;
import com.ralreno.app_login.view.AccountEditLayout;
import com.ralreno.app_login.view.TextChangeCallback;
import com.ralreno.app_login.view.TitleLayout;

import app.account.LoginNavigator;
import app.account.UserFormatUtils;
import app.route.EcarServiceLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPasswordWithTitle extends ViewPresenter {

    private AccountEditLayout oldPasswordLayout;
    private AccountEditLayout newPasswordLayout;
    private AccountEditLayout confirmPasswordLayout;
    private TextView confirmButton;

    ModifyPasswordWithTitle(Activity activity, View rootView, Bundle savedInstanceState) {
        attach(activity, rootView, savedInstanceState);
    }

    /**
     * The 8 to 16 character rule is checked for the old password first, then the new one; the
     * first failure shows a toast and returns without posting. The confirmation is compared with
     * equals, so case and spaces count.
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

    private class InputChangeListener implements TextChangeCallback {

        @Override
        public void onTextChange(String text) {
            if (UserFormatUtils.isNotBlank(oldPasswordLayout.getText()) && UserFormatUtils.isNotBlank(
                    newPasswordLayout.getText()) && UserFormatUtils.isNotBlank(confirmPasswordLayout.getText())) {
                // Enabled and disabled backgrounds both come from LoginNavigator here, so the
                // button follows the service's theme in either state.
                confirmButton.setBackground(LoginNavigator.confirmButtonBackground(activity));
                confirmButton.setOnClickListener(v -> {
                    bindTitleLayout();
                });
            } else {
                confirmButton.setBackground(LoginNavigator.disabledButtonBackground(activity));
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
        // Reading the login config needs getEcarService() to be non-null, which the activity
        // checks before creating this presenter.
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.layout_title);
        titleLayout.setBackgroundResource(EcarServiceLoader.getEcarService().getLoginConfig(activity).actionbarColor);
        titleLayout.showLeftIcon(EcarServiceLoader.getEcarService().getLoginConfig(activity).backDrawableRes);
        // The button starts with the disabled background because no text-change callback fires
        // until the user types.
        confirmButton.setBackground(LoginNavigator.disabledButtonBackground(activity));
    }

    @Override
    public void attach(Activity activity, View rootView, Bundle savedInstanceState) {
        // bindViews uses the activity and rootView fields, so it runs after super.attach; the
        // views must be bound before setup configures the inputs.
        super.attach(activity, rootView, savedInstanceState);
        bindViews();
        setup();
        ((BaseActivity) activity).setDarkStatusBar(EcarServiceLoader.getEcarService().getLoginConfig(activity).actionbarColor);
    }

    @Override
    public void detach() {
        // Detaching reapplies the dark status bar with the config's action bar colour, which needs
        // the service to still be available at destroy time.
        super.detach();
        ((BaseActivity) activity).setDarkStatusBar(EcarServiceLoader.getEcarService().getLoginConfig(activity).actionbarColor);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(UIEvent event) {

    }
}
