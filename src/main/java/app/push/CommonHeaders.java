package app.push;

import android.content.Context;
import android.os.Build;

import cn.talririx.library.tool.tool.CommonUtils;

import java.util.HashMap;

/**
 * The headers that every request of the app and its web pages carry: which app, version and device
 * is asking.
 */
public class CommonHeaders {

    public static HashMap<String, String> getCommonHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", getUserAgent(null));
        headers.put("Device-Type", Build.MODEL);
        headers.put("Device-Name", Build.BRAND + " " + Build.MODEL);
        headers.put("Device-DevOsType", "android");
        headers.put("Device-DevOsVersion", Build.VERSION.RELEASE);
        headers.put("AppVersion", CommonUtils.getVersionName());
        headers.put("source", "native_app");
        return headers;
    }

    public static HashMap<String, String> getHeaders() {
        return getCommonHeaders();
    }

    public static String getUserAgent(Context context) {
        return "ZalvoLio_Android_APP;android;v" + CommonUtils.getVersionName();
    }
}
