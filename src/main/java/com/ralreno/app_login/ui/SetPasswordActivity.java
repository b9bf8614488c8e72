/*
 * Password-setting screen. The starters pass a work type, and optionally the mobile number and SMS
 * captcha, as extras. onCreate sets the same layout in both branches but picks SetPasswordPage
 * when EcarServiceLoader returns a service and ResetPasswordPage otherwise. It then creates a
 * SetPasswordHandler for the work type. The helpers are resumed and detached along with the
 * activity, and a UIEvent of type "common.close" finishes it.
 */
package com.ralreno.app_login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.route.EcarServiceLoader;
import cn.talririx.library.common.base.BaseActivity;

import com.ralreno.app_login.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetPasswordActivity extends BaseActivity {

    SetPasswordHandler lifecycleHelper;

    ViewPresenter presenter;

    private String workType;

    public static void startWithWorkType(Context context, String workType) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra("workType", workType);
        context.startActivity(intent);
    }

    /**
     * onCreate reads only workType; the mobile and captcha extras remain in the intent.
     */
    public static void start(Context context, String workType, String phoneNum, String smsVerificationCode) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra("workType", workType);
        intent.putExtra("mobile", phoneNum);
        intent.putExtra("captcha", smsVerificationCode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the screen is started without the extra. The value is passed unchanged to both
        // the page and the handler.
        workType = getIntent().getStringExtra("workType");
        if (EcarServiceLoader.getEcarService() != null) {
            setContentView(R.layout.activity_account_set_password);
            this.presenter = new SetPasswordPage(workType, this, getWindow().getDecorView(), savedInstanceState);

        } else {
            setContentView(R.layout.activity_account_set_password);
            this.presenter = new ResetPasswordPage(workType, this, getWindow().getDecorView(), savedInstanceState);
        }
        this.lifecycleHelper = new SetPasswordHandler(workType, this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter and handler are detached in the same order they were created, each only if it
        // was assigned.
        if (presenter != null) {
            presenter.detach();
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.detach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.resume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(UIEvent event) {
        // Only "common.close" is handled, and as the last label it needs no break. Events of any
        // other type are ignored.
        switch (event.getType()) {
            case "common.close":
                finish();
        }

    }

}
