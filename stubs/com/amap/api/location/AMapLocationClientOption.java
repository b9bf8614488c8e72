// Stand-in for the AMap SDK (com.amap.api: 3dmap, location, search), which the registry refuses: no map
// renderer, location device or place server here; only the members this project calls.
package com.amap.api.location;

/** The options are kept; the stand-in client answers the same whatever they are. */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public enum AMapLocationPurpose { SignIn, Transport, Sport }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private AMapLocationPurpose locationPurpose;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean needAddress = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { this.locationMode = mode; return this; }
    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) { this.locationPurpose = purpose; return this; }
    public AMapLocationClientOption setOnceLocation(boolean once) { this.onceLocation = once; return this; }
    public AMapLocationClientOption setOnceLocationLatest(boolean latest) { this.onceLocationLatest = latest; return this; }
    public AMapLocationClientOption setNeedAddress(boolean need) { this.needAddress = need; return this; }

    public AMapLocationMode getLocationMode() { return locationMode; }
    public AMapLocationPurpose getLocationPurpose() { return locationPurpose; }
    public boolean isOnceLocation() { return onceLocation; }
    public boolean isOnceLocationLatest() { return onceLocationLatest; }
    public boolean isNeedAddress() { return needAddress; }
}
