/*
 * Runs an SMS verification screen: it binds a phone field, a code field and a confirm button, and
 * turns user actions into CaptchaEvent posts on the default EventBus instead of calling the
 * network itself. The constructor calls attach, which finds the views, sets the title, tips and
 * button text by scene, configures both inputs, and then builds a 60-second countdown. Tapping the
 * code field's action posts a code request. When a "ui.captcher.wait" event arrives on the main
 * thread, the countdown starts and the status line shows the masked phone. The countdown writes
 * remainingMillis, and the request listener reads it to block repeat requests.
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

import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.tool.tool.StringUtils;

import com.ralreno.app_login.R;
import com.ralreno.app_login.view.AccountEditLayout;
import com.ralreno.app_login.view.TextChangeCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaptchaConfirmPage extends ViewPresenter {
    private TextView bigText;
    /**
     * Chooses the tips visibility and which work action the confirm button posts. It must be
     * non-null, because each switch on a null String throws NullPointerException.
     */
    private String scene;
    /**
     * When non-empty, this number is written into the phone field and the field is disabled, so
     * the user cannot change it.
     */
    private String presetPhone;
    private TextView tipsText;
    private AccountEditLayout mobileLayout;
    private AccountEditLayout codeLayout;
    private TextView confirmButton;
    private TextView statusText;
    private CountDownTimer countDownTimer;
    /**
     * Zero means no countdown is running. Ticks set it to the time left, and onFinish sets it back
     * to zero.
     */
    private long remainingMillis = 0;

    /**
     * scene and presetPhone are assigned before attach because attach's setup code reads both.
     */
    CaptchaConfirmPage(String scene,String presetPhone,Activity activity, View rootView, Bundle savedInstanceState) {
        this.scene = scene;
        this.presetPhone = presetPhone;
        attach(activity, rootView, savedInstanceState);
    }

    /**
     * Needs initViews to have run, since each step here uses the bound views.
     */
    private void initTitleAndPhone() {
        bindTitleLayout();
        setupInputs();
        updateTipsText();
        checkScene();
        updateConfirmText();
        if(StringUtils.isNotEmpty(presetPhone)){
            mobileLayout.getEditText().setText(presetPhone);
            mobileLayout.getEditText().setEnabled(false);
        }
    }

    private void initViews() {
        bigText = (TextView) rootView.findViewById(R.id.tv_captcha_big_text);
        tipsText = (TextView) rootView.findViewById(R.id.tv_captcha_tips);
        mobileLayout = (AccountEditLayout) rootView.findViewById(R.id.layout_captcha_mobile);
        codeLayout = (AccountEditLayout) rootView.findViewById(R.id.layout_captcha_code);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_confirm_button);
        statusText = (TextView) rootView.findViewById(R.id.tv_captcha_status);
    }

    /**
     * ThreadMode.MAIN delivers this on the UI thread, so starting the timer and setting text here
     * are UI-thread calls. Any action other than "ui.captcher.wait" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(CaptchaEvent event) {
        switch (event.getAction()) {
            case "ui.captcher.wait":
                countDownTimer.start();
                // The status line is built from the masked form of the number currently in the
                // phone field.
                String text = "\u5df2\u5411"+ UserFormatUtils.maskPhone(mobileLayout.getText())+"\u53d1\u9001\u9a8c\u8bc1\u7801";
                statusText.setText(text);
                break;
        }
    }

    /**
     * Every branch, the default included, sets the same title, so an unlisted scene gets the same
     * heading.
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
     * The button label is the same for every scene.
     */
    private void updateConfirmText(){
        String scene = this.scene;
        switch(scene){
            case "password.retrieve":
                break;
            case "bind.trilateral":
                break;
        }
        confirmButton.setText("\u786e\u8ba4");
    }

    /**
     * Only "_new_device" shows the tips text, from a string resource. The other two listed scenes
     * hide it, and an unlisted scene leaves the layout's own visibility.
     */
    private void updateTipsText(){
        String scene = this.scene;
        switch(scene){
            case "password.retrieve":
                tipsText.setVisibility(View.GONE);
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
     * Each field gets its own watcher instance, so editing either field re-checks the confirm
     * button. Only the code field gets the click listener that requests a code.
     */
    private void setupInputs() {
        // 1201 and 1203 are the input modes understood by AccountEditLayout
        mobileLayout.configure(
                "\u8d26\u53f7",
                "\u8bf7\u8f93\u5165\u624b\u673a\u53f7",
                1201,
                new ConfirmInputWatcher(),
                null
        );
        codeLayout.configure(
                "\u9a8c\u8bc1\u7801",
                "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801",
                1203,
                new ConfirmInputWatcher(),
                new ConfirmClickListener()
        );
    }

    /**
     * Example: 42000 ms into a countdown, remainingMillis is 42000 and a tap does nothing. After
     * onFinish sets it to 0, a tap with an 11-character phone posts "work.get.captcher".
     */
    public class ConfirmClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // a new code may only be requested while no countdown is running
            if(remainingMillis == 0){
                // Only the length is checked here, not the characters.
                if(mobileLayout.getText().length() != 11){
                    ToastHelper.showToast(activity,"手机号输入错误");
                    return;
                }
                // The phone text travels in the event; CaptchaPresenter.onWorkEvent maps this
                // action to requestCaptcha.
                EventBus.getDefault().post(new CaptchaEvent("work.get.captcher",mobileLayout.getText()));
            }
        }
    }

    /**
     * Ignores currentText and re-reads both fields on every change. Example: code "12345" leaves
     * the button grey with no listener. Code "1234567" enables it, but tapping shows a toast
     * because the code length is not exactly 6.
     */
    private class ConfirmInputWatcher implements TextChangeCallback {
        @Override
        public void onTextChange(String currentText) {
            if (UserFormatUtils.isNotBlank(mobileLayout.getText())
                    && UserFormatUtils.isNotBlank(codeLayout.getText())
                    && codeLayout.getText().length() >= 6) {

                // A new click listener replaces the previous one on each qualifying change, so it
                // always reads the field text at tap time.
                confirmButton.setBackground(LoginNavigator.confirmButtonBackground(activity));
                confirmButton.setOnClickListener(v -> {
                    if(mobileLayout.getText().length() != 11){
                        ToastHelper.showToast(activity,"手机号输入错误");
                        return;
                    }
                    if(codeLayout.getText().length() != 6){
                        ToastHelper.showToast(activity,"验证码输入错误");
                        return;
                    }
                    // An unlisted scene passes both checks but posts nothing.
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
                // Clearing the listener makes taps on the grey button do nothing.
                confirmButton.setBackgroundResource(R.drawable.shape_bg_button_login_gray);
                confirmButton.setOnClickListener(null);
            }
        }
    }

    /**
     * The captchaButton initializer runs when the timer is constructed, so codeLayout must already
     * be bound; attach builds the timer after initViews for this reason.
     */
    public class ConfirmCountDownTimer extends CountDownTimer {
        private TextView captchaButton = (TextView) codeLayout.findViewById(R.id.tv_account_edit_get_captcha);

        ConfirmCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Resetting to zero lets ConfirmClickListener request a new code again.
            remainingMillis = 0;
            captchaButton.setTextColor(activity.getResources().getColor(R.color.color_text_btn_default));
            captchaButton.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;
            captchaButton.setTextColor(activity.getResources().getColor(R.color.color_text_btn_blue));
            // Integer division truncates, for example 59400 ms shows "(59S)".
            String t = "(" + millisUntilFinished / 1000 + "S)重新获取";
            captchaButton.setText(t);
        }
    }

    /**
     * initViews reads rootView, so it follows super.attach. The timer is created last because its
     * field initializer needs codeLayout.
     */
    @Override
    public void attach(Activity activity, View rootView, Bundle savedInstanceState) {
        super.attach(activity, rootView, savedInstanceState);
        initViews();
        initTitleAndPhone();
        countDownTimer = new ConfirmCountDownTimer(60000, 1000);
    }

    /**
     * Cancelling stops further ticks from updating the code button after the page is detached.
     */
    @Override
    public void detach() {
        super.detach();
        countDownTimer.cancel();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. If no
     * app handles the intent, the exception is caught and only its stack trace is printed.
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
