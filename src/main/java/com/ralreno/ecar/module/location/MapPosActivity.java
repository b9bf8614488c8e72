/*
 * Lets the user choose a spot by moving the map under a fixed center marker. Every camera stop,
 * and every fix of the device location, replaces position and sends a reverse-geocode request. A
 * successful reply updates the title view and the address, city and province fields. The send menu
 * then returns the same bundle keys as the search picker, with la and lo as decimal strings and a
 * PoiItem under "poi". Map lifecycle callbacks are forwarded to the MapView so the map follows the
 * activity's lifecycle.
 */
package com.ralreno.ecar.module.location;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MvpPresenter;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.im.ui.view.ToolbarHelper;

public class MapPosActivity extends BaseMvpActivity
        implements GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener, AMap.OnMyLocationChangeListener
{

    private MapView mapView;
    private AMap map;
    private Marker marker;
    private LatLng position;
    private View centerMarkerView;
    private TextView titleView;
    private String title;
    private String formatAddress;
    private String province;
    /**
     * Starts as an empty string and is changed only when a geocode reply lists at least one POI.
     * The other region fields stay null until a reply succeeds.
     */
    private String provinceCode = "";
    private String city;
    private String cityCode;

    GeocodeSearch geocodeSearch;

    private void initMap()
    {
        centerMarkerView = findViewById(R.id.center_marker);
        titleView = (TextView) findViewById(R.id.title);
        map.setOnCameraChangeListener(this);
        map.setOnMyLocationChangeListener(this);
        // 设置定位的类型为定位模式，有定位、跟随或地图根据面向方向旋转几种
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        map.setMyLocationStyle(myLocationStyle);
        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false
        map.setMyLocationEnabled(true);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * Reads position, so callers must set it first. Both callers do.
     */
    private void requestAddress()
    {
        // Reverse-geocode query with a radius of 400 in the AMap coordinate system. The reply
        // arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(
                new LatLonPoint(position.latitude, position.longitude), 400f, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Returns the picked place and closes the screen. The la and lo strings are parsed back into
     * doubles for the PoiItem, so they must be numeric, which String.valueOf of a double always
     * is. The region keys repeat the values set on the item.
     */
    void returnResult(String la, String lo, String name, String addr)
    {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("la", la);
        bundle.putString("lo", lo);
        bundle.putString("name", name);
        bundle.putString("addr", addr);

        // The item gets an empty id because a map point is not a known place.
        PoiItem item = new PoiItem("", new LatLonPoint(Double.parseDouble(la), Double.parseDouble(lo)), name, addr);
        item.setCityCode(cityCode);
        item.setCityName(city);
        item.setProvinceCode(provinceCode);
        item.setProvinceName(province);
        bundle.putParcelable("poi", item);
        bundle.putString("provinceCode", provinceCode);
        bundle.putString("provinceName", province);
        bundle.putString("cityCode", cityCode);
        bundle.putString("cityName", city);
        data.putExtras(bundle);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition)
    {
        // Clears the label while the map moves, so a stale address is not shown for the new spot.
        this.titleView.setText("");
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition)
    {
        // The camera target, which is the point under the center marker, becomes the position to
        // return.
        position = cameraPosition.target;
        requestAddress();

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode)
    {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pos_on_map);
        deprecatedNoOp();

        ToolbarUtils.setupDefaultToolbar(this, "添加位置");

        setMenuItems(R.menu.menu_page_location_add, R.id.menu_send);
        // Send does nothing until position is set by a camera stop or a location fix.
        // name is the "title" extra and addr is the last geocoded address.
        setMenuItemListener(i -> {
            if (position != null)
            {
                returnResult(String.valueOf(position.latitude), String.valueOf(position.longitude), title, formatAddress);
            }
        });

        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();

        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);

        // The title is the caller's label. It is shown above the address and returned as the place
        // name, and is null if the extra is missing.
        title = getIntent().getStringExtra("title");

        initMap();

        // Only the zoom is set here. The center comes from the first location fix or camera stop.
        map.moveCamera(CameraUpdateFactory.zoomTo(16.1f));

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
    public void onMyLocationChange(Location location)
    {
        // Each location fix clears anything drawn on the map and moves position to the device
        // location.
        map.clear();
        this.position = new LatLng(location.getLatitude(), location.getLongitude());

        requestAddress();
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
        // Only result code 1000 with a non-null result and a formatted address is used. Anything
        // else leaves the previous address and region fields as they were.
        if (rCode == 1000 && result != null)
        {
            if (result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null)
            {
                RegeocodeAddress address = result.getRegeocodeAddress();
                // The city name is cut out of the displayed address only. For example, city "C"
                // and address "PCX" show as "PX", while formatAddress keeps "PCX".
                this.titleView.setText(title + "\n" + address.getFormatAddress().replace(address.getCity(), ""));
                formatAddress = address.getFormatAddress();
                city = address.getCity();
                cityCode = address.getCityCode();
                province = address.getProvince();

                if (address.getPois() != null && address.getPois().size() > 0)
                {
                    // The geocode address gives a province name but the code comes from the first
                    // nearby POI, so a reply with no POIs keeps the previous code.
                    provinceCode = address.getPois().get(0).getProvinceCode();
                }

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

    public ToolbarHelper toolbar = null;

    /**
     * Builds a ToolbarHelper bound to root_toolbar and stores it in the public toolbar field.
     */
    public void initToolbar()
    {
        toolbar = new ToolbarHelper(this, R.id.root_toolbar);
    }
}
