/*
 * Exercises the public cars-for-sale list, SellCarListActivity, against 24 live cars that are
 * stored once for the whole class. Each test opens the list and waits for its first 20 rows. It
 * then drives a filter by tapping the filter's header button, finding the drop-down through
 * awaitPopup and tapping a labelled row through pick. It reads the result back as the price texts
 * of the rows shown. Taps go through tap, which waits out the filters' half-second guard. Expected
 * results are the stored prices: 18 for each 帕萨特, and 30, 33 and 75 for the others.
 */
package com.ralreno.ecar.module.sellcar.list;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainActivity;
import com.ralreno.ecar.view.XTRecycView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cars-for-sale list and its four filters, each of which must reach the list request, and the
 * end of the pages. 24 live cars: 21 grey 帕萨特 at 18万 in 浙江, an 奥迪 at 30万 (white, 北京), a
 * 宝马3系 at 33万 (black, 上海) and a parallel-import 宝马X5 at 75万 (red, 广东).
 */
@RunWith(RobolectricTestRunner.class)
public class SellCarListFilterTest extends WithBackend {

    /**
     * The account that browses; created once for the class and made current before each test.
     */
    static JSONObject viewer;

    @BeforeClass
    public static void putCars() throws Exception {
        String seller = MineRoutes.signedIn(backend, "13800000061").getString("userId");
        // 21 cars of brand 4 and three others make 24 rows: more than a first page of 20, so a
        // second page holds 4.
        for (int i = 0; i < 21; i++) car(seller, 4, 401, 40101, 18, "灰色", "330000", "330100");
        car(seller, 1, 101, 10101, 30, "白色", "110000", "110100");
        car(seller, 2, 201, 20101, 33, "黑色", "310000", "310100");
        // Brand 2 has two series here, 201 and 202, which is why the 宝马 filter yields both 33 and
        // 75.
        car(seller, 2, 202, 20201, 75, "红色", "440000", "440100");
        viewer = MineRoutes.signedIn(backend, "13800000062");
    }

    @Before
    public void signIn() {
        // Reset before every test so that each one starts with the viewer as the current user.
        UserManager.getInstance().updateUserFromJson(viewer.toJSONString());
    }

    static void car(String seller, int brand, int series, int specs, double price, String color, String province, String city) {
        JSONObject car = new JSONObject();
        car.put("brandId", brand);
        car.put("seriesId", series);
        car.put("specsId", specs);
        car.put("priceType", 0);
        car.put("priceValue", price);
        car.put("outColor", color);
        car.put("provinceId", province);
        car.put("cityId", city);
        car.put("expireTime", 15);
        // Every car here is live (status 1) and differs from the others only in brand, series,
        // specs, price, colour and place.
        car.put("status", 1);
        MineRoutes.put(backend, "sellcar", seller, car);
    }

    /** The list as SellCarListActivity.start opens it, once its first page is shown. */
    static Activity openList() throws InterruptedException {
        Activity list = Robolectric.buildActivity(SellCarListActivity.class).setup().get();
        // 20 rows is the first page; the list is not ready to use before then.
        awaitPrices(list, 20);
        return list;
    }

    /** The prices the list's rows show, once it shows count rows. */
    static List<String> awaitPrices(Activity list, int count) throws InterruptedException {
        return await(() -> {
            List<String> prices = prices(list);
            // Null until exactly count rows show, so a list that is still loading, or that holds
            // more rows, keeps await polling.
            return prices.size() == count ? prices : null;
        });
    }

    static List<String> prices(Activity list) {
        List<String> prices = new ArrayList<>();
        collect(((XTRecycView) list.findViewById(R.id.recyclerview)).getRecyclerView(), prices);
        return prices;
    }

