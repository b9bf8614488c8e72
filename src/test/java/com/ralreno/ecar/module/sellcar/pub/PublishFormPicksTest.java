/*
 * Drives each picker the publish form opens and checks what it writes back. These are the brand,
 * series and car-type screens in turn, the colour, validity and procedures dialogs, the province
 * and city screens, and the sell-region dialog. Screens the form starts are not run by themselves.
 * Each test takes the started intent from nextStarted() and builds that screen with Robolectric,
 * so the extras the form set reach it. The static helpers tap, tapRow and dialogRoot are shared
 * with the other publish tests. tap waits out the click guard, and tapRow clicks the list item
 * holding a given text, looking in an open dialog fragment first.
 */
package com.ralreno.ecar.module.sellcar.pub;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static com.ralreno.app_login.AccountScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.select.area.bycity.SelectAreaActivity;
import com.ralreno.ecar.module.select.brand.SelectBrandActivity;
import com.ralreno.ecar.module.select.cartype.SelectCarTypeActivity;
import com.ralreno.ecar.module.select.series.SelectSeriesActivity;
import com.ralreno.ecar.view.XTRecycViewWithStickyHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The publish form's pickers: brand, series and car type screens; colour dialog; province and city screens. */
@RunWith(RobolectricTestRunner.class)
public class PublishFormPicksTest extends WithBackend {

    @Before
    public void signIn() {
        // Signs a user in before each test so the form opens for an account.
        UserManager.getInstance().updateUserFromJson(MineRoutes.signedIn(backend, "13800000061").toJSONString());
    }

