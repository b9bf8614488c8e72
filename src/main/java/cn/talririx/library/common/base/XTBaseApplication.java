/*
 * Holds the process-wide application instance, the activity seen last in the lifecycle, build
 * flags and a one-time SDK setup. onCreate stores the instance, starts the tool manager and
 * registers lifecycle callbacks. initSdks is not called here and has to be invoked separately.
 * setBuildInfo only records values in static fields.
 */
package cn.talririx.library.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.talririx.library.net.NetRequestSender;
import com.bridevo.tool.ToolManager;
import cn.talririx.library.tool.tool.AppContextInitializer;
import cn.talririx.library.tool.tool.CommonUtils;
import cn.talririx.library.tool.tool.ToolInitializer;

import component.ComponentInitializer;
import com.bridevo.logger.Logger2;
import startup.StartupHook;

public class XTBaseApplication extends Application {

    public static boolean debuggable;

    /**
     * Stays zero until setBuildInfo is called.
     */
    public static int buildChannel = 0;

    private static XTBaseApplication instance;

    static public XTBaseApplication getInstance() {
        return instance;
    }

    /**
     * The application as a Context; null until onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * Set on create, start and resume, and cleared when that activity is destroyed, so it may
     * still point to a stopped activity.
     */
    public Activity currentActivity = null;

    private static boolean initialized = false;

    /**
     * The parameter, not the static field set by setBuildInfo, is what the logger and the network
     * setup receive.
     */
    public void initSdks(boolean debuggable) {
        // Runs on every call, before the once-only guard.
        Logger2.setDebug(debuggable);

        // 已初始化且检查未通过时直接返回
        if(!CommonUtils.isMainProcess(this)){
            if(initialized){
                return;
            }
        }
        // In any process the chain below runs only while the flag is false. The flag is set only
        // after every step returns, so if one step throws, the next call starts again from the
        // first step.
        if (!initialized) {
            ToolInitializer.init(this);
            StartupHook.run();

            new ComponentInitializer().init(this);

            //网络请求初始化
            NetRequestSender.initNetwork(this, debuggable);
            AppContextInitializer.init(this);

            initialized = true;
        }
    }

    public static void setBuildInfo(boolean debuggable, int channel) {
        XTBaseApplication.debuggable = debuggable;
        XTBaseApplication.buildChannel = channel;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before anything else so that getInstance and getContext work during the setup
        // that follows.
        instance = this;

        ToolManager.getInstance().init(this);

        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Compared by identity, so destroying an older activity leaves a newer current one
                // in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }
}
