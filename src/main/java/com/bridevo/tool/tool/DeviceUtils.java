/*
 * Static helpers that report build, screen, network and package details. Build values are read
 * fresh on every call. Screen metrics live in static fields that stay zero until initScreen copies
 * them from the default display. After that, the screen getters and getScreenInfo return that
 * stored snapshot.
 */
package com.bridevo.tool.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceUtils {
    /**
     * These four fields are shared by all callers and are zero until initScreen runs.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static float screenDensity = 0.0F;
    private static int screenDensityDpi = 0;
    /**
     * These constants hold the same strings that getNetworkType returns.
     */
    public static final String NO_NETWORK = "No_Search";
    public static final String NETWORK_WIFI = "Wifi";
    public static final String NETWORK_GPRS = "GPRS";

    public DeviceUtils() {
    }

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    private static void loadScreenMetrics(Context context) {
        WindowManager windowmanager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // The metrics are captured once per initScreen call and are not refreshed afterwards.
        windowmanager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
        screenDensityDpi = metrics.densityDpi;
    }

    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildIncremental() {
        return Build.VERSION.INCREMENTAL;
    }

    public static void initScreen(Context cxt) {
        loadScreenMetrics(cxt);
    }

    public static int getScreenDensityDpi() {
        return screenDensityDpi;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBrandName() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    private static String formatScreenInfo() {
        // Joins width, height, density and dpi with commas, e.g. 1080, 1920, 3.0 and 480 give
        // "1080,1920,3.0,480".
        return String.format("%s,%s,%s,%s", new Object[]{Integer.valueOf(screenWidth), Integer.valueOf(screenHeight), Float.valueOf(screenDensity), Integer.valueOf(screenDensityDpi)});
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static String getScreenInfo() {
        return formatScreenInfo();
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Indexes 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE.
        NetworkInfo wifi = cm.getNetworkInfo(1);
        NetworkInfo gprs = cm.getNetworkInfo(0);
        String netType = "No_Search";
        // Wi-Fi is checked first, so it wins when both are connected; if neither is connected the
        // result stays "No_Search".
        if(wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
            netType = "Wifi";
        } else if(gprs != null && gprs.getState() == NetworkInfo.State.CONNECTED) {
            netType = "GPRS";
        }

        return netType;
    }

    public static int getVersionCode(Context context) {
        // The method returns 0 when the package lookup throws NameNotFoundException.
        int versionCode = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getVersionName(Context context) {
        // This fallback is returned only when the package lookup fails; otherwise the package's
        // own versionName is returned as is.
        String versionName = "unknow";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static float getScreenDensity() {
        return screenDensity;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