    @Test
    public void brandSeriesAndCarTypeChosenInTurnFillTheForm() throws Exception {
        Activity form = Robolectric.buildActivity(PublishSellCarInfoActivity.class).setup().get();
        // The car-type row opens the brand screen first; series and car type follow from each
        // earlier choice.
        tap(form.findViewById(R.id.layout_sell_car_type));

        Intent toBrand = nextStarted();
        assertEquals(SelectBrandActivity.class.getName(), toBrand.getComponent().getClassName());
        // Each picker is built from the exact intent its caller started, so it receives that
        // caller's extras.
        Activity brands = Robolectric.buildActivity(SelectBrandActivity.class, toBrand).setup().get();
        tapRow(brands, "宝马");

        Intent toSeries = nextStarted();
        assertEquals(SelectSeriesActivity.class.getName(), toSeries.getComponent().getClassName());
        Activity series = Robolectric.buildActivity(SelectSeriesActivity.class, toSeries).setup().get();
        tapRow(series, "宝马3系");

        Intent toType = nextStarted();
        assertEquals(SelectCarTypeActivity.class.getName(), toType.getComponent().getClassName());
        Activity types = Robolectric.buildActivity(SelectCarTypeActivity.class, toType).setup().get();
        tapRow(types, "2020款 325Li M运动套装");

        // the choice comes back by the bus: the chain of pickers closes and the form shows the car type
        assertTrue(types.isFinishing());
        // The earlier pickers in the chain must finish as well, not only the last one.
        assertTrue(series.isFinishing());
        assertTrue(brands.isFinishing());
        assertEquals("2020款 325Li M运动套装", ((TextView) form.findViewById(R.id.tv_sell_car_type)).getText().toString());
        // the price dialog now opens with the car type's guide price
        form.findViewById(R.id.et_sell_price).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_sell_price_dialog).getVisibility());
        // 34.99 is the guide price of car type 2020款 325Li M运动套装, the same figure FULL stores as
        // directPrice for it.
        assertTrue(withText(form.findViewById(R.id.layout_sell_price_dialog), "指导价：34.99万元") != null);
    }

    @Test
    public void theBrandSearchMatchesNameOrLetterUnderParallelImportsWhichListOnlyImportedSeries() throws Exception {
        Activity form = Robolectric.buildActivity(PublishSellCarInfoActivity.class).setup().get();
        tap(form.findViewById(R.id.layout_sell_car_type));
        Activity brands = Robolectric.buildActivity(SelectBrandActivity.class, nextStarted()).setup().get();
        // the brands must have come before typing: their arrival clears the search box
        await(() -> brandRows(brands).contains("奥迪") ? true : null);
        EditText search = brands.findViewById(R.id.et_select_brand_search);

        // Typing the letter b keeps the brands filed under B. The parallel-import entry stays at
        // the top in both searches.
        search.setText("b");
        AccountScreens.idle();
        assertEquals(Arrays.asList("平行进口车", "宝马", "奔驰"), brandRows(brands));
        // Typing a character of the name narrows the list to the one brand whose name contains it.
        search.setText("宝");
        AccountScreens.idle();
        assertEquals(Arrays.asList("平行进口车", "宝马"), brandRows(brands));

        // The parallel-import series list mixes imported series of different brands and leaves out
        // the 3 series.
        tapRow(brands, "平行进口车");
        Activity series = Robolectric.buildActivity(SelectSeriesActivity.class, nextStarted()).setup().get();
        await(() -> withText(series.getWindow().getDecorView(), "宝马X5"));
        assertTrue(withText(series.getWindow().getDecorView(), "普拉多") != null);
        assertNull(withText(series.getWindow().getDecorView(), "宝马3系"));
    }

    /** The brand names the brand screen's list shows, top to bottom. */
    static List<String> brandRows(Activity screen) {
        // The list is wrapped in a sticky-header view, so its inner RecyclerView is fetched to
        // read the rows.
        RecyclerView list = ((XTRecycViewWithStickyHeader) screen.findViewById(R.id.list_select_brand)).getRecyclerView();
        List<String> names = new ArrayList<>();
        // Only attached children are visited, so rows scrolled out of view are not counted. This
        // is enough for the short filtered lists these tests read.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_item_select_brand);
            // Rows without the brand name view, and names not on screen, are skipped.
            if (name != null && name.isShown()) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void coloursComeFromTheDictionaryOrAreTypedIn() throws Exception {
        Activity form = Robolectric.buildActivity(PublishSellCarInfoActivity.class).setup().get();
        TextView out = form.findViewById(R.id.tv_sell_color);
        tap(out);
        // Tapping out opened the colour dialog; picking a row from it fills the exterior label.
        tapRow(form, "红色");
        await(() -> "外观红色".contentEquals(out.getText()) ? true : null);

        TextView in = form.findViewById(R.id.tv_sell_color_in);
        tap(in);
        // Waits until the dictionary colours have filled the dialog before switching it to custom
        // entry.
        await(() -> withText(dialogRoot(form), "米色"));
        View dialog = dialogRoot(form);
        // Custom colour switches the dialog to a text field; save then sends the typed value to
        // the interior label.
        dialog.findViewById(R.id.id_tv_custom_color).performClick();
        ((TextView) dialog.findViewById(R.id.id_et_color)).setText("酒红");
        dialog.findViewById(R.id.id_tv_save).performClick();
        await(() -> "内饰酒红".contentEquals(in.getText()) ? true : null);
    }

    @Test
    public void provinceThenCitySetWhereTheCarIs() throws Exception {
        Activity form = Robolectric.buildActivity(PublishSellCarInfoActivity.class).setup().get();
        tap(form.findViewById(R.id.layout_sell_car_area));

        // The province and city screens are the same activity class, started twice, the second
        // time after the province is chosen.
        Activity provinces = Robolectric.buildActivity(SelectAreaActivity.class, nextStarted()).setup().get();
        tapRow(provinces, "浙江省");
        // Picking a province closes that screen before the city screen is started.
        assertTrue(provinces.isFinishing());

        Activity cities = Robolectric.buildActivity(SelectAreaActivity.class, nextStarted()).setup().get();
        tapRow(cities, "宁波市");
        assertTrue(cities.isFinishing());
        // The label joins the province and city names with a slash.
        assertEquals("浙江省/宁波市", ((TextView) form.findViewById(R.id.tv_sell_car_area)).getText().toString());
    }

    @Test
    public void sellRegionsTakeWholeRegionsAndSingleProvinces() throws Exception {
        Activity form = Robolectric.buildActivity(PublishSellCarInfoActivity.class).setup().get();
        tap(form.findViewById(R.id.layout_sell_area));
        // A whole region and then a single province are picked in the same dialog.
        tapRow(form, "华北");
        tapRow(form, "上海市");
        // The dialog's confirm button writes the choices to the label and to regionList.
        dialogRoot(form).findViewById(R.id.comfirm).performClick();

        assertEquals("华北,上海市", ((TextView) form.findViewById(R.id.tv_sell_area)).getText().toString());
        PublishSellCarInfoActivity pub = (PublishSellCarInfoActivity) form;
        assertEquals(2, pub.regionList.size());
        // A whole region is kept with null provinceIds.
        assertEquals(null, pub.regionList.get(0).getProvinceIds());
        assertEquals("2", pub.regionList.get(1).getRegionId());
        // A single province becomes an entry carrying its region's id (2) and just that province's
        // id, 310000.
        assertEquals(java.util.Arrays.asList("310000"), pub.regionList.get(1).getProvinceIds());
    }

    @Test
    public void validityAndProceduresArePickedAndProceduresCanBeCleared() throws Exception {
        Activity form = Robolectric.buildActivity(PublishSellCarInfoActivity.class).setup().get();
        tap(form.findViewById(R.id.layout_sell_time));
        tapRow(form, "15天");
        TextView time = form.findViewById(R.id.tv_sell_time);
        await(() -> "15天".contentEquals(time.getText()) ? true : null);

        TextView procedures = form.findViewById(R.id.tv_sell_procedures);
        tap(form.findViewById(R.id.layout_sell_procedures));
        tapRow(form, "手续1周内");
        await(() -> "手续1周内".contentEquals(procedures.getText()) ? true : null);
        // the procedures list ends with "不填", which empties the field again
        tap(form.findViewById(R.id.layout_sell_procedures));
        tapRow(form, "不填");
        // An empty label is how the form shows that no procedures value is set.
        await(() -> procedures.getText().length() == 0 ? true : null);
    }

    /** Taps view after the form's half-second guard against double taps (ClickThrottle) has passed. */
    static void tap(View view) {
        try {
            // 510 ms clears a 500 ms window by 10 ms. Every call costs this much real waiting
            // time.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked so tap can be called without declaring a checked
            // exception.
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

    /** Waits for the row showing text in the screen's (or its open dialog's) list and taps it. */
    static void tapRow(Activity screen, String text) throws InterruptedException {
        // The open dialog is searched first, so a row with the same text in the screen behind it
        // is not picked.
        View found = await(() -> {
            View inDialog = dialogRoot(screen);
            View hit = inDialog == null ? null : withText(inDialog, text);
            return hit != null ? hit : withText(screen.getWindow().getDecorView(), text);
        });
        // The text must sit inside a RecyclerView item. The loop climbs to the RecyclerView's
        // direct child, the item view whose click the list handles.
        View row = found;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    /** The view of the dialog fragment the screen shows, or null. */
    static View dialogRoot(Activity screen) {
        // Needs a FragmentActivity. The first DialogFragment whose view exists is returned, and
        // plain dialogs are not found.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && f.getView() != null) return f.getView();
        }
        return null;
    }
}
