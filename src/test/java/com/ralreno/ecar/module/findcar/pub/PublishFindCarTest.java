/*
 * Drives one find-car request end to end under Robolectric. A signed-in buyer opens the form from
 * the publish chooser, picks the car type through three selection screens, then the colours,
 * validity, a tag, a count and a remark. The first publish, with no region chosen, must show a
 * toast and leave the backend's findcar table empty. After a region is picked and the confirmation
 * dialog accepted, the form finishes and the stored row must hold every chosen value. tapRow
 * relies on dialogRoot so that a row inside an open dialog fragment wins over the same text on the
 * screen behind it.
 */
package com.ralreno.ecar.module.findcar.pub;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.idle;
import static com.ralreno.app_login.AccountScreens.lastToast;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static com.ralreno.app_login.AccountScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.publish.PublishRouterPage;
import com.ralreno.ecar.module.select.brand.SelectBrandActivity;
import com.ralreno.ecar.module.select.cartype.SelectCarTypeActivity;
import com.ralreno.ecar.module.select.series.SelectSeriesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A new find-car request from the publish chooser: the form refuses while the regions are missing, then publishes what was filled in. */
@RunWith(RobolectricTestRunner.class)
public class PublishFindCarTest extends WithBackend {

    @Test
    public void newRequestIsRefusedWithoutRegionsThenPublishedAsFilledIn() throws Exception {
        // The buyer is signed in on the backend and then loaded into UserManager; the stored
        // request's userId is later checked against this account.
        JSONObject buyer = MineRoutes.signedIn(backend, "13800000097");
        UserManager.getInstance().updateUserFromJson(buyer.toJSONString());
        // The chooser's find button starts the form by Intent, and nextStarted hands that Intent
        // to buildActivity so the form gets whatever extras the chooser set.
        Activity chooser = Robolectric.buildActivity(PublishRouterPage.class).setup().get();
        chooser.findViewById(R.id.find).performClick();
        Activity form = Robolectric.buildActivity(PublishFindCarActivity.class, nextStarted()).setup().get();
        // Rows are used by position: 0 is the car type, 1 the two colours, 2 the regions and 3 the
        // validity.
        ViewGroup rows = form.findViewById(R.id.id_llayout);

        // car type: brand, series and car type screens in turn
        tap(rows.getChildAt(0));
        // Each selection screen is built from the Intent the previous pick started, so the order
        // brand, series, car type cannot change.
        Activity brands = Robolectric.buildActivity(SelectBrandActivity.class, nextStarted()).setup().get();
        tapRow(brands, "宝马");
        Activity series = Robolectric.buildActivity(SelectSeriesActivity.class, nextStarted()).setup().get();
        tapRow(series, "宝马3系");
        Activity types = Robolectric.buildActivity(SelectCarTypeActivity.class, nextStarted()).setup().get();
        tapRow(types, "2020款 325Li M运动套装");
        TextView car = rows.getChildAt(0).findViewById(R.id.id_tv_content);
        // Each of the three picked names is followed by two spaces, including a trailing pair
        // after the car type.
        assertEquals("宝马  宝马3系  2020款 325Li M运动套装  ", car.getText().toString());

        // colours, validity, a tag, the count and a remark
        TextView out = rows.getChildAt(1).findViewById(R.id.id_tv_content2);
        tap(out);
        tapRow(form, "白色");
        // await polls until the lambda returns non-null, so the lambda answers null until the
        // label has been updated.
        await(() -> "外观白色".contentEquals(out.getText()) ? true : null);
        TextView in = rows.getChildAt(1).findViewById(R.id.id_tv_content);
        tap(in);
        tapRow(form, "黑色");
        await(() -> "内饰黑色".contentEquals(in.getText()) ? true : null);
        tap(rows.getChildAt(3));
        tapRow(form, "7天");
        TextView valid = rows.getChildAt(3).findViewById(R.id.id_tv_content);
        await(() -> "7天".contentEquals(valid.getText()) ? true : null);
        // The tag is found by its text inside the form's recycler view and clicked at once,
        // without the tap delay.
        await(() -> withText(form.findViewById(R.id.id_recyclerview), "手续随车")).performClick();
        ((TextView) form.findViewById(R.id.id_et_store)).setText("2");
        ((TextView) form.findViewById(R.id.id_et_bak)).setText("急需");

        // no regions yet: refused, and nothing reaches the server
        tap(form.findViewById(R.id.id_tv_publish));
        // Idling runs the click's posted work, so the toast exists before lastToast reads it.
        idle();
        assertEquals("请选择地址", lastToast());
        // An empty table shows the refused publish never reached the server.
        assertTrue(backend.store().table("findcar").isEmpty());

        tap(rows.getChildAt(2));
        tapRow(form, "华南");
        // The region picker is a dialog fragment, so its confirm button is reached through
        // dialogRoot rather than the form's own views.
        dialogRoot(form).findViewById(R.id.comfirm).performClick();
        tap(form.findViewById(R.id.id_tv_publish));
        // Publishing first opens a confirmation dialog, and only its ok button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        await(() -> form.isFinishing() ? true : null);

        // Only one publish was accepted, so the first row is the request just made.
        JSONObject stored = backend.store().table("findcar").get(0);
        assertEquals(buyer.getString("userId"), stored.getString("userId"));
        // The ids are those the backend's selection data gives the picked brand, series and type,
        // for example series 201 and type 20101 under brand 2.
        assertEquals("2", stored.getString("brandId"));
        assertEquals("201", stored.getString("seriesId"));
        assertEquals("20101", stored.getString("specsId"));
        assertEquals("白色", stored.getString("outColor"));
        assertEquals("黑色", stored.getString("inColor"));
        // The 7-day validity is stored as the number 7.
        assertEquals("7", stored.getString("expireTime"));
        assertEquals("2", stored.getString("buyNum"));
        assertEquals("手续随车", stored.getString("detailTag"));
        assertEquals("急需", stored.getString("bak"));
        assertEquals("华南", stored.getJSONArray("regionList").getJSONObject(0).getString("regionName"));
        // A published request is stored with status 1.
        assertEquals(1, stored.getIntValue("status"));
    }

    /** Taps view after the half-second guard against double taps has passed. */
    private static void tap(View view) throws InterruptedException {
        // Sleeping 10 ms past the guard means no two taps in this test can land inside one guard
        // window.
        Thread.sleep(510);
        view.performClick();
    }

    /** Waits for the row showing text in the screen's list (or its open dialog's) and taps it. */
    private static void tapRow(Activity screen, String text) throws InterruptedException {
        idle(); // the dialog last picked from closes, the one just asked for opens
        // The open dialog is searched first, so text that also appears behind it is not hit; the
        // whole decor view of the screen is the fallback.
        View row = await(() -> {
            View dialog = dialogRoot(screen);
            View hit = dialog == null ? null : withText(dialog, text);
            return hit != null ? hit : withText(screen.getWindow().getDecorView(), text);
        });
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    /** The view of the dialog the screen shows now, or null. */
    private static View dialogRoot(Activity screen) {
        View shown = null;
        // If several dialog fragments are attached, the last one in the manager's list with a view
        // that is not being removed wins, so a closing dialog is passed over.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && !f.isRemoving()) shown = f.getView();
        }
        return shown;
    }
}
