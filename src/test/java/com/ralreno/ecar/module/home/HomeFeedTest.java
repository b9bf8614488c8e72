/*
 * Checks MainActivity's home feed and its cars tab against a backend seeded once for the class.
 * putCar signs a seller in, stores one car for sale, and files three advert floors (banner,
 * recommended brands, hot cars) under the home page code. Each test signs in its own company user
 * with a chosen certification status, builds MainActivity and waits for the feed. find, row and
 * images walk the view tree to reach what a user would tap, and nextStarted reads the Intent each
 * tap starts. The cached-feed test empties the advert table and restores it in finally, so the
 * tests after it still see the floors.
 */
package com.ralreno.ecar.module.home;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.module.MainActivity;
import com.ralreno.ecar.module.findcar.list.FindCarListFragment;
import com.ralreno.ecar.module.sellcar.detail.SellCarInfoActivity;
import com.ralreno.ecar.module.sellcar.list.SellCarListActivity;
import com.ralreno.ecar.module.sellcar.list.SellCarListFragment;
import com.ralreno.ecar.module.web.WebActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The home feed of MainActivity (banner, recommended brands, hot cars, from the advert floors the
 * server holds, and the copy it keeps), and the cars tab with its sale and find lists. A tall
 * screen, so the whole feed is laid out. The banner's tap follows a route: that test runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w411dp-h2400dp")
public class HomeFeedTest extends WithBackend {

    /**
     * Page code that every floor stored below is filed under.
     */
    static final String HOME_PAGE = "150933_ANDROID_home_page";
    /**
     * The stored car, kept so the hot-car advert and the detail assertion can use its server id.
     */
    static JSONObject car;

    @BeforeClass
    public static void putCar() throws Exception {
        // The seller only owns the stored car; each test signs in a different number as the
        // viewing user.
        String seller = MineRoutes.signedIn(backend, "13800000071").getString("userId");
        // brandId 5 matches the link of the first recommended-brand advert, and priceValue 21.5 is
        // the price the cars-tab test later looks for.
        car = MineRoutes.put(backend, "sellcar", seller, JSONObject.parseObject(
                "{brandId:5,seriesId:501,specsId:50101,priceType:0,priceValue:21.5,outColor:'白色',inColor:'米色',"
                        + "provinceId:'440000',cityId:'440100',expireTime:15,status:1}"));
        floor("150933_lunbo_template", adv("春季车展", "https://img.example/banner.png", "https://club.example/expo", null));
        // A brand advert's adLink holds the brand id the feed passes on, and its adName is the
        // label the tests find on screen.
        floor("150933_tuijianpinpai_template", adv("丰田", "https://img.example/toyota.png", "5", null),
                adv("平行进口", "https://img.example/import.png", "-1", null));
        JSONObject extra = JSONObject.parseObject("{brandName:'丰田',seriesName:'凯美瑞',price:21.5,outColor:'白色',inColor:'米色'}");
        // extraInfo.id ties the hot-car advert to the stored car, so tapping it opens that car's
        // detail.
        extra.put("id", car.getIntValue("id"));
        // The hot-car advert has an empty link; its extraInfo gives the row text, brandName then
        // seriesName each followed by a space, which home() waits for.
        floor("150933_remen_template", adv("热门", "https://img.example/camry.png", "", extra));
    }

    static JSONObject adv(String name, String image, String link, JSONObject extraInfo) {
        // fastjson's ordered flag keeps the keys in insertion order.
        JSONObject adv = new JSONObject(true);
        adv.put("adName", name);
        adv.put("adCode", image);
        adv.put("adLink", link);
        adv.put("extraInfo", extraInfo);
        return adv;
    }

    /** An advert floor of the home page, as the advert system keeps it. */
    static void floor(String template, JSONObject... advs) {
        JSONObject floor = new JSONObject(true);
        floor.put("pageCode", HOME_PAGE);
        floor.put("templateCode", template);
        JSONArray list = new JSONArray();
        for (JSONObject adv : advs) list.add(adv);
        floor.put("advs", list);
        // Table edits take the store's lock, the same lock the cached-feed test holds while it
        // copies and clears the floors.
        synchronized (backend.store()) {
            backend.store().table("advs").add(floor);
        }
    }

    /** Signs a company user in whose certification has the given status (1 passed), as the app reads it after login. */
    static void signIn(String mobile, int status) throws InterruptedException {
        JSONObject user = MineRoutes.signedIn(backend, mobile);
        UserManager.getInstance().updateUserFromJson(user.toJSONString());
        JSONObject certificate = new JSONObject();
        certificate.put("status", status);
        certificate.put("userRealName", "王五");
        certificate.put("companyName", "广州车行");
        certificate.put("companyType", 1);
        MineRoutes.put(backend, "certify", user.getString("userId"), certificate);
        // fetchAuth runs on a throwaway Activity, so the certification is already stored in the
        // app when MainActivity reads it.
        AccountScreens.fetchAuth(Robolectric.setupActivity(Activity.class));
    }

