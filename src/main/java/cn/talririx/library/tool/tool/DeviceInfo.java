/*
 * Collects device and app details such as version name, locale, device ID, network type, SDK
 * level, status bar height and time zone. Each getter fills its field on first use and returns the
 * stored value afterwards, so a value is read once per instance. Several getters reach the system
 * through ApplicationHolder, so the Application must be stored there before they are called.
 */
package cn.talririx.library.tool.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.talririx.library.tool.ApplicationHolder;
import com.bridevo.logger.Logger2;

import java.util.Locale;
import java.util.TimeZone;

class DeviceInfo {

    /**
     * Empty strings and zero mean "not yet read"; each getter tests for them to decide whether to
     * query the system.
     */
    private String timeZoneId="";
    private String countryCode="";
    private String languageCode="";
    private String model="";
    private int sdkInt=0;
    private String imei="";
    private String versionName="";
    private String networkType="";
    private int statusBarHeight=0;
    private String sdkVersion="";

    protected DeviceInfo(){}

    /**
     * Returns UNKNOWN_VERSION without storing it when no Application is held, so a later call can
     * retry; if the package lookup throws, the field stays empty and an empty string is returned.
     */
    protected String getVersionName(){
        if(!StringUtils.isEmpty(versionName)){
            return versionName;
        }
        if(ApplicationHolder.getInstance().getApplication()==null){
            return "UNKNOWN_VERSION";
        }
        PackageInfo packageInfo=null;
        try{
            packageInfo = ApplicationHolder.getInstance().getApplication().getPackageManager()
                    .getPackageInfo(
                            ApplicationHolder.getInstance().getApplication().getPackageName(),0);
            if(packageInfo!=null && !StringUtils.isEmpty(packageInfo.versionName)) {
                versionName = packageInfo.versionName;
            }else{
                versionName ="UNKNOWN_VERSION";
            }
        }catch(Exception ex){
            Logger2.error(ex);
        }
        return versionName;
    }

    protected String getCountryCode(){
        if(StringUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry().toLowerCase();
        }
        return countryCode;
    }

    /**
     * A thrown exception, including when no Application is held, makes this return an empty string
     * without storing anything, so the next call tries again.
     */
    protected String getImei(){
        if(!StringUtils.isEmpty(imei)){
            return imei;
        }
        try {
            TelephonyManager tm = (TelephonyManager)ApplicationHolder
                    .getInstance()
                    .getApplication()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            // When getDeviceId returns null or the literal zero string tested here, a fixed marker
            // string is stored instead, which also stops later calls from querying again.
            if("000000000000000".equals(imei) || imei==null){
                imei="ThisIsaEmulator";
            }
        }catch (Exception e){
            Logger2.error(e);
            return "";
        }
        return imei;
    }

    protected String getModel(){
        if(StringUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        return model;
    }

    protected String getLanguageCode(){
        if(StringUtils.isEmpty(languageCode)) {
            languageCode = Locale.getDefault().getLanguage();
        }
        return languageCode;
    }

    /**
     * The first non-empty result is kept for the life of this object, so later changes of
     * connection are not seen.
     */
    protected String getNetworkType(){
        if(!StringUtils.isEmpty(networkType)){
            return networkType;
        }

        NetworkInfo info = ((ConnectivityManager)ApplicationHolder
                .getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network nothing is stored and an empty string is returned, so the next
        // call queries again.
        if(info==null){
            return networkType;
        }
        int nType = info.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            // Mobile subtypes map to readable names; any subtype not listed here, for example a
            // newer one, becomes UNKNOWN.
            switch (info.getSubtype())
            {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    networkType="CDMA - 1xRTT";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkType="CDMA";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    networkType="EDGE";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    networkType="CDMA - EvDo rev. 0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    networkType="CDMA - EvDo rev. A";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    networkType="CDMA - EvDo rev. B";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    networkType="GPRS";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    networkType="HSDPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    networkType="HSPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    networkType="HSUPA";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    networkType="UMTS";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkType="CDMA - eHRPD";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkType="HSPA+";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType="iDEN";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType="LTE";
                    break;
                default:
                    networkType="UNKNOWN";
                    break;
            }

        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            networkType="WIFI";
        }
        return networkType;
    }

    protected int getSdkInt(){
        // Zero marks "not read"; SDK_INT is never zero on a device, so the value is read once.
        if(0==sdkInt) {
            sdkInt = Build.VERSION.SDK_INT;
        }
        return sdkInt;
    }
        
    protected String  getSdkVersion(){
        if(StringUtils.isEmpty(sdkVersion)) {
            sdkVersion = android.os.Build.VERSION.SDK;
        }
        return sdkVersion;
    }

    /**
     * Looks up the platform dimension by name; if the identifier is not found the result is 0 and
     * is not stored, so the lookup repeats on the next call.
     */
    protected int getStatusBarHeight(){
        if(statusBarHeight > 0){
            return  statusBarHeight;
        }
        int resourceId = ApplicationHolder
                .getInstance().getApplication()
                .getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
           statusBarHeight =  ApplicationHolder
                .getInstance().getApplication()
                .getResources().getDimensionPixelSize(resourceId);
            return statusBarHeight;
        }
        return statusBarHeight;
    }

    protected String getTimeZoneId(){
        if(StringUtils.isEmpty(timeZoneId)) {
            timeZoneId = TimeZone.getDefault().getID();
        }
        return timeZoneId;
    }

}
