package com.bridevo.tool.tool;

import android.app.Application;

/**
 * Holds the Application for device lookups that take no context.
 */
public class ToolHelper {

    private static Application application;

    private static final DeviceInfo deviceInfo = new DeviceInfo();

    public static void init(Application app) {
        application = app;
    }

    /**
     * "" until init has run, or when the id can't be read.
     */
    public static String getDeviceId() {
        if (application == null) return "";
        return deviceInfo.getDeviceId(application);
    }
}