    /** MainActivity on its home tab, once the feed shows the server's hot car. */
    static MainActivity home() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed counts as loaded once the hot-car row text is on screen.
        await(() -> find(main.findViewById(R.id.main_container), "丰田 凯美瑞 ") != null ? true : null);
        return main;
    }

    /** The view under root showing exactly text, or null. */
    static TextView find(View root, String text) {
        // Only shown views match, so hidden views with the same text are skipped; the search is
        // depth first and returns the first match in child order.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The clickable row around a view. */
    static View row(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    /**
     * Collects every clickable ImageView under root, depth first; the banner check expects exactly
     * one, from its single advert.
     */
    static void images(View root, List<ImageView> found) {
        if (root instanceof ImageView && root.hasOnClickListeners()) found.add((ImageView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) images(((ViewGroup) root).getChildAt(i), found);
        }
    }

    @Test
    public void bannerBrandsAndHotCarsOpenTheWebPageTheBrandsCarsAndTheCar() throws Exception {
        signIn("13800000072", 1);
        MainActivity main = home();
        View feed = main.findViewById(R.id.main_container);

        List<ImageView> banner = new ArrayList<>();
        images(feed.findViewById(R.id.activity), banner);
        assertEquals(1, banner.size());
        banner.get(0).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The banner advert's adLink arrives as WebActivity's openUrl extra.
        assertEquals("https://club.example/expo", web.getStringExtra("openUrl"));

        row(find(feed, "丰田")).performClick();
        Intent brand = nextStarted();
        assertEquals(SellCarListActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("5", brand.getStringExtra("brandId"));
        assertEquals("丰田", brand.getStringExtra("brandName"));

        row(find(feed, "平行进口")).performClick();
        // This advert's link is -1, yet the brand list must receive brandId -100.
        assertEquals("-100", nextStarted().getStringExtra("brandId"));

        ((View) find(feed, "热门车源").getParent()).findViewById(R.id.more).performClick();
        Intent more = nextStarted();
        assertEquals(SellCarListActivity.class.getName(), more.getComponent().getClassName());

        row(find(feed, "丰田 凯美瑞 ")).performClick();
        Intent detail = nextStarted();
        assertEquals(SellCarInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the whole car as a serialised SellInfoBean under "data", and its
        // id must be the stored car's.
        assertEquals(car.getIntValue("id"), ((SellInfoBean) detail.getSerializableExtra("data")).getId());
    }

    @Test
    public void cachedFeedShowsBeforeTheServerAnswersAndStaysWhenItHasNoFloors() throws Exception {
        signIn("13800000073", 1);
        // The first visit loads the server's floors, which become the copy the next start shows.
        home();
        List<JSONObject> floors;
        synchronized (backend.store()) {
            // The floors are copied before the clear, so finally can put them back for the tests
            // that run after this one.
            floors = new ArrayList<>(backend.store().table("advs"));
            backend.store().table("advs").clear();
        }
        try {
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Idling runs only posted main-thread work, and the next check needs the kept copy to
            // be on screen before any answer is awaited.
            AccountScreens.idle();
            View feed = again.findViewById(R.id.main_container);
            assertTrue("the kept copy, before any answer", find(feed, "丰田") != null && find(feed, "丰田 凯美瑞 ") != null);

            // the feed's own refresh, 1.5 s in: its spinner turns until the server's answer is shown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            SwipeRefreshLayout spinner = feed.findViewById(R.id.swipe_refresh_layout);
            // An inverted await: it returns null while the spinner turns, so it waits until the
            // empty answer has been handled.
            await(() -> spinner.isRefreshing() ? null : true);
            assertTrue("an answer without floors keeps the feed", find(feed, "丰田") != null && find(feed, "丰田 凯美瑞 ") != null);
        } finally {
            synchronized (backend.store()) {
                backend.store().table("advs").addAll(floors);
            }
        }
    }

    @Test
    public void feedTapsDoNothingUntilTheCompanyIsCertified() throws Exception {
        // Status 0 is a certification not yet passed.
        signIn("13800000074", 0);
        MainActivity main = home();
        View feed = main.findViewById(R.id.main_container);

        row(find(feed, "丰田")).performClick();
        row(find(feed, "丰田 凯美瑞 ")).performClick();
        AccountScreens.idle();
        // A null next start means neither the brand tap nor the hot-car tap launched anything.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theCarsTabSwitchesBetweenTheSaleAndFindLists() throws Exception {
        signIn("13800000075", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_car).performClick();
        AccountScreens.idle();

        ViewPager pager = main.findViewById(R.id.layout_sell_status_pager);
        TabLayout tabs = main.findViewById(R.id.layout_tab);
        // Two tabs: the sale list at index 0 and the find list at index 1.
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, pager.getCurrentItem());
        // The sale list has loaded once the stored car's price 21.5 is shown.
        await(() -> find(pager, "21.5") != null ? true : null);

        tabs.getTabAt(1).select();
        AccountScreens.idle();
        assertEquals(1, pager.getCurrentItem());
        // The class is checked through page(), because the pager keeps neighbouring pages attached
        // and the fragment list alone does not show which one is current.
        assertEquals(FindCarListFragment.class, page(main, pager).getClass());

        tabs.getTabAt(0).select();
        AccountScreens.idle();
        assertEquals(SellCarListFragment.class, page(main, pager).getClass());
    }

    /** The fragment on the pager's current page (pages are laid out one pager width apart). */
    static Fragment page(MainActivity main, ViewPager pager) {
        AccountScreens.idle();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
                View view = fragment.getView();
                // The pages are child fragments of a tab fragment; page n's view sits at left n
                // times the pager width, so matching left against the current item picks its
                // fragment.
                if (view != null && view.getParent() == pager && view.getLeft() == pager.getCurrentItem() * pager.getWidth()) return fragment;
            }
        }
        return null;
    }
}
