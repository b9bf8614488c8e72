/*
 * Shows a fixed place on a map with a marker and no picking. Coordinates and a label arrive as
 * intent extras, either written by start or routed by path. The label becomes the marker title. A
 * reverse geocode of the point then sets the marker snippet to the formatted address minus the
 * city name and opens its info window. The layout is shared with the picker, so its center marker
 * and title label are hidden here.
 */
package com.ralreno.ecar.module.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MvpPresenter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.ToolbarUtils;

@Route(path = "/app_ecar/main_map_location_displayF")
public class MapPosDisplayActivity extends BaseMvpActivity
        implements GeocodeSearch.OnGeocodeSearchListener
{

    private MapView mapView;
    private AMap map;
    private Marker marker;
    private LatLng position;
    private View centerMarkerView;
    private TextView titleView;
    private String title;

    /**
     * Filled from the "lat", "lng" and "address" extras by the autowired injector. The 0 and ""
     * values remain when nothing is injected.
     */
    @Autowired
    public double latitude = 0d;
    @Autowired
    public double longitude = 0d;
    @Autowired
    public String address = "";

    GeocodeSearch geocodeSearch;

    private void requestAddress()
    {
        // Guard so no query is built without a point.
        if (position == null)
        {
            return;
        }
        RegeocodeQuery query = new RegeocodeQuery(
                new LatLonPoint(position.latitude, position.longitude), 400f, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }


    /**
     * Writes the same extra keys the injector reads, so this and routing by path fill the same
     * fields.
     */
    public static void start(Context context, double lat, double lng, String address )
    {
        Intent intent = new Intent( context, MapPosDisplayActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }


    private void initViews()
    {
        centerMarkerView = findViewById(R.id.center_marker);
        titleView = (TextView) findViewById(R.id.title);
        // Hidden because this screen marks the point with a real map marker and shows text in its
        // info window.
        centerMarkerView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);

        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pos_on_map);

        // The label is taken from address as it stands here, and position is built from latitude
        // and longitude at the same moment.
        title = address;

        position  = new LatLng(latitude, longitude);
        deprecatedNoOp();
        ToolbarUtils.setupDefaultToolbar(this, "位置");

        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();

        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        initViews();

        // 加入 Marker
        marker = map.addMarker(new MarkerOptions()
                .position(position)
                .title("")
                .snippet("")
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_marker_default_icon))));
        // Centers on the point first, then sets zoom 16.1, as two separate camera moves.
        map.moveCamera(new CameraUpdateFactory().changeLatLng(position));
        map.moveCamera(CameraUpdateFactory.zoomTo(16.1f));
        requestAddress();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mapView != null)
        {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (mapView != null)
        {
            mapView.onPause();
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode)
    {
        // Only result code 1000 with a non-null result and a formatted address updates the marker.
        // Otherwise no info window is opened.
        if (rCode == 1000 && result != null)
        {
            if (result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null)
            {
                RegeocodeAddress address = result.getRegeocodeAddress();
                // Removes the city name from the address text. For example, city "C" and address
                // "PCX" give the snippet "PX".
                String tit = address.getFormatAddress().replace(address.getCity(), "");
                marker.setTitle(title);
                marker.setSnippet(tit);
                marker.showInfoWindow();
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mapView != null)
        {
            mapView.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (mapView != null)
        {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected MvpPresenter createPresenter2()
    {
        return new MainPresenter();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode)
    {

    }
}
