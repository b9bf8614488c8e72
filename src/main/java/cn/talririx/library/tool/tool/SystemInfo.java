/*
 * Static helpers that return build, screen, package and network facts. Screen values are copied
 * into static fields by initDisplayMetrics and stay zero until it is called; the other getters
 * query the system on each call.
 */
package cn.talririx.library.tool.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * <pre>
 * 获取系统信息，包括屏幕大小等信息
 * </pre>
 */
public class SystemInfo {

    public static final String NETWORK_NONE = "No_Search";
    public static final String NETWORK_WIFI = "Wifi";
    public static final String NETWORK_GPRS = "GPRS";

    /**
     * Shared by all callers and overwritten on each initDisplayMetrics call.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static float density;
    private static int screenDensityDpi;

    public static String getFingerprint() {
        return android.os.Build.FINGERPRINT;
    }

    /**
     * Reads the default display's metrics through the window service and stores width, height,
     * density and densityDpi together.
     */
    private static void loadDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        screenDensityDpi = dm.densityDpi;
    }

    public static String getRelease() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getIncremental() {
        return android.os.Build.VERSION.INCREMENTAL;
    }

    public static void initDisplayMetrics(Context context) {
        loadDisplayMetrics(context);
    }

    public static int getDensityDpi() {
        return screenDensityDpi;
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getBrandName() {
        return android.os.Build.BRAND;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static float getDensity() {
        return density;
    }

    public static int getSdkInt() {
        return android.os.Build.VERSION.SDK_INT;
    }


    /**
     * With 1080x1920 pixels, density 3.0 and 480 dpi this gives "1080,1920,3.0,480"; before
     * initialization it gives "0,0,0.0,0".
     */
    private static String describeDisplay() {
        return String.format("%s,%s,%s,%s", screenWidth, screenHeight, density, screenDensityDpi);
    }

    public static String getDisplayDescription() {
        return describeDisplay();
    }

    /**
     * Returns 0 when the package cannot be found.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        return versionCode;
    }

    /**
     * The literal "unknow" is returned only when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String versionName = "unknow";

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        return versionName;
    }

    /**
     * Wi-Fi is tested first, so when both Wi-Fi and mobile report CONNECTED the result is
     * NETWORK_WIFI; null info or any other state falls through to NETWORK_NONE.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetWorkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo gprsNetWorkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifiNetWorkInfo != null && wifiNetWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
            return NETWORK_WIFI;
        } else if (gprsNetWorkInfo != null && gprsNetWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
            return NETWORK_GPRS;
        }

        return NETWORK_NONE;
    }
}
