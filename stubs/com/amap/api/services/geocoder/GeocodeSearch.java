// Stand-in for the AMap SDK (com.amap.api: 3dmap, location, search), which the registry refuses: the
// place server is answered by Places over a small places file; only the members this project calls.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

/**
 * Reverse geocoding over the stand-in's places (Places): the address of the place nearest to the
 * point (province, city, district and street; the city once where it is the province too), with
 * the places within the query's radius, nearest first. Answered on the main thread.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        handler.post(() -> {
            PoiItem nearest = Places.nearest(query.getPoint());
            RegeocodeAddress address = nearest == null ? null : new RegeocodeAddress(
                    (nearest.getProvinceName().equals(nearest.getCityName()) ? "" : nearest.getProvinceName())
                            + nearest.getCityName() + nearest.getAdName() + nearest.getSnippet(),
                    nearest.getProvinceName(), nearest.getCityName(), nearest.getCityCode(),
                    Places.search("", "", query.getPoint(), (int) query.getRadius()));
            if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
