/*
 * Drives a login screen with a logo header, taking the app name, logo and accent color from the
 * login config that EcarServiceLoader's service returns for the host activity. Password and
 * SMS-code modes share one layout. A mode string read by InputChangeListener decides which fields
 * enable the login button, and the submit methods check lengths before posting LoginEvents for the
 * handler. After the handler reports a sent code, onUIEvent starts a 60-second CaptchaTimer whose
 * remaining time in captchaCountdown blocks new code requests until it finishes.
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
import app.route.EcarServiceLoader;
import app.route.RouteNavigator;

import cn.talririx.library.common.base.BaseActivity;
import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.common.view.ToastHelper;

import com.ralreno.app_login.R;
import com.ralreno.app_login.view.AccountEditLayout;
import com.ralreno.app_login.view.TextChangeCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginView extends ViewPresenter {
    private Activity hostActivity;
    private ImageView bigLogo;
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
     * Read by every InputChangeListener at call time, so the mode switch alone changes which
     * fields gate the button.
     */
    private String mode = PASSWORD_MODE;
    private CountDownTimer countDownTimer;
    /**
     * Zero means no countdown is running and a code may be requested; any other value is the
     * milliseconds left at the last tick.
     */
    private long captchaCountdown = 0;

    LoginView(Activity activity, View rootView, Bundle params) {
        this.attach(activity, rootView, params);
    }

    private void bindViews() {
        bigLogo = rootView.findViewById(R.id.tv_login_big_logo);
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
     * Requires exactly 11 account characters and exactly 6 code characters. The button enables at
     * 6 or more, so for example an 8-character code still ends here with the code-error toast.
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
        // Passwords of 8 to 16 characters inclusive pass; 7 or 17 characters show the error toast
        // and nothing is posted.
        if (passwordLayout.getText().length() < 8 || passwordLayout.getText().length() > 16) {
            ToastHelper.showToast(hostActivity, "密码输入错误");
            return;
        }
        LoginEvent loginEvent = new LoginEvent(LoginEvent.PASSWORD_LOGIN_EVENT, accountLayout.getText());
        loginEvent.setPassword(passwordLayout.getText());
        EventBus.getDefault().post(loginEvent);
    }

    /**
     * Every LoginEvent is delivered here, but only the captcha-wait event, posted after the code
     * is sent, is acted on; it starts the timer built in attach.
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
     * All three fields report text changes to an InputChangeListener so the button follows the
     * current mode; CaptchaSendListener goes only to the captcha field.
     */
    private void setupInputs() {
        accountLayout.configure("账号", "请输入手机号码",
                1201, new InputChangeListener(), null);
        passwordLayout.configure("密码", "请输入密码",
                1202, new InputChangeListener(), null);
        captchaLayout.configure("验证码", "请输入短信验证码",
                1203, new InputChangeListener(), new CaptchaSendListener());
    }

    /**
     * Re-evaluates the button with a null argument, which works because the listener reads the
     * fields itself. The toggle wired here enters SMS mode, sets the message-login heading and
     * makes the register row invisible while it keeps its space.
     */
    private void showPasswordMode() {
        mode = PASSWORD_MODE;
        bigLogo.setVisibility(View.VISIBLE);
        bigText.setVisibility(View.INVISIBLE);
        passwordLayout.setVisibility(View.VISIBLE);
        captchaLayout.setVisibility(View.GONE);
        loginTypeText.setText(hostActivity.getString(R.string.str_login_captcha));
        divider.setVisibility(View.VISIBLE);
        forgetPasswordText.setVisibility(View.VISIBLE);
        forgetPasswordText.setOnClickListener(v -> FindPasswordActivity.start(hostActivity));
        trilateralLayout.setVisibility(View.GONE);
        new InputChangeListener().onTextChange(null);
        loginTypeText.setOnClickListener(v -> {
            bindTitleLayout();
            bigText.setText(hostActivity.getString(R.string.str_message_login));
            registerLayout.setVisibility(View.INVISIBLE);
        });
    }

    private void bindQqClick() {
        qqIcon.setOnClickListener(v ->
                EventBus.getDefault().post(new LoginEvent(LoginEvent.QQ_LOGIN_EVENT)));
    }

    /**
     * Registration runs through SMS-code mode, with a heading built from the config's app name;
     * the register row stays visible but its link is hidden.
     */
    private void bindRegisterClick() {
        registerText.setOnClickListener(v -> {
            bindTitleLayout();
            bigText.setText("注册"
                    .concat(EcarServiceLoader.getEcarService().getLoginConfig(hostActivity).appName)
                    .concat("账号"));
            registerLayout.setVisibility(View.VISIBLE);
            registerText.setVisibility(View.INVISIBLE);
        });
    }

    private void bindAgreementClick() {
        agreementText.setOnClickListener(v -> RouteNavigator
                .openWebPage("https://club.example/#/app/userAgreement"));
    }

    /**
     * The button starts with the disabled background before any mode is applied. The logo is the
     * config's drawable resource, loaded centered inside the image view.
     */
    private void setupViews() {
        welcomeText.setText(String.format(hostActivity.getString(R.string.str_welcome),
                EcarServiceLoader.getEcarService().getLoginConfig(hostActivity).appName));
        GlideUtils.with(hostActivity)
                .load(hostActivity.getDrawable(EcarServiceLoader.getEcarService().getLoginConfig(hostActivity).logoRes))
                .centerInside().into(bigLogo);
        loginButton.setBackground(LoginNavigator.disabledButtonBackground(hostActivity));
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
        // The timer needs captchaLayout from bindViews. The host must be a BaseActivity, or the
        // status-bar cast that follows throws ClassCastException.
        countDownTimer = new CaptchaTimer(60 * 1000, 1000);
        ((BaseActivity) activity).setDarkStatusBar(R.color.white);
    }

    /**
     * SMS-code mode hides the logo, clears the forgot-password click and re-evaluates the button
     * at once for any text already present. Its toggle returns to password mode, which
     * re-evaluates the button itself, and restores the register row and link.
     */
    private void bindTitleLayout() {
        mode = CAPTCHA_MODE;
        bigLogo.setVisibility(View.INVISIBLE);
        bigText.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.GONE);
        captchaLayout.setVisibility(View.VISIBLE);
        loginTypeText.setText("账号登录");
        divider.setVisibility(View.GONE);
        forgetPasswordText.setVisibility(View.GONE);
        forgetPasswordText.setOnClickListener(null);
        trilateralLayout.setVisibility(View.GONE);
        new InputChangeListener().onTextChange(null);
        loginTypeText.setOnClickListener(v -> {
            showPasswordMode();
            registerLayout.setVisibility(View.VISIBLE);
            registerText.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void detach() {
        super.detach();
        // Cancelling stops further ticks from updating the get-code button once the view is
        // detached.
        countDownTimer.cancel();
    }

    /**
     * The text argument is never read, so callers may pass null. Password mode needs a non-blank
     * account and password; code mode also needs a code of at least 6 characters. Otherwise the
     * disabled background is set and the click listener is removed.
     */
    private class InputChangeListener implements TextChangeCallback {
        @Override
        public void onTextChange(String text) {
            switch (mode) {
                case PASSWORD_MODE:
                    if (UserFormatUtils.isNotBlank(accountLayout.getText())
                            && UserFormatUtils.isNotBlank(passwordLayout.getText())) {
                        loginButton.setBackground(
                                LoginNavigator.confirmButtonBackground(hostActivity));
                        loginButton.setOnClickListener(v -> submitPasswordLogin());
                    } else {
                        loginButton.setBackground(LoginNavigator.disabledButtonBackground(hostActivity));
                        loginButton.setOnClickListener(null);
                    }
                    break;
                case CAPTCHA_MODE:
                    if (UserFormatUtils.isNotBlank(accountLayout.getText())
                            && UserFormatUtils.isNotBlank(captchaLayout.getText())
                            && captchaLayout.getText().length() >= 6) {
                        loginButton.setBackground(LoginNavigator.confirmButtonBackground(hostActivity));
                        loginButton.setOnClickListener(v -> submitCaptchaLogin());
                    } else {
                        loginButton.setBackground(LoginNavigator.disabledButtonBackground(hostActivity));
                        loginButton.setOnClickListener(null);
                    }
                    break;
            }
        }
    }

    /**
     * Runs 60 seconds in one-second ticks. Each tick records the time left and shows whole seconds
     * in the config's accent color; for example, 30500 ms shows "30S". Finishing zeroes the
     * counter and shows the resend text.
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
                    .getColor(EcarServiceLoader.getEcarService().getLoginConfig(hostActivity).baseAccentColor));
            captchaButton.setText(millisUntilFinished / 1000 + "S");
        }
    }

    public class CaptchaSendListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Taps during a countdown are ignored; otherwise the account length is checked before
            // the code request is posted with the phone.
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
