/*
 * Checks the place picker: the nearby list around the phone's location, a search by words, and
 * moving the map. Each test first sets the location the client reports to BY_THE_LAKE, and it is
 * cleared again afterwards. The helpers names, rows, row and list read place rows from the
 * RecyclerView inside an XTRecycView, by the location_name view. The picked place comes back as
 * string extras: la, lo, name, addr, and the province and city names and codes. The tests run in
 * name order, so the one that goes through the router runs first.
 */
package com.ralreno.ecar.module.location;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.route.RouteNavigator;
import app.route.RoutePaths;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.ralreno.ecar.R;
import com.ralreno.ecar.view.XTRecycView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Picking a place: nearby places of the location fix, search by words, moving the map. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LocationAroundTest {

    /** A screen that asks for a place, as the chat and the company authentication do. */
    public static class Host extends AppCompatActivity {
    }

    /** Where the phone is: by the lake, 73 m from 湖滨汽车城. */
    static final AMapLocation BY_THE_LAKE = AMapLocation.of(30.2500, 120.1600);

    @Before
    public void placeThePhone() {
        // Every test starts with the phone by the lake, and the nearby list is built around that
        // point.
        AMapLocationClient.setStandInLocation(BY_THE_LAKE);
    }

    @After
    public void clear() {
        // Setting null after each test keeps this location from carrying over into other tests in
        // the same JVM.
        AMapLocationClient.setStandInLocation(null);
    }

    /** The names of the rows a place list shows. */
    static List<String> names(RecyclerView list) {
        // Built on rows, so children that are not place rows are left out; every row's
        // location_name must be a TextView.
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(((TextView) row.findViewById(R.id.location_name)).getText().toString());
        }
        return names;
    }

    static List<View> rows(RecyclerView list) {
        // Only attached children that hold a location_name view count, so headers, footers and
        // rows scrolled off screen are not seen.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.location_name) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Returns the first row whose name matches exactly, or null when there is none, in which case
     * the caller's performClick throws.
     */
    static View row(RecyclerView list, String name) {
        for (View row : rows(list)) {
            if (name.contentEquals(((TextView) row.findViewById(R.id.location_name)).getText())) return row;
        }
        return null;
    }

    /**
     * The screens wrap their lists in XTRecycView; this returns the inner RecyclerView for the
     * given id.
     */
    static RecyclerView list(Activity screen, int id) {
        return ((XTRecycView) screen.findViewById(id)).getRecyclerView();
    }

    static LocationAroundActivity openAround() {
        return Robolectric.buildActivity(LocationAroundActivity.class).setup().get();
    }

    /** Runs first (by name): a route is followed only in a class's first test. */
    @Test
    public void a0NearbyPlacesOfTheFixArePickedAndReturned() throws Exception {
        Host chat = Robolectric.buildActivity(Host.class).setup().get();
        // The host asks the router for a place with request code 7, as a chat would, and the code
        // comes back on the started intent.
        RouteNavigator.navigateForResult(RoutePaths.SELECT_LOCATION_PATH, chat, 7);
        // await polls until the host has an activity started for a result.
        ShadowActivity.IntentForResult asked = await(() -> shadowOf(chat).getNextStartedActivityForResult());
        assertEquals(7, asked.requestCode);
        // The screen is built from the router's own intent, so it gets whatever extras the router
        // put in.
        LocationAroundActivity around = Robolectric.buildActivity(LocationAroundActivity.class, asked.intent).setup().get();
        RecyclerView list = list(around, R.id.list);

        // There are 8 places around the lake point, in the order PlaceSearchTest checks; that test
        // also shows the list is bounded by a kilometre.
        await(() -> names(list).size() == 8 ? true : null);
        assertEquals(Arrays.asList("湖滨汽车城", "湖滨二手车市场"), names(list).subList(0, 2));
        // The second row is selected, so sending returns it rather than the first.
        row(list, "湖滨二手车市场").performClick();
        shadowOf(around).clickMenuItem(R.id.menu_send);

        Intent picked = shadowOf(around).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(around).getResultCode());
        // The coordinates come back as strings, "30.252" and "120.159" for this place, next to its
        // address and the province and city with their codes.
        assertEquals("30.252", picked.getStringExtra("la"));
        assertEquals("120.159", picked.getStringExtra("lo"));
        assertEquals("湖滨二手车市场", picked.getStringExtra("name"));
        assertEquals("延安路88号", picked.getStringExtra("addr"));
        assertEquals("浙江省", picked.getStringExtra("provinceName"));
        assertEquals("330000", picked.getStringExtra("provinceCode"));
        assertEquals("杭州市", picked.getStringExtra("cityName"));
        assertEquals("0571", picked.getStringExtra("cityCode"));
    }

    @Test
    public void aPlaceFoundByWordsIsPickedFirstOfItsNeighbourhood() throws Exception {
        LocationAroundActivity around = openAround();
        await(() -> names(list(around, R.id.list)).size() == 8 ? true : null);

        // The search bar starts LocationSelectActivity for a result; the test builds that screen
        // from the intent by hand.
        around.findViewById(R.id.search_bar).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(around).getNextStartedActivityForResult();
        LocationSelectActivity search = Robolectric.buildActivity(LocationSelectActivity.class, asked.intent).setup().get();
        ((EditText) search.findViewById(R.id.keyword)).setText("二手车");
        RecyclerView tips = list(search, R.id.view_list);
        await(() -> names(tips).size() == 3 ? true : null);
        assertEquals(Arrays.asList("湖滨二手车市场", "萧山二手车市场", "宝山二手车市场"), names(tips));
        // Tapping a result finishes the search screen with that place as its result.
        row(tips, "宝山二手车市场").performClick();
        await(() -> search.isFinishing() ? true : null);

        // the search's answer goes back to the nearby list, which puts it first
        shadowOf(around).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Once the answer is back, the found place leads the nearby list, so sending with no
        // further tap returns it.
        await(() -> "宝山二手车市场".equals(names(list(around, R.id.list)).get(0)) ? true : null);
        shadowOf(around).clickMenuItem(R.id.menu_send);

        Intent picked = shadowOf(around).getResultIntent();
        // The returned place is in Shanghai, far from the lake point, so a place found by words is
        // not held to the nearby list's kilometre.
        assertEquals("31.405", picked.getStringExtra("la"));
        assertEquals("121.489", picked.getStringExtra("lo"));
        assertEquals("宝山二手车市场", picked.getStringExtra("name"));
        assertEquals("共和新路4999号", picked.getStringExtra("addr"));
        assertEquals("上海市", picked.getStringExtra("provinceName"));
        assertEquals("上海市", picked.getStringExtra("cityName"));
        assertEquals("021", picked.getStringExtra("cityCode"));
    }

    @Test
    public void movingTheMapListsThePlacesAroundItsNewCentre() throws Exception {
        LocationAroundActivity around = openAround();
        RecyclerView list = list(around, R.id.list);
        await(() -> names(list).size() == 8 ? true : null);

        // a drag ends with the camera on the new centre, by 人民广场 in Shanghai
        ((MapView) around.findViewById(R.id.map)).getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.2310, 121.4740)));

        // The list is replaced, not extended: only the one place around the new centre remains.
        await(() -> names(list).equals(Arrays.asList("人民广场")) ? true : null);
    }
}
