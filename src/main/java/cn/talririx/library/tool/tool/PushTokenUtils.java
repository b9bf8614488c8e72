package cn.talririx.library.tool.tool;

import cn.talririx.library.tool.ApplicationHolder;

/**
 * The push device token from the last successful push registration, kept in the app preferences
 * so it outlives the process.
 */
public class PushTokenUtils {

    private static final String KEY_DEVICE_TOKEN = "push_device_token";

    public static void saveDeviceToken(String deviceToken) {
        PreferenceUtils.putString(ApplicationHolder.getInstance().getApplication(), KEY_DEVICE_TOKEN, deviceToken);
    }

    /** "" when no registration has succeeded. */
    public static String getDeviceToken() {
        return PreferenceUtils.getString2(ApplicationHolder.getInstance().getApplication(), KEY_DEVICE_TOKEN);
    }
}
