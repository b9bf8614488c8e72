package com.ralreno.ecar.app;

import android.app.Activity;

import app.crash.CrashHandler;
import app.push.PushManager;

import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.ralreno.account.AccountInitializer;
import com.ralreno.account.environment.EnvironmentUrls;
import com.ralreno.app_login.LoginConfig;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainActivity;
import com.ralreno.ecar.net.AuthInterceptor;
import com.ralreno.ecar.net.EnvironmentConfig;
import com.ralreno.ecar.net.HeaderInterceptor;
import com.ralreno.im.config.ImEnvironmentConfig;
import com.ralreno.im.custommessage.CustomAttachParser;
import com.ralreno.im.imui.ImChatManager;

import config.HttpConfig;
import event.BuglyUpgrader;
import netconfig.NetConfig;

/**
 * The app's Application: runs the initializers of its parts once per process.
 */
public class EcarApplication extends XTBaseApplication {

    /**
     * System property naming the backend to use instead of the production hosts, for example the
     * stand-in under stubs/backend on this machine: http://127.0.0.1:8080.
     */
    public static final String SERVER_SETTING = "ecar.server";

    @Override
    public void onCreate() {
        super.onCreate();
        initSdks(debuggable);
        HttpConfig.getInstance().addInterceptor(new HeaderInterceptor());
        HttpConfig.getInstance().addInterceptor(new AuthInterceptor());
        new CrashHandler().init(this);
        AccountInitializer.init(this);
        LoginConfig.init(this, !debuggable, new NetConfig() {
            // logging in to the app logs in to the IM too, with the token the server gives for it
            @Override
            public void onLoginSuccess(Activity activity, XTBaseBribery callback) {
                ImChatManager.loginWithSign(null);
                super.onLoginSuccess(activity, callback);
            }
        });
        // a refused login: the login screen's loading dialog closes and the user is told
        LoginConfig.setLoginListener(() -> {
            ProgressDialogHelper.getInstance().dismissProgress();
            ToastHelper.showToast(this, "登录失败");
        });
        // the IM client, logging in again with the IM login saved for the signed-in user
        ImChatManager.initNim(debuggable, MainActivity.class, R.mipmap.ic_launcher);
        useServer(System.getProperty(SERVER_SETTING));
        PushManager.getInstance().createChannel(this);
        PushManager.getInstance().register(this);
        BuglyUpgrader.getInstance().init(this);
        ImChatManager.initImSdk(this, MainActivity.class, R.mipmap.ic_launcher);
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
    }

    /**
     * The activity last created, started or resumed.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    private static void useServer(String url) {
        if (url == null) {
            return;
        }
        EnvironmentConfig.useServer(url);
        EnvironmentUrls.activeCloudApiUrl = EnvironmentUrls.activeCloudApiUrlAlias = url;
        EnvironmentUrls.activeAppApiUrl = EnvironmentUrls.activeAppApiUrlAlias = url;
        EnvironmentUrls.ecommerceApiUrl = url;
        ImEnvironmentConfig.useServer(url);
    }
}
