// Stand-in for the AMap SDK (com.amap.api: 3dmap, location, search), which the registry refuses: no map
// renderer, location device or place server here; only the members this project calls.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Location client. There is no location device: a started client reports, once on the main
 * thread, the position given through setStandInLocation, else the one the setting
 * ecar.location gives ("latitude,longitude"), or else an error fix
 * (ERROR_CODE_FAILURE_LOCATION, "no location available", latitude and longitude 0).
 */
public class AMapLocationClient {
    public static final String LOCATION_SETTING = "ecar.location";
    private static volatile AMapLocation standInLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private boolean started;
    private final Runnable report = () -> {
        started = false;
        if (listener != null) listener.onLocationChanged(currentLocation());
    };

    public AMapLocationClient(Context context) {
    }

    /** The position the stand-in device reports from now on; null for none. */
    public static void setStandInLocation(AMapLocation location) {
        standInLocation = location;
    }

    /** The set position, or the error fix when none is set. */
    public static AMapLocation currentLocation() {
        AMapLocation location = standInLocation;
        if (location != null) return location;
        String setting = System.getProperty(LOCATION_SETTING);
        if (setting != null && setting.contains(",")) {
            String[] latLon = setting.split(",");
            return AMapLocation.of(Double.parseDouble(latLon[0].trim()), Double.parseDouble(latLon[1].trim()));
        }
        AMapLocation error = new AMapLocation("stand-in");
        error.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        error.setErrorInfo("no location available");
        return error;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
