/*
 * Builds the find-car list fragment in a bare activity, drives its sort and company-type
 * drop-downs and reads each row's offer text in order. The first test puts a certified dealer's
 * request and a later one with two bids. It sorts by offers ascending, then keeps only 4S dealers.
 * The second test stops the host, publishes a request and posts the pub.find event, then resumes
 * and checks that the new request appears once, even after extra idling.
 */
package com.ralreno.ecar.module.findcar.list;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.idle;
import static com.ralreno.app_login.AccountScreens.withText;
import static org.junit.Assert.assertEquals;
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
import com.ralreno.ecar.module.findcar.FindEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The find-car list: sorted by the number of offers, then narrowed to requests of 4S dealers. */
@RunWith(RobolectricTestRunner.class)
public class FindCarListTest extends WithBackend {

    @Test
    public void sortByOffersThenFilterByCompanyType() throws Exception {
        String dealer = MineRoutes.signedIn(backend, "13800000085").getString("userId");
        // Status 1 with companyType '1' is what the 4S店 filter keeps; the other requester has no
        // certificate.
        MineRoutes.put(backend, "certify", dealer, JSONObject.parseObject("{status:1,companyType:'1'}"));
        request(dealer);
        // a later request, by someone not certified, with two offers on it
        JSONObject offered = request(MineRoutes.signedIn(backend, "13800000086").getString("userId"));
        for (String mobile : new String[]{"13800000087", "13800000088"}) {
            JSONObject bid = MineRoutes.put(backend, "bids", MineRoutes.signedIn(backend, mobile).getString("userId"),
                    JSONObject.parseObject("{price:'30',status:1}"));
            // findId ties each bid to the offered request, giving it two offers while the dealer's
            // has none.
            bid.put("findId", offered.getString("id"));
        }
        UserManager.getInstance().updateUserFromJson(MineRoutes.signedIn(backend, "13800000089").toJSONString());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindCarListFragment()).commitNow();
        // newest first
        await(() -> counts(host).size() == 2 ? true : null);
        // The newer, offered request shows 次报价 and leads.
        assertEquals("次报价", counts(host).get(0));

        host.findViewById(R.id.layout_home_sort).performClick();
        // Ascending by offers puts the dealer's request, which has no offers, on top.
        pick("按报价次数 升序");
        await(() -> counts(host).size() == 2 && "暂无报价".equals(counts(host).get(0)) ? true : null);
        assertEquals("按报价次数 升序", ((TextView) host.findViewById(R.id.tv_home_sort)).getText().toString());
        assertEquals("次报价", counts(host).get(1));

        Thread.sleep(600); // taps closer together than half a second are dropped
        host.findViewById(R.id.layout_home_company_type).performClick();
        pick("4S店");
        // Only the certified dealer's request is left.
        await(() -> counts(host).size() == 1 ? true : null);
        assertEquals("4S店", ((TextView) host.findViewById(R.id.tv_home_company_type)).getText().toString());
        assertEquals("暂无报价", counts(host).get(0));
    }

    @Test
    public void aRequestPublishedWhileTheListIsCoveredShowsOnceOnReturn() throws Exception {
        UserManager.getInstance().updateUserFromJson(MineRoutes.signedIn(backend, "13800001901").toJSONString());
        JSONObject shown = request(MineRoutes.signedIn(backend, "13800001902").getString("userId"));
        // Rows that other tests left in the table count too, so the checks below compare with this
        // number rather than a fixed one.
        int before = backend.store().table("findcar").size();
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = screen.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindCarListFragment()).commitNow();
        await(() -> counts(host).size() == before ? true : null);

        // another screen covers the list while a request is published, then closes
        screen.pause().stop();
        JSONObject published = request(MineRoutes.signedIn(backend, "13800001903").getString("userId"));
        // The event is posted while the fragment is stopped, so the return is what must bring the
        // request in.
        EventBus.getDefault().post(new FindEvent("pub.find", null));
        screen.start().resume();
        await(() -> counts(host).size() == before + 1 ? true : null);
        // Twenty-five rounds of idling with short sleeps give any second reload time to run; the
        // count must stay one more, not two.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(before + 1, counts(host).size());
        synchronized (backend.store()) { // the other test counts the rows
            // Removing by identity relies on the objects put returned being the stored rows.
            backend.store().table("findcar").removeIf(r -> r == shown || r == published);
        }
    }

    private JSONObject request(String userId) {
        return MineRoutes.put(backend, "findcar", userId, JSONObject.parseObject(
                "{brandId:2,seriesId:201,specsId:20101,outColor:'白色',inColor:'黑色',expireTime:7,buyNum:1,status:1}"));
    }

    /** Taps the choice labelled name in the drop-down now shown. */
    private static void pick(String name) throws InterruptedException {
        // The popup is not awaited: the tap just before is expected to have shown it, and only the
        // choice inside it is awaited.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View choice = await(() -> withText(popup.getContentView(), name));
        choice.performClick();
    }

    /** What the rows say of their offers ("暂无报价" or "次报价" after the count), top to bottom. */
    private static List<String> counts(AppCompatActivity host) {
        List<String> out = new ArrayList<>();
        collect(host.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Only shown views count, so rows hidden by the filter are left out.
        if (view.getId() == R.id.id_tv_count_content && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
