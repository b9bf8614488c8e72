// Stand-in for the AMap SDK (com.amap.api: 3dmap, location, search), which the registry refuses: no map
// renderer, location device or place server here; only the members this project calls.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private String poiId;
    private LatLonPoint point;
    private String name;
    private String district;
    private String address;

    Tip(String poiId, LatLonPoint point, String name, String district, String address) {
        this.poiId = poiId;
        this.point = point;
        this.name = name;
        this.district = district;
        this.address = address;
    }

    public String getPoiID() { return poiId; }
    public LatLonPoint getPoint() { return point; }
    public String getName() { return name; }
    public String getDistrict() { return district; }
    public String getAddress() { return address; }
}
