/*
 * Builds the find-car list fragment in a bare activity over three requests and narrows it twice
 * through the drop-down filters. The brand choice keeps the two requests of one brand. The area
 * choice then keeps only the one of those wanted in the 华南 region. Taps go through tap, which
 * waits out the filter buttons' debounce, and pick acts once the popup shows the server's choices.
 * rows and find walk the whole view tree for shown views.
 */
package com.ralreno.ecar.module.findcar.list;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The find-car list narrowed by brand, then by an area the requests are wanted in. */
@RunWith(RobolectricTestRunner.class)
public class FindCarListFilterTest extends WithBackend {

    @Test
    public void brandThenAreaNarrowTheList() throws Exception {
        String buyer = MineRoutes.signedIn(backend, "13800000095").getString("userId");
        // the regions as the app's area picker sends a whole region: its id and name
        request(buyer, 2, 201, 20101, "{regionId:'3',regionName:'华南'}");
        // Same brand as the first request but wanted in another region, so the area filter drops
        // it.
        request(buyer, 2, 201, 20101, "{regionId:'2',regionName:'华东'}");
        // Another brand in the same region, so the brand filter drops it.
        request(buyer, 4, 401, 40101, "{regionId:'3',regionName:'华南'}");
        // A second user views the list, while the buyer only owns the requests.
        UserManager.getInstance().updateUserFromJson(MineRoutes.signedIn(backend, "13800000096").toJSONString());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist when rows walks the tree.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindCarListFragment()).commitNow();
        await(() -> rows(host).size() == 3 ? true : null);

        tap(host.findViewById(R.id.layout_home_find_brand));
        // The label as the brand drop-down shows it; pick waits until the popup carries it.
        pick("B  宝马");
        await(() -> rows(host).equals(Arrays.asList("宝马", "宝马")) ? true : null);
        assertEquals("宝马", ((TextView) host.findViewById(R.id.tv_home_find_brand)).getText().toString());

        tap(host.findViewById(R.id.layout_home_find_area));
        // The area label carries a count in brackets, and once picked the field shows only the
        // name.
        pick("广东省 (2)");
        await(() -> rows(host).size() == 1 ? true : null);
        assertEquals("广东省", ((TextView) host.findViewById(R.id.tv_home_find_area)).getText().toString());
        assertEquals("宝马", rows(host).get(0));
        // find searches the decor view depth-first, so the colour view of the first shown row is
        // read.
        TextView where = (TextView) find(host.getWindow().getDecorView(), R.id.id_tv_color);
        // The text itself is the failure message, and it must end with the region name.
        assertTrue(where.getText().toString(), where.getText().toString().endsWith("华南"));
    }

    private static void request(String userId, int brand, int series, int specs, String region) {
        MineRoutes.put(backend, "findcar", userId, JSONObject.parseObject("{brandId:" + brand + ",seriesId:" + series
                + ",specsId:" + specs + ",outColor:'白色',inColor:'黑色',expireTime:7,buyNum:1,status:1,regionList:[" + region + "]}"));
    }

    /** A tap half a second after the last (the filter buttons drop quicker ones). */
    private static void tap(View view) throws InterruptedException {
        // 510 ms is just over the half second the filter buttons need between taps, since the last
        // tap may have come moments before.
        Thread.sleep(510);
        view.performClick();
    }

    /** Taps the choice labelled name in the drop-down, once the server's choices show in it. */
    private static void pick(String name) throws InterruptedException {
        // Returns null while no popup is showing or the label is missing, so await keeps polling
        // until the choices fill in.
        View choice = await(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() ? withText(popup.getContentView(), name) : null;
        });
        choice.performClick();
    }

    /** The brand each shown row names, top to bottom. */
    private static List<String> rows(AppCompatActivity host) {
        List<String> out = new ArrayList<>();
        collect(host.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Only shown views count, so rows hidden by a filter are left out.
        if (view.getId() == R.id.id_tv_car_name && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static View find(View view, int id) {
        // Searches depth-first and returns the first shown match, or null if none is found.
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
