/*
 * Drives a login screen whose header shows the configured label as title text, switching the same
 * layout between password login and SMS-code login. A mode string shared with InputChangeListener
 * decides which fields enable the login button, and the submit methods check input lengths before
 * posting LoginEvents for the handler. When the handler reports a sent code, onUIEvent starts a
 * 60-second CaptchaTimer whose remaining time in captchaCountdown stops CaptchaSendListener from
 * requesting another code.
 */
package com.ralreno.app_login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.LoginNavigator;
import app.account.UserFormatUtils;
import app.route.RouteNavigator;

import cn.talririx.library.common.view.ToastHelper;

import com.ralreno.app_login.LoginConfig;
import com.ralreno.app_login.R;
import com.ralreno.app_login.view.AccountEditLayout;
import com.ralreno.app_login.view.TextChangeCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginTitleView extends ViewPresenter {
    private Activity hostActivity;
    private TextView titleText;
    private TextView bigText;
    private TextView welcomeText;
    private LinearLayout registerLayout;
    private TextView registerText;
    private AccountEditLayout accountLayout;
    private AccountEditLayout passwordLayout;
    private AccountEditLayout captchaLayout;
    private TextView loginButton;
    private TextView loginTypeText;
    private View divider;
    private TextView forgetPasswordText;
    private LinearLayout trilateralLayout;
    private ImageView weixinIcon;
    private ImageView qqIcon;
    private TextView agreementText;
    private static final String PASSWORD_MODE = "login.password";
    private static final String CAPTCHA_MODE = "login.captcher";
    /**
     * Starts in password mode. Every InputChangeListener reads this field when it runs, so
     * changing it changes which fields gate the login button.
     */
    private String mode = PASSWORD_MODE;
    private CountDownTimer countDownTimer;
    /**
     * Zero means no countdown is running; any other value is the milliseconds left as of the last
     * tick.
     */
    private long captchaCountdown = 0;

    LoginTitleView(Activity activity, View rootView, Bundle params) {
        this.attach(activity, rootView, params);
    }

    private void bindViews() {
        titleText = rootView.findViewById(R.id.tv_login_big_text1);
        bigText = rootView.findViewById(R.id.tv_login_big_text);
        welcomeText = rootView.findViewById(R.id.welcomestr);
        registerLayout = rootView.findViewById(R.id.layout_login_register);
        registerText = rootView.findViewById(R.id.tv_login_register);
        accountLayout = rootView.findViewById(R.id.layout_login_account);
        passwordLayout = rootView.findViewById(R.id.layout_login_password);
        captchaLayout = rootView.findViewById(R.id.layout_login_captcher);
        loginButton = rootView.findViewById(R.id.tv_login_button);
        loginTypeText = rootView.findViewById(R.id.tv_login_type);
        divider = rootView.findViewById(R.id.view_login_divide);
        forgetPasswordText = rootView.findViewById(R.id.tv_login_forget_password);
        trilateralLayout = rootView.findViewById(R.id.layout_login_trilateral);
        weixinIcon = rootView.findViewById(R.id.iv_login_weixin);
        qqIcon = rootView.findViewById(R.id.iv_login_qq);
        agreementText = rootView.findViewById(R.id.tv_login_user_agreement);
    }

    private void bindWechatClick() {
        weixinIcon.setOnClickListener(v ->
                EventBus.getDefault().post(new LoginEvent(LoginEvent.WECHAT_LOGIN_EVENT)));
    }

    /**
     * Checks lengths only: the account must be exactly 11 characters and the code exactly 6. A
     * 7-character code enables the button but is still refused here with a toast.
     */
    private void submitCaptchaLogin() {
        if (accountLayout.getText().length() != 11) {
            ToastHelper.showToast(hostActivity, "手机号输入错误");
            return;
        }
        if (captchaLayout.getText().length() != 6) {
            ToastHelper.showToast(hostActivity, "验证码输入错误");
            return;
        }
        LoginEvent loginEvent = new LoginEvent(LoginEvent.CAPTCHA_LOGIN_EVENT, accountLayout.getText());
        loginEvent.setCaptcha(captchaLayout.getText());
        EventBus.getDefault().post(loginEvent);
    }

    private void submitPasswordLogin() {
        if (accountLayout.getText().length() != 11) {
            ToastHelper.showToast(hostActivity, "手机号输入错误");
            return;
        }
        // Accepts 8 to 16 characters inclusive; for example, 7 or 17 characters show the password
        // toast and nothing is posted.
        if (passwordLayout.getText().length() < 8 || passwordLayout.getText().length() > 16) {
            ToastHelper.showToast(hostActivity, "密码输入错误");
            return;
        }
        LoginEvent loginEvent = new LoginEvent(LoginEvent.PASSWORD_LOGIN_EVENT, accountLayout.getText());
        loginEvent.setPassword(passwordLayout.getText());
        EventBus.getDefault().post(loginEvent);
    }

    /**
     * Every LoginEvent reaches this subscriber, but only the captcha-wait type is handled; it
     * starts the timer created in attach.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(LoginEvent event) {
        switch (event.getType()) {
            case LoginEvent.CAPTCHA_WAIT_EVENT:
                countDownTimer.start();
                break;
        }
    }

    /**
     * Each field gets its own InputChangeListener, so typing in any of them re-evaluates the
     * button for the current mode; only the captcha field is also given CaptchaSendListener.
     */
    private void setupInputs() {
        accountLayout.configure("账号", "请输入手机号码",
                1201, new LoginTitleView.InputChangeListener(), null);
        passwordLayout.configure("密码", "请输入密码",
                1202, new LoginTitleView.InputChangeListener(), null);
        captchaLayout.configure("验证码", "请输入短信验证码",
                1203, new LoginTitleView.InputChangeListener(), new LoginTitleView.CaptchaSendListener());
    }

    /**
     * Password mode shows the title text and the forgot-password link, and swaps the code field
     * for the password field. The toggle then switches to SMS login with its own heading and makes
     * the register row invisible while it keeps its space.
     */
    private void showPasswordMode() {
        mode = PASSWORD_MODE;
        titleText.setVisibility(View.VISIBLE);
        bigText.setVisibility(View.INVISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        captchaLayout.setVisibility(View.GONE);
        loginTypeText.setText("验证码登录");
        divider.setVisibility(View.VISIBLE);
        forgetPasswordText.setVisibility(View.VISIBLE);
        forgetPasswordText.setOnClickListener(v -> FindPasswordActivity.start(hostActivity));
        trilateralLayout.setVisibility(View.GONE);
        loginTypeText.setOnClickListener(v -> {
            bindTitleLayout();
            bigText.setText("短信登录");
            registerLayout.setVisibility(View.INVISIBLE);
        });
    }

    private void bindQqClick() {
        qqIcon.setOnClickListener(v ->
                EventBus.getDefault().post(new LoginEvent(LoginEvent.QQ_LOGIN_EVENT)));
    }

    /**
     * Registering reuses SMS-code mode. After the switch, the heading is built from the configured
     * label, the register row stays visible and only its link is hidden.
     */
    private void bindRegisterClick() {
        registerText.setOnClickListener(v -> {
            bindTitleLayout();
            bigText.setText("注册"
                    .concat(LoginConfig.getLabel())
                    .concat("账号"));
            registerLayout.setVisibility(View.VISIBLE);
            registerText.setVisibility(View.INVISIBLE);
        });
    }

    private void bindAgreementClick() {
        agreementText.setOnClickListener(v -> RouteNavigator
                .openWebPage("https://club.example/#/app/userAgreement"));
    }

    private void setupViews() {
        titleText.setText(LoginConfig.getLabel());
        welcomeText.setText(String.format(
                hostActivity.getString(R.string.str_welcome), LoginConfig.getLabel()));
        setupInputs();
        showPasswordMode();
        bindRegisterClick();
        bindQqClick();
        bindWechatClick();
        bindAgreementClick();
    }

    @Override
    public void attach(Activity activity, View rootView, Bundle params) {
        super.attach(activity, rootView, params);
        hostActivity = activity;
        bindViews();
        setupViews();
        // The timer is built last because its constructor looks up the get-code button inside
        // captchaLayout, which bindViews must already have set.
        countDownTimer = new CaptchaTimer(60 * 1000, 1000);
    }

    /**
     * Clears the forgot-password click and re-evaluates the button at once, since the code field
     * may already hold text; the listener ignores the text passed in. The toggle set here returns
     * to password mode, re-evaluates the button and restores the register row and link.
     */
    private void bindTitleLayout() {
        mode = CAPTCHA_MODE;
        titleText.setVisibility(View.INVISIBLE);
        bigText.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.GONE);
        captchaLayout.setVisibility(View.VISIBLE);
        loginTypeText.setText("账号登录");
        divider.setVisibility(View.GONE);
        forgetPasswordText.setVisibility(View.GONE);
        forgetPasswordText.setOnClickListener(null);
        trilateralLayout.setVisibility(View.GONE);
        new InputChangeListener().onTextChange(captchaLayout.getText());
        loginTypeText.setOnClickListener(v -> {
            showPasswordMode();
            new InputChangeListener().onTextChange(passwordLayout.getText());
            registerLayout.setVisibility(View.VISIBLE);
            registerText.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void detach() {
        super.detach();
        // Cancelling stops further ticks from writing to the get-code button after the view is
        // detached.
        countDownTimer.cancel();
    }

    /**
     * Ignores its text argument and reads the fields directly, so a fresh instance and one
     * attached to a field give the same result. Password mode needs a non-blank account and
     * password; code mode also needs a code of at least 6 characters.
     */
    private class InputChangeListener implements TextChangeCallback {
        @Override
        public void onTextChange(String text) {
            switch (mode) {
                case PASSWORD_MODE:
                    if (UserFormatUtils.isNotBlank(accountLayout.getText())
                            && UserFormatUtils.isNotBlank(passwordLayout.getText())) {
                        loginButton.setBackground(
                                LoginNavigator.buttonBackground(hostActivity));
                        loginButton.setOnClickListener(v -> submitPasswordLogin());
                    } else {
                        loginButton.setBackgroundResource(R.drawable.shape_bg_button_login_gray);
                        // Removing the listener makes taps do nothing while the gray background is
                        // shown.
                        loginButton.setOnClickListener(null);
                    }
                    break;
                case CAPTCHA_MODE:
                    if (UserFormatUtils.isNotBlank(accountLayout.getText())
                            && UserFormatUtils.isNotBlank(captchaLayout.getText())
                            && captchaLayout.getText().length() >= 6) {
                        loginButton.setBackground(LoginNavigator.buttonBackground(hostActivity));
                        loginButton.setOnClickListener(v -> submitCaptchaLogin());
                    } else {
                        loginButton.setBackgroundResource(R.drawable.shape_bg_button_login_gray);
                        loginButton.setOnClickListener(null);
                    }
                    break;
            }
        }
    }

    /**
     * Built for 60 seconds in one-second ticks. Each tick shows whole seconds left in the accent
     * color; for example, 59999 ms left shows "59S". Finishing resets the counter to zero and
     * offers a resend.
     */
    public class CaptchaTimer extends CountDownTimer {
        private TextView captchaButton;

        CaptchaTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            captchaButton = captchaLayout.findViewById(R.id.tv_account_edit_get_captcha);
        }

        @Override
        public void onFinish() {
            captchaCountdown = 0;
            captchaButton.setTextColor(
                    hostActivity.getResources().getColor(R.color.color_text_btn_default));
            captchaButton.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            captchaCountdown = millisUntilFinished;
            captchaButton.setTextColor(hostActivity.getResources()
                    .getColor(LoginConfig.getAccentColor(hostActivity)));
            captchaButton.setText(millisUntilFinished / 1000 + "S");
        }
    }

    public class CaptchaSendListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A tap does nothing during a countdown; otherwise an account that is not 11
            // characters gets a toast instead of a request.
            if (captchaCountdown == 0) {
                if (accountLayout.getText().length() != 11) {
                    ToastHelper.showToast(hostActivity, "手机号输入错误");
                    return;
                }
                EventBus.getDefault().post(new LoginEvent(LoginEvent.GET_CAPTCHA_EVENT, accountLayout.getText()));
            }
        }
    }
}
