/*
 * Settings screen whose four rows all go through onClick by view id: sign out to login, change
 * password, open the terms page, or open AboutActivity. It also watches work events, so a
 * password-change success finishes the screen and logs the user out.
 */
package com.ralreno.ecar.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.account2.PayloadHolder;
import app.route.RouteNavigator;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MvpPresenter;

import com.ralreno.app_login.ui.modify.ModifyPasswordActivity;
import com.ralreno.ecar.R;
import com.ralreno.ecar.app.LogoutManager;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.ToolbarUtils;

public class SettingActivity extends BaseMvpActivity implements View.OnClickListener {

    @Override
    protected MvpPresenter createPresenter2() {
        return new MainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);



        ToolbarUtils.setupDefaultToolbar(this,"设置");

        findViewById(R.id.quit).setOnClickListener(this);
        findViewById(R.id.modify_pwd).setOnClickListener(this);
        findViewById(R.id.law).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
    }

    @Override public void onWorkEvent(Object message) {
        super.onWorkEvent(message);
        // Only a PayloadHolder whose message is exactly tag_change_password_success acts here; any
        // other event goes only to the super call.
        if (message instanceof PayloadHolder) {
            if ("tag_change_password_success".equals(
                    ((PayloadHolder) message).getMessage())) {
                finish();
                LogoutManager.logoutDefault();
            }
        }
    }

    @Override
    public void onClick(View view){
        switch(view.getId()){
            // Unlike the password-change path, this path clears user info with
            // LogoutManager.clearUserInfo rather than logoutDefault before routing to login.
            case R.id.quit://退出
                LogoutManager.clearUserInfo();
                finish();
                RouteNavigator.openLoginActivity();
                break;
            case R.id.modify_pwd://修改登录密码
                // A successful change comes back as the work event handled in onWorkEvent.
                ModifyPasswordActivity.start(this);
                break;
            case R.id.law://服务条款
                // Opens a fixed terms-page address through RouteNavigator.
                RouteNavigator.openWebPage("https://club.vendor.example/#/car/userAgreement");
                break;
            case R.id.about://关于
                startActivity(new Intent(this,AboutActivity.class));
                break;
        }
    }
}
