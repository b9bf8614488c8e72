/*
 * Checks the place-search rules on their own. It checks which words match, which places fall
 * inside the nearby list's kilometre, and when the address lookup gives a province code. search
 * drives IlocationSelectViewPresenterImpl with no screen at all. It attaches a Shown view that
 * keeps the titles it is handed, runs searchKeyword and awaits those titles. The other two tests
 * go through LocationAroundActivity and MapPosActivity. After each test, the set location and the
 * LOCATION_SETTING system property are cleared.
 */
package com.ralreno.ecar.module.location;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.ralreno.ecar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The place searches' rules: words match, the radius bounds what is listed. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    @After
    public void clear() {
        AMapLocationClient.setStandInLocation(null);
        // A system property outlives the test, so the setting made in the nearby test is removed
        // here.
        System.clearProperty(AMapLocationClient.LOCATION_SETTING);
    }

    /** What a search screen is given to show. */
    static class Shown implements LocationSelectContract.LocationSelectView {
        /**
         * Stays null until the first showPoiItems call, which is what search waits for.
         */
        List<String> names;

        @Override
        public void showPoiItems(ArrayList<PoiItem> items) {
            // A new list on each call, so a later result replaces an earlier one.
            names = new ArrayList<>();
            for (PoiItem item : items) names.add(item.getTitle());
        }

        /**
         * Messages and progress are ignored; only the items shown are checked.
         */
        @Override
        public void showMessage(String msg) {
        }

        @Override
        public void showProgress(boolean show) {
        }
    }

    static List<String> search(String keyword) throws Exception {
        // The presenter is given only the application, so the search runs with no screen.
        IlocationSelectViewPresenterImpl presenter = new IlocationSelectViewPresenterImpl(RuntimeEnvironment.getApplication());
        Shown shown = new Shown();
        presenter.attachView(shown);
        presenter.searchKeyword(keyword);
        // await polls until names is non-null; an empty result is a non-null empty list, so it
        // ends the wait as well.
        return await(() -> shown.names);
    }

    @Test
    public void everyWordMatchesTheNameTheAddressOrTheKind() throws Exception {
        // Both words must match, each in the name, the address or the kind of the place.
        assertEquals(Arrays.asList("湖滨汽车城", "湖滨汽车维修中心"), search("湖滨 汽车"));
        assertEquals(Arrays.asList("南山路加油站", "柳浪闻莺公园"), search("南山路"));
        assertEquals(Arrays.asList("清波街停车场", "徐家汇停车场"), search("停车场"));
        // No place matches both words, so the result is empty.
        assertEquals(Arrays.asList(), search("加油站 上海"));
    }

    @Test
    public void theNearbyListHoldsThePlacesWithinAKilometreNearestFirst() throws Exception {
        // the phone's place as the setting gives it
        System.setProperty(AMapLocationClient.LOCATION_SETTING, "30.2500,120.1600");
        // Here the location comes from the LOCATION_SETTING property; 30.2500,120.1600 is the same
        // point as BY_THE_LAKE in LocationAroundTest.
        LocationAroundActivity around = Robolectric.buildActivity(LocationAroundActivity.class).setup().get();

        // 吴山广场, 1.09 km away, is left out
        List<String> near = Arrays.asList("湖滨汽车城", "湖滨二手车市场", "湖滨汽车维修中心", "南山路加油站",
                "湖滨银泰", "清波街停车场", "定安路地铁站", "柳浪闻莺公园");
        // await returns the first non-empty list, and that list must be exactly these eight places
        // in this order.
        assertEquals(near, await(() -> {
            List<String> names = LocationAroundTest.names(LocationAroundTest.list(around, R.id.list));
            return names.isEmpty() ? null : names;
        }));
    }

    @Test
    public void theAddressLookupGivesAProvinceCodeOnlyWithAPlaceWithinItsRadius() throws Exception {
        // 822 m from the nearest place, 湖滨二手车市场; the lookup's radius is 400 m
        AMapLocationClient.setStandInLocation(AMapLocation.of(30.2580, 120.1540));
        MapPosActivity pick = Robolectric.buildActivity(MapPosActivity.class, new Intent().putExtra("title", "车行")).setup().get();
        // Though no place lies within the radius, the title still shows an address.
        await(() -> "车行\n浙江省上城区延安路88号".contentEquals(((android.widget.TextView) pick.findViewById(R.id.title)).getText()) ? true : null);
        shadowOf(pick).clickMenuItem(R.id.menu_send);
        Intent far = shadowOf(pick).getResultIntent();
        assertEquals("浙江省", far.getStringExtra("provinceName"));
        // The province name is given, but the code is "" because no place lies within 400 m.
        assertEquals("", far.getStringExtra("provinceCode"));

        MapPosActivity near = Robolectric.buildActivity(MapPosActivity.class, new Intent().putExtra("title", "车行")).setup().get();
        ((MapView) near.findViewById(R.id.map)).getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.2500, 120.1600)));
        await(() -> "车行\n浙江省上城区平海路12号".contentEquals(((android.widget.TextView) near.findViewById(R.id.title)).getText()) ? true : null);
        shadowOf(near).clickMenuItem(R.id.menu_send);
        assertEquals("330000", shadowOf(near).getResultIntent().getStringExtra("provinceCode"));
    }
}
