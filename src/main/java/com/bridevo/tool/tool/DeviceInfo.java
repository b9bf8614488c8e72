/*
 * Collects device, locale, network and app details and caches each one in an instance field. Each
 * getter fills its field on first use and returns the stored value after that. An empty string or
 * zero means not yet known, so a lookup that yields an empty or zero result is retried on the next
 * call. The device id, network type, status bar height and app version lookups read the
 * Application held by the ToolManager singleton, so ToolManager.init must have run before they are
 * called.
 */
package com.bridevo.tool.tool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.bridevo.tool.ToolManager;

import java.util.Locale;
import java.util.TimeZone;

class DeviceInfo {

    private String timeZoneId = "";
    private String country = "";
    private String language = "";
    private String model = "";
    private int sdkInt = 0;
    private String deviceId = "";
    private String versionName = "";
    private String networkType = "";
    private int statusBarHeight = 0;
    private String sdkVersion = "";

    protected DeviceInfo() {

    }

    /**
     * 返回设备码
     *
     * @return 设备码
     */
    @SuppressLint("HardwareIds")
    String getDeviceId(Context context) {
        // A non-empty cached id is returned at once.
        if (!StringUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        try {
            // The service comes from the ToolManager Application while the permission is checked
            // against the passed context; a null Application throws here, the catch returns "" and
            // nothing is cached, so the next call tries again.
            TelephonyManager tm = (TelephonyManager) ToolManager.getInstance().getApplication().getSystemService(Context.TELEPHONY_SERVICE);

            if (tm != null && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceId = tm.getDeviceId();
            }

            // A null id and this fixed zero-digit id both become the same placeholder, so the id
            // cached after a completed pass is never null.
            if ("000000000000000".equals(deviceId)) {
                deviceId = "ThisIsaEmulator";
            }
            if (deviceId == null) {
                deviceId = "ThisIsaEmulator";
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The field is left as it was, so a failed lookup is retried on the next call.
            return "";
        }

        return deviceId;
    }

    protected String getCountry2() {
        if (StringUtils.isEmpty(country)) {
            // The country code is lowercased, e.g. "US" becomes "us"; the language code below is
            // stored as Locale returns it.
            country = Locale.getDefault().getCountry().toLowerCase();
        }
        return country;
    }

    protected String getModel() {
        if (StringUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        return model;
    }

    protected String getLanguage2() {
        if (StringUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    protected String getNetworkType() {
        if (!StringUtils.isEmpty(networkType)) {
            return networkType;
        }
        ConnectivityManager connectMgr = (ConnectivityManager) ToolManager.getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nMobNetInfo = connectMgr.getActiveNetworkInfo();
        // With no active network the still-empty value is returned and nothing is cached.
        if (null == nMobNetInfo) {
            return networkType;
        }
        // Mobile subtypes map to fixed labels and any unlisted subtype to "UNKNOWN"; a connection
        // that is neither mobile nor Wi-Fi leaves the value empty.
        if (ConnectivityManager.TYPE_MOBILE == nMobNetInfo.getType()) {
            int netType = nMobNetInfo.getSubtype();

            switch (netType) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkType = "CDMA";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    networkType = "CDMA - 1xRTT";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    networkType = "GPRS";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    networkType = "CDMA - EvDo rev. 0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    networkType = "CDMA - EvDo rev. A";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    networkType = "CDMA - EvDo rev. B";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType = "iDEN";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    networkType = "EDGE";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkType = "CDMA - eHRPD";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    networkType = "HSDPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    networkType = "HSUPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkType = "HSPA+";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    networkType = "UMTS";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = "LTE";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    networkType = "HSPA";
                    break;
                default:
                    networkType = "UNKNOWN";
                    break;
            }
        } else if (ConnectivityManager.TYPE_WIFI == nMobNetInfo.getType()) {
            networkType = "WIFI";
        }

        return networkType;

    }

    protected int getSdkInt() {
        // Zero marks the field as unset.
        if (sdkInt == 0) {
            sdkInt = Build.VERSION.SDK_INT;
        }
        return sdkInt;
    }

    protected String getSdkVersion() {
        if (StringUtils.isEmpty(sdkVersion)) {
            sdkVersion = Build.VERSION.SDK;
        }
        return sdkVersion;
    }

    protected int getStatusBarHeight() {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        // The height is looked up by the platform dimen name; a resource id of 0 means none was
        // found, so 0 is returned and the lookup repeats on the next call.
        int resId = ToolManager.getInstance().getApplication().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = ToolManager.getInstance().getApplication().getResources().getDimensionPixelSize(resId);
        }
        return statusBarHeight;
    }

    protected String getTimeZoneId() {

        if (StringUtils.isEmpty(timeZoneId)) {
            TimeZone tz = TimeZone.getDefault();
            timeZoneId = tz.getID();

        }
        return timeZoneId;
    }

    protected String getAppVersionName() {
        if (!StringUtils.isEmpty(versionName)) {
            return versionName;
        }
        // Without an Application this returns the fallback text without caching it, so a call made
        // after init gets the real name.
        if (ToolManager.getInstance().getApplication() == null) {
            return "UNKNOWN_VERSION";
        }
        try {
            PackageInfo packageInfo = ToolManager.getInstance().getApplication().getPackageManager().getPackageInfo(ToolManager.getInstance().getApplication().getPackageName(), 0);
            if (packageInfo != null && !StringUtils.isEmpty(packageInfo.versionName)) {
                versionName = packageInfo.versionName;
            } else {
                versionName = "UNKNOWN_VERSION";
            }
        } catch (Exception e) {
            // After an exception versionName stays empty and "" is returned.
            e.printStackTrace();
        }
        return versionName;
    }
}
