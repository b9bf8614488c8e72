// Stand-in for the AMap SDK (com.amap.api: 3dmap, location, search), which the registry refuses: no map
// renderer, location device or place server here; only the members this project calls.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
