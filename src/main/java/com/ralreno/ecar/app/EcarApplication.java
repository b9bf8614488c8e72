package com.ralreno.ecar.app;

import android.app.Activity;

import app.crash.CrashHandler;

import cn.talririx.library.common.base.XTBaseApplication;

import config.HttpConfig;
import netconfig.NetConfig;

import com.ralreno.account.AccountInitializer;
import com.ralreno.account.environment.EnvironmentUrls;
import com.ralreno.app_login.LoginConfig;
import com.ralreno.ecar.net.AuthInterceptor;
import com.ralreno.ecar.net.EnvironmentConfig;
import com.ralreno.ecar.net.HeaderInterceptor;
import com.ralreno.im.config.ImEnvironmentConfig;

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
        LoginConfig.init(this, !debuggable, new NetConfig());
        useServer(System.getProperty(SERVER_SETTING));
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
