package cn.talririx.library.tool.tool;

import android.app.Application;

import cn.talririx.library.tool.ApplicationHolder;

/**
 * Gives the tool classes (DeviceInfo) the Application they read through ApplicationHolder.
 */
public class AppContextInitializer {

    public static void init(Application application) {
        ApplicationHolder.getInstance().setApplication(application);
    }
}
