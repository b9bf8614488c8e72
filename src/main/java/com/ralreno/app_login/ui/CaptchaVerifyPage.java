/*
 * Runs an SMS verification screen whose title bar, status bar, accent colors and button
 * backgrounds come from the service login config and LoginNavigator. The constructor calls attach,
 * which binds views, styles the title, configures both inputs by scene, builds a 60-second
 * countdown, and darkens the status bar; detach cancels the countdown and restores the status bar.
 * User actions become CaptchaEvent posts on the default EventBus. A "ui.captcher.wait" event
 * starts the countdown, whose remainingMillis blocks repeat code requests until it finishes. The
 * input watcher enables confirm once both fields are filled and the code has at least six
 * characters.
 */
package com.ralreno.app_login.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import app.account.LoginNavigator;
import app.account.UserFormatUtils;
import app.route.EcarServiceLoader;

import cn.talririx.library.common.base.BaseActivity;
import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.tool.tool.StringUtils;

import com.ralreno.app_login.LoginConfig;
import com.ralreno.app_login.R;
import com.ralreno.app_login.view.AccountEditLayout;
import com.ralreno.app_login.view.TextChangeCallback;
import com.ralreno.app_login.view.TitleLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaptchaVerifyPage extends ViewPresenter {
    private TextView bigText;
    /**
     * Chooses the tips, the status message and the posted work action. It must be non-null,
     * because a switch on a null String throws NullPointerException.
     */
    private String scene;
    /**
     * When non-empty, this number is written into the phone field and the field is locked.
     */
    private String presetPhone;
    private TextView tipsText;
    private AccountEditLayout mobileLayout;
    private AccountEditLayout codeLayout;
    private TextView confirmButton;
    private TextView statusText;
    private CountDownTimer countDownTimer;
    /**
     * Zero means no countdown is running. Ticks store the time left, and onFinish resets it.
     */
    private long remainingMillis = 0;

    /**
     * Both fields are set before attach because its setup code reads them.
     */
    CaptchaVerifyPage(String scene,String presetPhone,Activity activity, View rootView, Bundle savedInstanceState) {
        this.scene = scene;
        this.presetPhone = presetPhone;
        attach(activity, rootView, savedInstanceState);
    }

    /**
     * The title bar background and back icon come from the service login config. The confirm
     * button starts with the disabled background before any text has been typed.
     */
    private void initTitleAndPhone() {
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.layout_title);
        titleLayout.setBackgroundResource(EcarServiceLoader.getEcarService().getLoginConfig(activity).actionbarColor);
        titleLayout.showLeftIcon(EcarServiceLoader.getEcarService().getLoginConfig(activity).backDrawableRes);
        confirmButton.setBackground(LoginNavigator.disabledButtonBackground(activity));
        bindTitleLayout();
        setupInputs();
        updateTipsText();
        checkScene();
        checkSceneKey();
        if(StringUtils.isNotEmpty(presetPhone)){
            mobileLayout.getEditText().setText(presetPhone);
            mobileLayout.getEditText().setEnabled(false);
        }
    }

    /**
     * The status line is tinted with the config's accent color and drawn at 30% opacity.
     */
    private void initViews() {
        bigText = (TextView) rootView.findViewById(R.id.tv_captcha_big_text);
        tipsText = (TextView) rootView.findViewById(R.id.tv_captcha_tips);
        mobileLayout = (AccountEditLayout) rootView.findViewById(R.id.layout_captcha_mobile);
        codeLayout = (AccountEditLayout) rootView.findViewById(R.id.layout_captcha_code);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_confirm_button);
        statusText = (TextView) rootView.findViewById(R.id.tv_captcha_status);
        statusText.setTextColor(activity.getResources().getColor(
                EcarServiceLoader.getEcarService().getLoginConfig(activity).baseAccentColor));
        statusText.setAlpha(0.3F);
    }

    /**
     * The countdown starts for every scene, but only "password.retrieve" writes a status line, and
     * it shows the phone number unmasked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(CaptchaEvent event) {
        switch (event.getAction()) {
            case "ui.captcher.wait":
                countDownTimer.start();
                switch (scene){
                    case "password.retrieve":
                        String text = "\u5df2\u5411"+mobileLayout.getText()+"\u53d1\u9001\u9a8c\u8bc1\u7801";
                        statusText.setText(text);
                        break;
                    case "_new_device":
                        break;
                    case "bind.trilateral":
                        break;
                }
                break;
        }
    }

    /**
     * Every branch, default included, sets the same title, so an unlisted scene looks the same.
     */
    private void bindTitleLayout(){
        switch(scene){
            case "password.retrieve":
                bigText.setText("\u77ed\u4fe1\u9a8c\u8bc1");
                break;
            case "_new_device":
                bigText.setText("\u77ed\u4fe1\u9a8c\u8bc1");
                break;
            case "bind.trilateral":
                bigText.setText("\u77ed\u4fe1\u9a8c\u8bc1");
                break;
            default:
                bigText.setText("\u77ed\u4fe1\u9a8c\u8bc1");
                break;
        }
    }

    private void checkSceneKey(){
        switch (scene){
            case "password.retrieve":
                break;
            case "_new_device":
                break;
            case "bind.trilateral":
                break;
        }
    }

    private void checkScene(){
        String scene = this.scene;
        switch(scene){
            case "password.retrieve":
                break;
            case "_new_device":
                break;
            case "bind.trilateral":
                break;
        }
    }

    /**
     * "password.retrieve" shows an inline tips string and "_new_device" a string resource;
     * "bind.trilateral" hides the tips. An unlisted scene keeps the layout's visibility.
     */
    private void updateTipsText(){
        String scene = this.scene;
        switch(scene){
            case "password.retrieve":
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText("\u9700\u8981\u5bf9\u60a8\u7684\u8eab\u4efd\u8fdb\u884c\u8ba4\u8bc1");
                break;
            case "_new_device":
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(R.string.message_check_tips);
                break;
            case "bind.trilateral":
                tipsText.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Separate watcher instances on both fields re-check the confirm button on either edit. Only
     * the code field gets the listener that requests a code.
     */
    private void setupInputs() {
        // 1201 and 1203 are the input modes understood by AccountEditLayout
        mobileLayout.configure(
                "\u8d26\u53f7",
                "\u8bf7\u8f93\u5165\u624b\u673a\u53f7",
                1201,
                new InputWatcher(),
                null
        );
        codeLayout.configure(
                "\u9a8c\u8bc1\u7801",
                "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801",
                1203,
                new InputWatcher(),
                new CaptchaClickListener()
        );
    }

    /**
     * Example: at 30000 ms into a countdown, a tap does nothing. Once onFinish resets
     * remainingMillis to 0, an 11-character phone posts "work.get.captcher" with that number.
     */
    public class CaptchaClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // a new code may only be requested while no countdown is running
            if(remainingMillis == 0){
                // Only the length is checked, not whether the characters are digits.
                if(mobileLayout.getText().length() != 11){
                    ToastHelper.showToast(activity,"手机号输入错误");
                    return;
                }
                EventBus.getDefault().post(new CaptchaEvent("work.get.captcher",mobileLayout.getText()));
            }
        }
    }

    /**
     * Ignores currentText and re-reads both fields on every change. Example: code "123456" with a
     * phone present enables the button. Code "12345" shows the disabled background and clears the
     * listener.
     */
    private class InputWatcher implements TextChangeCallback {
        @Override
        public void onTextChange(String currentText) {
            if (UserFormatUtils.isNotBlank(mobileLayout.getText())
                    && UserFormatUtils.isNotBlank(codeLayout.getText())
                    && codeLayout.getText().length() >= 6) {

                confirmButton.setBackground(LoginNavigator.buttonBackground(activity));
                // Each qualifying change installs a fresh listener that reads the fields at tap
                // time. A seven-character code still enables the button, but the tap only shows a
                // toast.
                confirmButton.setOnClickListener(v -> {
                    if(mobileLayout.getText().length() != 11){
                        ToastHelper.showToast(activity,"手机号输入错误");
                        return;
                    }
                    if(codeLayout.getText().length() != 6){
                        ToastHelper.showToast(activity,"验证码输入错误");
                        return;
                    }
                    // An unlisted scene passes the checks but posts nothing.
                    switch (scene){
                        case "password.retrieve":
                            EventBus.getDefault().post(new CaptchaEvent("work.check.captcha",mobileLayout.getText(),codeLayout.getText()));
                            break;
                        case "_new_device":
                            EventBus.getDefault().post(new CaptchaEvent("work.captcha.login",mobileLayout.getText(),codeLayout.getText()));
                            break;
                        case "bind.trilateral":
                            EventBus.getDefault().post(new CaptchaEvent("work.bind.relationid",mobileLayout.getText(),codeLayout.getText()));
                            break;
                    }
                });
            } else {
                // Without a listener, taps on the disabled button do nothing.
                confirmButton.setBackground(LoginNavigator.disabledButtonBackground(activity));
                confirmButton.setOnClickListener(null);
            }
        }
    }

    /**
     * The captchaButton initializer runs when the timer is built, so codeLayout must already be
     * bound; attach creates the timer after initViews.
     */
    public class CodeCountDownTimer extends CountDownTimer {
        private TextView captchaButton = (TextView) codeLayout.findViewById(R.id.tv_account_edit_get_captcha);

        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Resetting to zero lets CaptchaClickListener request a code again.
            remainingMillis = 0;
            captchaButton.setTextColor(activity.getResources().getColor(R.color.color_text_btn_default));
            captchaButton.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;
            // The label color comes from LoginConfig's accent color on each tick.
            captchaButton.setTextColor(activity.getResources().getColor(LoginConfig.getAccentColor(activity)));
            // Integer division truncates, for example 59400 ms shows "(59S)".
            String t = "(" + millisUntilFinished / 1000 + "S)重新获取";
            captchaButton.setText(t);
        }
    }

    /**
     * initViews reads rootView, so it follows super.attach, and the timer comes after initViews.
     * The activity must be a BaseActivity, or the cast that sets the dark status bar throws
     * ClassCastException.
     */
    @Override
    public void attach(Activity activity, View rootView, Bundle savedInstanceState) {
        super.attach(activity, rootView, savedInstanceState);
        initViews();
        initTitleAndPhone();
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        ((BaseActivity)activity).setDarkStatusBar(EcarServiceLoader.getEcarService().getLoginConfig(activity).actionbarColor);
    }

    /**
     * Cancelling the timer stops ticks updating views after detach. Restoring the status bar
     * undoes the color set in attach and needs the same BaseActivity cast.
     */
    @Override
    public void detach() {
        super.detach();
        countDownTimer.cancel();
        ((BaseActivity)activity).restoreStatusBarColor();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but places no call. A missing dialer
     * app is caught and only its stack trace printed.
     */
    public void callPhone(String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:"+phone);
        intent.setData(data);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}
