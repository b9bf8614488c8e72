/*
 * Checks two map screens. MapPosDisplayActivity shows a given place as a marker whose info window
 * carries the looked-up address. MapPosActivity shows the address under the map's centre in its
 * title and returns that place when sent. The tests run in name order, so the one that goes
 * through the router's injector runs first. The location set by the second test is cleared after
 * each test.
 */
package com.ralreno.ecar.module.location;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.ralreno.ecar.R;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A place shown on the map, and a place picked by moving the map. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapPosTest {

    @After
    public void clear() {
        // Only the second test sets a location; clearing it keeps it from reaching later tests in
        // the same JVM.
        AMapLocationClient.setStandInLocation(null);
    }

    static AMap map(android.app.Activity screen) {
        // Returns the AMap held by the screen's MapView with id map.
        return ((MapView) screen.findViewById(R.id.map)).getMap();
    }

    /** Runs first (by name): the screen's fields are filled by the router's injector. */
    @Test
    public void a0TheGivenPlaceIsMarkedWithItsAddress() throws Exception {
        LocationAroundTest.Host chat = Robolectric.buildActivity(LocationAroundTest.Host.class).setup().get();
        // start only sends a started intent from the host; the test takes it from the shadow and
        // builds the screen itself.
        MapPosDisplayActivity.start(chat, 31.2304, 121.4737, "人民广场");
        Intent intent = shadowOf(chat).getNextStartedActivity();
        MapPosDisplayActivity shown = Robolectric.buildActivity(MapPosDisplayActivity.class, intent).setup().get();

        // The marker is expected to be on the map by the end of setup, while its info window is
        // awaited.
        Marker marker = map(shown).getMapScreenMarkers().get(0);
        await(() -> marker.isInfoWindowShown() ? true : null);
        assertEquals(31.2304, marker.getPosition().latitude, 0);
        assertEquals(121.4737, marker.getPosition().longitude, 0);
        assertEquals("人民广场", marker.getTitle());
        // start passed only the coordinates and the name, so the snippet is an address looked up
        // for that point.
        assertEquals("黄浦区人民大道200号", marker.getSnippet());
        // The camera is centred on the given place.
        assertEquals(31.2304, map(shown).getCameraPosition().target.latitude, 0);
    }

    @Test
    public void draggingTheMapPicksTheAddressUnderItsCentre() throws Exception {
        // The phone is by the lake, so the label first shows the address there.
        AMapLocationClient.setStandInLocation(AMapLocation.of(30.2500, 120.1600));
        MapPosActivity pick = Robolectric.buildActivity(MapPosActivity.class,
                new Intent().putExtra("title", "我的车行")).setup().get();
        TextView label = pick.findViewById(R.id.title);
        // The title view shows the title extra, a newline, then the address under the map's
        // centre.
        await(() -> "我的车行\n浙江省上城区平海路12号".contentEquals(label.getText()) ? true : null);

        // Moving the camera in code takes the place of a drag; the label then follows the new
        // centre.
        map(pick).moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.2310, 121.4740)));
        await(() -> "我的车行\n黄浦区人民大道200号".contentEquals(label.getText()) ? true : null);
        shadowOf(pick).clickMenuItem(R.id.menu_send);

        Intent picked = shadowOf(pick).getResultIntent();
        // The centre 31.2310, 121.4740 comes back as "31.231" and "121.474".
        assertEquals("31.231", picked.getStringExtra("la"));
        assertEquals("121.474", picked.getStringExtra("lo"));
        // name is the title extra, not a place name, and addr is the province name followed by the
        // address the label showed.
        assertEquals("我的车行", picked.getStringExtra("name"));
        assertEquals("上海市黄浦区人民大道200号", picked.getStringExtra("addr"));
        assertEquals("上海市", picked.getStringExtra("provinceName"));
        assertEquals("310000", picked.getStringExtra("provinceCode"));
        assertEquals("上海市", picked.getStringExtra("cityName"));
        assertEquals("021", picked.getStringExtra("cityCode"));
    }
}
