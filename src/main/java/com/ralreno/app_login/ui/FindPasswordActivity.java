/*
 * Shows the find-password layout with a back button in the title. It then immediately starts
 * CaptchaActivity with work type "password.retrieve" and calls onBackPressed. As a result, this
 * screen is only passed through on the way to the captcha step.
 */
package com.ralreno.app_login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.talririx.library.common.base.BaseActivity;

import com.ralreno.app_login.R;
import com.ralreno.app_login.view.TitleLayout;

public class FindPasswordActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FindPasswordActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_find_password);

        // The confirm button's listener is empty, so a click does nothing.
        findViewById(R.id.tv_confirm_button).setOnClickListener(v -> {
        });

        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.layout_title);
        titleLayout.showBackButton(this);

        CaptchaActivity.start(this, "password.retrieve");
        onBackPressed();
    }
}
