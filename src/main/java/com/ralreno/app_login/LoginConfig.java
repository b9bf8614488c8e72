/*
 * Holds the login module's static settings and its one-time setup. init stores the network config,
 * switches EnvironmentConfig, configures logging, registers interceptors with the shared
 * HttpConfig, starts NetRequestSender and finally marks the module initialized. checkInitialized
 * lets other code fail early when init has not run. The colour getters prefer the login config
 * supplied by EcarServiceLoader's service and fall back to local defaults. All state is static and
 * shared across the process.
 */
package com.ralreno.app_login;

import android.content.Context;

import com.ralreno.account.environment.EnvironmentConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.bridevo.logger.LogConfig;
import app.route.EcarServiceLoader;
import config.HttpConfig;
import netconfig.NetConfig;
import okhttp3.Interceptor;
import cn.talririx.library.net.NetRequestSender;

public class LoginConfig {

    private static String label = "示例";
    private static int accentColor = R.color.colorAccent;
    /**
     * Copied from accentColor's initial value when the class loads, so a later setAccentColor does
     * not change it.
     */
    private static int confirmColor = accentColor;
    private static NetConfig netConfig;
    /**
     * Set only as the last step of init; read by checkInitialized.
     */
    private static boolean initialized = false;
    private static LoginListener loginListener;

    /**
     * 初始化登录模块
     *
     * @param context    上下文
     * @param isProduct  环境开关，交给 EnvironmentConfig
     * @param netConfig  网络配置
     * @param netModules 额外添加的网络拦截器
     */
    public static void init(final Context context, boolean isProduct, NetConfig netConfig, Interceptor... netModules) {
        LoginConfig.netConfig = netConfig;

        EnvironmentConfig.switchEnvironment(isProduct);
        LogConfig.configure(true, 4000, "demoapp", "demoapp_login_");
        // LogInterceptor is registered only when isProduct is false, and it is registered before
        // any interceptors the caller supplies.
        if (!isProduct) {
            HttpConfig.getInstance().addInterceptor(new LogInterceptor());
        }

        // The varargs array is null only when a caller passes an explicit null; an empty array
        // adds nothing.
        if (netModules != null && netModules.length > 0) {
            for (Interceptor item : netModules) {
                HttpConfig.getInstance().addInterceptor(item);
            }
        }
        NetRequestSender.initNetwork(context, true);

        initialized = true;
    }

    public static int getConfirmColor(Context context) {
        // A non-null login config from the service overrides the local confirmColor.
        if (EcarServiceLoader.getEcarService().getLoginConfig(context) != null) {
            return EcarServiceLoader.getEcarService().getLoginConfig(context).confirmColor;
        }
        return confirmColor;
    }

    public static NetConfig getNetConfig() {
        return netConfig;
    }

    public static String getLabel() {
        return label;
    }

    public static int getAccentColor(Context context) {
        // The accent colour is chosen the same way: the service's baseAccentColor wins, and the
        // static accentColor is the fallback.
        if (EcarServiceLoader.getEcarService().getLoginConfig(context) != null) {
            return EcarServiceLoader.getEcarService().getLoginConfig(context).baseAccentColor;
        }

        return accentColor;
    }
  
    public static void setAccentColor(int accentColor) {
        LoginConfig.accentColor = accentColor;
    }

    public static void setLabel(String label) {
        LoginConfig.label = label;
    }


    /**
     * A missing init is signalled by throwing NullPointerException rather than returning a flag.
     */
    public static void checkInitialized() {
        if (!initialized) {
            throw new NullPointerException("login module net config has to be initialized!");
        }
    }

    /**
     * Optional: told when a login request fails (LoginEventHandler); null when nobody listens.
     */
    public static LoginListener getLoginListener() {
        return loginListener;
    }

    public static void setLoginListener(LoginListener loginListener) {
        LoginConfig.loginListener = loginListener;
    }

    public interface LoginListener {
        void onLoginFailed();
    }

    /**
     * Retained only in source (RetentionPolicy.SOURCE), so it is absent from compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface LoginService {
    }

}
