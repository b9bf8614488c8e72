// Stand-in for the AMap SDK (com.amap.api: 3dmap, location, search), which the registry refuses: no map
// renderer, location device or place server here; only the members this project calls.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private String formatAddress;
    private String province;
    private String city;
    private String cityCode;
    private List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, String province, String city, String cityCode, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.pois = pois;
    }

    public String getFormatAddress() { return formatAddress; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public List<PoiItem> getPois() { return pois; }
}