    private static void collect(View view, List<String> prices) {
        // Only price views that are shown count, so rows that exist but are hidden are left out.
        if (view.getId() == R.id.tv_item_sell_price && view.isShown()) {
            prices.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Any other group is searched depth-first, which gives the prices in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), prices);
        }
    }

    /** A tap, a moment after the last (the filters ignore taps closer than half a second of the wall clock). */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        // Idling first lets the work posted by the previous tap finish before this tap lands.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** The drop-down a filter button opened, laid out as on the screen. */
    static View awaitPopup() throws InterruptedException {
        PopupWindow popup = await(() -> {
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Polls until the latest popup the application knows of is showing, so a dismissed
            // popup from an earlier filter is not returned.
            return latest != null && latest.isShowing() ? latest : null;
        });
        View content = popup.getContentView();
        // The content is measured 1080 wide and at most 4000 high, then laid out at that size, so
        // its children get sizes before labels() checks isShown.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        return content;
    }

    /** Taps the drop-down's row labelled label; the labels of all its rows. */
    static List<String> pick(String label) throws InterruptedException {
        View content = awaitPopup();
        List<TextView> rows = new ArrayList<>();
        labels(content, rows);
        List<String> labels = new ArrayList<>();
        TextView chosen = null;
        // Every non-empty shown text becomes a label; the last one equal to label is the one
        // tapped.
        for (TextView row : rows) {
            labels.add(row.getText().toString());
            if (row.getText().toString().equals(label)) chosen = row;
        }
        View clickable = chosen;
        while (clickable != null && !clickable.hasOnClickListeners()) clickable = (View) clickable.getParent();
        tap(clickable);
        // Idling after the tap runs the work the tap posted before the caller checks the list.
        shadowOf(Looper.getMainLooper()).idle();
        return labels;
    }

    private static void labels(View view, List<TextView> rows) {
        // Empty texts are skipped, so blank views do not appear among the labels.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            rows.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) labels(((ViewGroup) view).getChildAt(i), rows);
        }
    }

    static String text(Activity list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    @Test
    public void theFirstPageHoldsTwentyAndAShortListEndsAtItsLastRow() throws Exception {
        Activity list = openList();
        View footer = ((XTRecycView) list.findViewById(R.id.recyclerview)).getRecyclerView().getDefaultFootView();
        // With 24 cars the first page of 20 is not the last, so the end marker stays hidden.
        assertEquals("more to come: no end marker", View.GONE, footer.getVisibility());

        tap(list.findViewById(R.id.layout_home_sell_brand));
        // Only the two 宝马 cars match, fewer than a page of 20, so this page is the last one.
        pick("B  宝马");
        awaitPrices(list, 2);
        assertEquals("the last page: the end marker shows", View.VISIBLE, footer.getVisibility());
    }

    @Test
    public void theBackArrowClosesTheListScreenButTheMainScreensCarsTabHasNone() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_car).performClick();
        View tab = await(() -> {
            // The cars tab hosts SellCarListFragment inside a page fragment, so the search looks
            // one level into each page's child fragments and waits until the fragment has a view.
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                for (Fragment f : page.getChildFragmentManager().getFragments()) {
                    if (f instanceof SellCarListFragment && f.getView() != null) return f.getView();
                }
            }
            return null;
        });
        // Inside the main screen the list's toolbar shows no back arrow, so nothing there can
        // close MainActivity.
        assertNull(backArrow(tab.findViewById(R.id.toolbar)));
        assertFalse(main.isFinishing());

        Activity list = openList();
        // Opened on its own, the list's toolbar shows a back arrow, and tapping it finishes the
        // screen.
        backArrow(list.findViewById(R.id.toolbar)).performClick();
        assertTrue(list.isFinishing());
    }

    /** The toolbar's navigation button, or null when it shows none. */
    static View backArrow(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Any shown ImageButton child counts as the navigation button.
            if (toolbar.getChildAt(i) instanceof ImageButton && toolbar.getChildAt(i).isShown()) return toolbar.getChildAt(i);
        }
        return null;
    }

    @Test
    public void flickedDownTheListLoadsTheSecondPageAndThenAsksForNoMore() throws Exception {
        Activity list = openList();
        XTRecycView view = list.findViewById(R.id.recyclerview);
        NestedScrollView scroll = view.getScrollView();
        // Up to 30 flicks, stopping once both pages (20 + 4 rows) are on screen.
        for (int i = 0; i < 30 && prices(list).size() < 24; i++) flick(list, view);
        assertEquals(24, awaitPrices(list, 24).size());

        // page 2 said it was the last: with more cars on the server now, a flick at the end asks for no page 3
        List<JSONObject> cars = backend.store().table("sellcar");
        int before = cars.size();
        String seller = MineRoutes.signedIn(backend, "13800000061").getString("userId");
        // 20 more cars make 44 live on the server, enough for a third page if one were asked for.
        for (int i = 0; i < 20; i++) car(seller, 1, 101, 10101, 30, "白色", "110000", "110100");
        try {
            // Flicks until the scroll view cannot move further down, then once more at the end,
            // where a list that wanted more would load.
            for (int i = 0; i < 60 && scroll.canScrollVertically(1); i++) flick(list, view);
            flick(list, view);
            // Idles the app for two seconds of wall clock so that any late third page would
            // arrive; the count must still be 24.
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) AccountScreens.idle();
            assertEquals(24, prices(list).size());
        } finally {
            synchronized (backend.store()) {
                // The added rows are the last ones in the table; clearing them under the store's
                // lock restores the 24 cars the other tests expect.
                cars.subList(before, cars.size()).clear();
            }
        }
    }

    /** A quick flick of a finger up over the list; then the list's glide to its stop. */
    static void flick(Activity activity, View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The finger moves from 80% down the list to 20%, centred horizontally, in window
        // coordinates.
        float x = at[0] + list.getWidth() / 2f, from = at[1] + list.getHeight() * 0.8f, to = at[1] + list.getHeight() * 0.2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves 10 ms apart, then the lift at 50 ms, so the whole swipe lasts 50 ms.
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, to, 0));
        // Three seconds of looper time let the glide run out and let any page load it starts reach
        // the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void theBrandFilterNarrowsToABrandOrToParallelImportsAndClears() throws Exception {
        Activity list = openList();

        tap(list.findViewById(R.id.layout_home_sell_brand));
        List<String> choices = pick("B  宝马");
        // The choices are no-limit and parallel imports, then the three brands of the stored cars,
        // each tagged with a letter.
        assertEquals(Arrays.asList("不限品牌", "平行进口车", "A  奥迪", "B  宝马", "D  大众"), choices);
        // Sorted because the order of the rows is not what is checked.
        assertEquals(Arrays.asList("33", "75"), sorted(awaitPrices(list, 2)));
        assertEquals("宝马", text(list, R.id.tv_home_sell_brand));

        tap(list.findViewById(R.id.layout_home_sell_brand));
        pick("平行进口车");
        // Parallel imports leave only the car at 75.
        assertEquals(Arrays.asList("75"), awaitPrices(list, 1));

        tap(list.findViewById(R.id.layout_home_sell_brand));
        pick("不限品牌");
        awaitPrices(list, 20);
        // Clearing restores the full first page and the button's 品牌 title.
        assertEquals("品牌", text(list, R.id.tv_home_sell_brand));
    }

    @Test
    public void theAreaFilterNarrowsToAProvinceAndAllClearsIt() throws Exception {
        Activity list = openList();

        tap(list.findViewById(R.id.layout_home_sell_area));
        List<String> choices = pick("北京市 (1)");
        // Each province row carries the count of its cars: 21 in 浙江 and one in each of the others.
        assertEquals(Arrays.asList("全部", "浙江省 (21)", "北京市 (1)", "上海市 (1)", "广东省 (1)"), choices);
        assertEquals(Arrays.asList("30"), awaitPrices(list, 1));
        // The button shows the province without its count.
        assertEquals("北京市", text(list, R.id.tv_home_sell_area));

        tap(list.findViewById(R.id.layout_home_sell_area));
        pick("全部");
        awaitPrices(list, 20);
    }

    @Test
    public void thePriceFilterKeepsTheRangeRefusesAnUpsideDownOneAndCancelClearsIt() throws Exception {
        Activity list = openList();

        tap(list.findViewById(R.id.layout_home_sell_price));
        View popup = awaitPopup();
        ((EditText) popup.findViewById(R.id.et_filter_price_min)).setText("40");
        ((EditText) popup.findViewById(R.id.et_filter_price_max)).setText("30");
        popup.findViewById(R.id.et_filter_price_confirm).performClick();
        // A minimum above the maximum is refused with a toast.
        assertEquals("最低价格不能小于最高价格", lastToast());

        ((EditText) popup.findViewById(R.id.et_filter_price_min)).setText("30");
        ((EditText) popup.findViewById(R.id.et_filter_price_max)).setText("40");
        popup.findViewById(R.id.et_filter_price_confirm).performClick();
        // 30 to 40 keeps the 30 and 33 cars; the 18 and 75 cars fall outside.
        assertEquals(Arrays.asList("30", "33"), sorted(awaitPrices(list, 2)));
        // The button shows the bounds as decimals with 万: typed 30 and 40 become 30.0 - 40.0万.
        assertEquals("30.0 - 40.0万", text(list, R.id.tv_home_sell_price));
        // reopened, it shows the range as typed and confirms it again
        tap(list.findViewById(R.id.layout_home_sell_price));
        View again = awaitPopup();
        assertEquals("30", ((EditText) again.findViewById(R.id.et_filter_price_min)).getText().toString());
        again.findViewById(R.id.et_filter_price_confirm).performClick();
        assertEquals("30.0 - 40.0万", text(list, R.id.tv_home_sell_price));
        assertEquals(Arrays.asList("30", "33"), sorted(awaitPrices(list, 2)));

        tap(list.findViewById(R.id.layout_home_sell_price));
        awaitPopup().findViewById(R.id.et_filter_price_cancel).performClick();
        // Cancel clears the range: all 20 rows return and the title reads 价格 again.
        awaitPrices(list, 20);
        assertEquals("价格", text(list, R.id.tv_home_sell_price));
    }

    @Test
    public void theColourFilterNarrowsToAColourAndAllClearsIt() throws Exception {
        Activity list = openList();

        tap(list.findViewById(R.id.layout_home_color));
        List<String> choices = pick("红色");
        // 全部 comes first, then one row for each of the four colours among the cars.
        assertEquals(Arrays.asList("全部", "灰色", "白色", "黑色", "红色"), choices);
        assertEquals(Arrays.asList("75"), awaitPrices(list, 1));
        assertEquals("红色", text(list, R.id.tv_home_color));

        tap(list.findViewById(R.id.layout_home_color));
        pick("全部");
        awaitPrices(list, 20);
    }

    @Test
    public void openedForABrandTheListStartsFilteredByItOrByParallelImports() throws Exception {
        Activity home = Robolectric.setupActivity(Activity.class);
        SellCarListActivity.startWithBrand(home, "2", "宝马");
        // startWithBrand takes a brand id as a string and the brand's name; the intent it starts
        // is captured from a plain host activity and opened directly.
        Activity brand = Robolectric.buildActivity(SellCarListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("33", "75"), sorted(awaitPrices(brand, 2)));
        assertEquals("宝马", text(brand, R.id.tv_home_sell_brand));

        // -100 with 平行进口车 opens the list already limited to parallel imports.
        SellCarListActivity.startWithBrand(home, "-100", "平行进口车");
        Activity imports = Robolectric.buildActivity(SellCarListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("75"), awaitPrices(imports, 1));
    }

    static List<String> sorted(List<String> prices) {
        List<String> copy = new ArrayList<>(prices);
        // Sorting by natural string order matches numeric order for these two-digit prices.
        copy.sort(null);
        return copy;
    }
}
