/*
 * Tests what the publish form does with the back key. A confirmation dialog decides whether the
 * values entered so far are written as JSON under a shared-preferences key. The next launch of the
 * form reads that JSON back into its fields and then empties the key. Each test signs a user in
 * against the backend from WithBackend before Robolectric builds the activity. The third test
 * shows that when the price overlay is visible, back hides it without asking anything and without
 * finishing the form.
 */
package com.ralreno.ecar.module.sellcar.pub;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.idle;
import static com.ralreno.ecar.module.sellcar.pub.PublishFormPicksTest.tap;
import static com.ralreno.ecar.module.sellcar.pub.PublishFormPicksTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import backend.MineRoutes;

import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.PreferenceUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Leaving the publish form: the draft is kept when asked to, and fills the form on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class PublishDraftTest extends WithBackend {

    /**
     * Preference key the draft JSON is written to and read from. PublishFormChecksTest.open and
     * PublishSellCarTest write the same literal, so all three must change together.
     */
    static final String KEY = "SP_KEY_PUBLISHSELL_BEAN";
    @Before
    public void signIn() {
        // Runs before each test so the form opens for a signed-in user. The user JSON comes from
        // the backend's sign-in route and is loaded into UserManager.
        UserManager.getInstance().updateUserFromJson(MineRoutes.signedIn(backend, "13800000063").toJSONString());
    }

    @Test
    public void savingOnBackKeepsTheDraftAndTheNextVisitShowsIt() throws Exception {
        Activity form = Robolectric.buildActivity(PublishSellCarInfoActivity.class).setup().get();
        TextView out = form.findViewById(R.id.tv_sell_color);
        tap(out);
        tapRow(form, "灰色");
        // The colour is chosen in a dialog list, so the check polls. The lambda yields true once
        // the label shows the prefixed grey text, and null before that.
        await(() -> "外观灰色".contentEquals(out.getText()) ? true : null);
        ((TextView) form.findViewById(R.id.et_sell_remark)).setText("一手车，可开票");
        ((TextView) form.findViewById(R.id.id_et_store)).setText("3");

        // Pressing back with entered values brings up the save question, taken below as the latest
        // dialog ShadowDialog saw.
        form.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AccountScreens.withText(ask.getWindow().getDecorView(), "是否保存发布内容？") != null);
        // Confirming must both store the draft and finish the form.
        ask.findViewById(R.id.id_btn_dialog_ok).performClick();
        assertTrue(form.isFinishing());
        // The stored JSON is read directly, so the checks below use its field names. outColor
        // holds the bare colour without the display prefix, and the stock typed as the text "3" is
        // stored as the number 3 under inventory.
        JSONObject kept = JSONObject.parseObject(PreferenceUtils.getString2(XTBaseApplication.getInstance(), KEY));
        assertEquals("灰色", kept.getString("outColor"));
        assertEquals(3, kept.getIntValue("inventory"));

        // Building the activity a second time stands for the next visit; the kept draft is applied
        // during setup().
        Activity again = Robolectric.buildActivity(PublishSellCarInfoActivity.class).setup().get();
        assertEquals("外观灰色", ((TextView) again.findViewById(R.id.tv_sell_color)).getText().toString());
        assertEquals("一手车，可开票", ((TextView) again.findViewById(R.id.et_sell_remark)).getText().toString());
        assertEquals("3", ((TextView) again.findViewById(R.id.id_et_store)).getText().toString());
        // the draft is used once
        assertTrue(TextUtils.isEmpty(PreferenceUtils.getString2(XTBaseApplication.getInstance(), KEY)));
    }

    @Test
    public void leavingWithoutSavingKeepsNoDraft() {
        // Fresh form with only the remark typed, so the back key still has something to offer to
        // save.
        Activity form = Robolectric.buildActivity(PublishSellCarInfoActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.et_sell_remark)).setText("不要了");
        form.onBackPressed();
        // The cancel button on the save question finishes the form without writing anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_cancel).performClick();
        assertTrue(form.isFinishing());
        // TextUtils.isEmpty is true for both a missing value (null) and an empty string, so either
        // counts as no draft.
        assertTrue(TextUtils.isEmpty(PreferenceUtils.getString2(XTBaseApplication.getInstance(), KEY)));
    }

    @Test
    public void backFirstClosesAnOpenPriceOverlay() {
        // A full draft is loaded first because the price field opens its overlay only once a car
        // type is set. On a blank form it shows a toast instead, as
        // PublishFormChecksTest.priceCannotBeSetBeforeTheCarType shows.
        PreferenceUtils.putString(XTBaseApplication.getInstance(), KEY, PublishFormChecksTest.FULL);
        Activity form = Robolectric.buildActivity(PublishSellCarInfoActivity.class).setup().get();
        tap(form.findViewById(R.id.et_sell_price));
        View overlay = form.findViewById(R.id.layout_sell_price_dialog);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // With the overlay open, back must act on the overlay instead of the form.
        form.onBackPressed();
        idle();
        assertEquals(View.GONE, overlay.getVisibility());
        // A null latest dialog means no dialog was shown at all during this test, so the save
        // question never appeared.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(form.isFinishing());
    }
}
