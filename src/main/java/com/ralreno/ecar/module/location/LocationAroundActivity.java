/*
 * A map screen for picking a place near the user. It takes a single AMap location fix, centres the
 * map on it and runs a POI search within 1000 m, listing the results with the first one selected.
 * Moving the map searches again around the new centre, unless the move came from tapping a list
 * item. A place chosen in LocationSelectActivity is pinned at the top of later result lists. The
 * send menu item returns the selected place to the caller as RESULT_OK extras. The poiItems list
 * is shared by the search callback, the adapter and the return path, and selectedIndex indexes
 * into it.
 */
package com.ralreno.ecar.module.location;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.view.XTRecycView;

import java.util.ArrayList;

/**
 * 周边地点
 */
@Route(path = "/app_ecar/main_select_location")
public class LocationAroundActivity extends BaseMvpActivity<MapPosContract.MapPosPresenter> implements MapPosContract.MapPosView,
        AMapLocationListener, PoiSearch.OnPoiSearchListener, AMap.OnCameraChangeListener, AMap.OnMyLocationChangeListener {


    /**
     * 上个页面传进来的类型
     */
    private int locationType;
    /**
     * A place returned by the search screen; once it is set, showPoiList inserts it at index 0 of
     * every new result list.
     */
    private PoiItem selectedPoi;
    private View myLocationButton;


    /**
     * 纬度
     */
    private double latitude = 0.0;
    /**
     * 经度
     */
    private double longitude = 0.0;

    /**
     * 地图
     */
    private MapView mapView;
    private AMap aMap;

    /**
     * When false, the next camera-finish event skips its search; onCameraChangeFinish always sets
     * it back to true.
     */
    private boolean searchOnCameraMove = true;

    /**
     * Position in poiItems that the send menu returns; it is reset to 0 whenever a new list
     * arrives.
     */
    private int selectedIndex = 0;
    private View searchBar;

    private AMapLocation lastLocation;

    private PoiListAdapter adapter;

    private XTRecycView listView;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;


    /**
     * This same instance is given to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<PoiItem> poiItems = new ArrayList<>();

    private void startLocation() {
        // Releasing the previous client first means that repeated taps on the location button do
        // not leave several clients delivering fixes.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());

        // 设置定位监听
        locationClient.setLocationListener(this);

        // 设置定位参数
        locationOption = new AMapLocationClientOption();
        AMapLocationClientOption purposeOption = new AMapLocationClientOption();

        // The SignIn-purpose option is applied and location is started before the single-fix,
        // high-accuracy option below is set; both callers call startLocation on the client again
        // right after this method returns.
        purposeOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if (null != locationClient) {
            locationClient.setLocationOption(purposeOption);
            locationClient.stopLocation();
            locationClient.startLocation();
        }


        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix is requested, and onLocationChanged also destroys the client after the first
        // callback.
        locationOption.setOnceLocation(true);

        locationOption.setOnceLocationLatest(true);
        // 获取最近3s内精度最高的一次定位结果


        locationOption.setNeedAddress(true);
        //设置返回地址信息
        locationClient.setLocationOption(locationOption);

    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each fix destroys the client, searches around the reported point and centres the map
        // there; a point of 0,0 is ignored by searchNearby.
        this.lastLocation = aMapLocation;

        locationClient.stopLocation();
        locationClient.onDestroy();
        //开始搜索
        searchNearby(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        //地图跳转到定位点
        if (lastLocation != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(this.lastLocation.getLatitude(), this.lastLocation.getLongitude())));
        }
    }

    private void returnSelectedPoi(int selectedIndex) {

        // selectedIndex must be valid for poiItems; the send handler checks this before calling.
        PoiItem item = poiItems.get(selectedIndex);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Coordinates are sent as strings under "la" and "lo", the title as "name" and the snippet
        // as "addr", together with province and city codes and names.
        bundle.putString("la", String.valueOf(item.getLatLonPoint().getLatitude()));
        bundle.putString("lo", String.valueOf(item.getLatLonPoint().getLongitude()));
        bundle.putString("name", item.getTitle());
        bundle.putString("addr", item.getSnippet());
        bundle.putString("provinceCode", item.getProvinceCode());
        bundle.putString("provinceName", item.getProvinceName());
        bundle.putString("cityCode", item.getCityCode());
        bundle.putString("cityName", item.getCityName());

        intent.putExtras(bundle);
        setResultAndFinish(intent);
    }


    private void initList() {

        listView = findViewById(R.id.list);

        // Load-more is disabled because each search requests only page 1.
        listView.disableLoadMore();
        listView.setNoMore(true);
        listView.resetFooterHints();

        searchBar = findViewById(R.id.search_bar);
        ((TextView) searchBar).setHint("搜索地点");
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocationAroundActivity.this, LocationSelectActivity.class);
                // The type received from the caller is passed on, and the result comes back to
                // onActivityResult under REQUEST_SELECT_LOCATION.
                intent.putExtra("type", locationType);
                startActivityForResult(intent, REQUEST_SELECT_LOCATION);
            }
        });

        // Location starts only after initMap has run, because the fix callback moves aMap.
        startLocation();
        locationClient.startLocation();
    }

    private static final int REQUEST_SELECT_LOCATION = 1011;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the search screen is handled; every other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_LOCATION) {
            // Make sure the request was successful
            if (data.getExtras() != null) {
                selectedPoi = data.getParcelableExtra("poi");

                if (selectedPoi != null) {


                    // The list is emptied and the adapter notified, so the old results disappear
                    // before the new search finishes.
                    poiItems.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    // With the chosen place as the only item, selectedIndex 0 points at it even
                    // before the nearby results arrive.
                    poiItems.add(selectedPoi);


                    selectedIndex = 0;
                    aMap.moveCamera(CameraUpdateFactory
                            .changeLatLng(new LatLng(selectedPoi.getLatLonPoint().getLatitude(), selectedPoi.getLatLonPoint().getLongitude())));

                    // When the nearby results arrive, showPoiList rebuilds the list with this
                    // place pinned at index 0.
                    searchNearby(selectedPoi.getLatLonPoint().getLatitude(), selectedPoi.getLatLonPoint().getLongitude());
                }


            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // After the user drags the map, the flag is true and the area around the new centre is
        // searched; after a list tap, the flag is false, so that single move skips the search and
        // the list the user is choosing from stays in place.
        if (searchOnCameraMove) {
            searchNearby(cameraPosition.target.latitude, cameraPosition.target.longitude);
        }
        searchOnCameraMove = true;
    }

    @Override
    public void onMyLocationChange(Location location) {
        // A position reported by the map is treated like a client fix: the client is torn down and
        // the area around the point is searched.
        locationClient.stopLocation();
        locationClient.onDestroy();
        searchNearby(location.getLatitude(), location.getLongitude());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_with_search);


        // The default type is 1, and it is only forwarded to the search screen.
        locationType = getIntent().getIntExtra("type", 1);

        ToolbarUtils.setupDefaultToolbar(this, "位置");
        setMenuItems(R.menu.menu_page_location, R.id.menu_send);
        setMenuItemListener(menuItemId -> {
            if (menuItemId == R.id.menu_send) {
                // Returning needs a non-empty list and a non-null item at selectedIndex;
                // returnSelectedPoi already finishes the activity.
                if (poiItems != null && poiItems.size() > 0 && poiItems.get(selectedIndex) != null) {
                    returnSelectedPoi(selectedIndex);
                    finish();
                }
            }
        });

        // initMap must run before initList, because initList starts location and the fix callback
        // uses aMap.
        initMap(savedInstanceState);
        initList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle event forwarded to it, so these overrides pass
        // resume, pause, state saving and destroy through.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The location client is released before the map view is destroyed, so no fix arrives for
        // a map that no longer exists.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    /*初始化*/
    private void initMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.map);
        myLocationButton = findViewById(R.id.btn_location_my);
        /**
         * 设置声明周期
         * */
        mapView.onCreate(savedInstanceState);
        /**
         * 初始化AMap对象
         * */
        aMap = mapView.getMap();


        // The zoom level of 16.1 is set once; later camera moves change only the centre.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16.1f));
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(true);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMyLocationChangeListener(this);
        aMap.setMyLocationEnabled(false);


        // Each tap builds a fresh client for a single fix, which centres the map again and
        // searches again.
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLocation();
                locationClient.startLocation();
            }
        });
    }

    @Override
    protected MapPosContract.MapPosPresenter createPresenter2() {
        return new ILocationAroundPresenterImpl(this);
    }

    void setResultAndFinish(Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /*发起搜索*/
    private void searchNearby(double lat, double lon) {


        // A point of exactly 0,0 is treated as no position: the search is skipped and latitude and
        // longitude keep their previous values.
        if (lat == 0 && lon == 0) {
            return;
        }

        // 检索参数为城市和地点关键字
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageSize(30);// 设置每页返回多少条数据
        query.setPageNum(1);//设置查询页码

        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);

        // These fields record the centre of the most recent search.
        this.latitude = lat;
        this.longitude = lon;
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lon), 1000));
        poiSearch.searchPOIAsyn();
    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A failure code, a null result or a null list leaves the current list and map overlays
        // untouched.
        if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null || poiResult.getPois() == null) {
            return;
        }

        // Overlays are cleared from the map before the new results are shown.
        aMap.clear();
        showPoiList(poiResult.getPois());

    }

    public void showPoiList(ArrayList<PoiItem> poiItems) {

        // The shared list is refilled in place; with 30 results and a pinned place it holds 31
        // items, with the pinned place at index 0.
        this.poiItems.clear();
        this.poiItems.addAll(poiItems);

        if (selectedPoi != null) {
            this.poiItems.add(0, selectedPoi);
        }

        // Updates to the adapter and the RecyclerView are posted to the UI thread, because the
        // callback thread is not assumed to be the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 默认选中第一个
                selectedIndex = 0;
                // The first result list creates the adapter over the shared list and attaches the
                // click listener; later result lists only refresh it.
                if (adapter == null) {
                    adapter = new PoiListAdapter(LocationAroundActivity.this, LocationAroundActivity.this.poiItems);
                    selectedIndex = 0;
                    adapter.setSelectedPosition(selectedIndex);

                    adapter.setListener(new PoiListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // 点击事件后，不需要自动根据移动地图重新获取结果
                            selectedIndex = position;
                            // A tap moves the camera, and the flag stops that move from starting a
                            // search that would replace the list being chosen from.
                            searchOnCameraMove = false;
                            aMap.moveCamera(CameraUpdateFactory
                                    .changeLatLng(new LatLng(LocationAroundActivity.this.poiItems.get(position).getLatLonPoint().getLatitude(), LocationAroundActivity.this.poiItems.get(position).getLatLonPoint().getLongitude())));
                            adapter.setSelectedPosition(selectedIndex);
                            adapter.refreshItems(LocationAroundActivity.this.poiItems);
                        }
                    });
                    listView.setAdapter(adapter);
                } else {

                    adapter.setSelectedPosition(selectedIndex);
                    adapter.refreshItems(LocationAroundActivity.this.poiItems);
                }

                // The list scrolls back to the top so that the selected first item is visible.
                listView.getRecyclerView().getLayoutManager().scrollToPosition(0);
            }
        });

    }



}
