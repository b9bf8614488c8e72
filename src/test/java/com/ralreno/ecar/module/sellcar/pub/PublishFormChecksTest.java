/*
 * Tests the checks the publish form runs when its confirm button is tapped. When a required value
 * is missing, it shows a toast naming it, shows no dialog, and adds nothing to the backend's
 * sellcar table. Test drafts start from FULL, a complete JSON draft, with one field removed or the
 * price changed. They are loaded the way a kept draft is, through the same preference key
 * PublishDraftTest uses. FULL is also read by PublishDraftTest, so changing it affects both
 * classes.
 */
package com.ralreno.ecar.module.sellcar.pub;

import static com.ralreno.app_login.AccountScreens.idle;
import static com.ralreno.app_login.AccountScreens.lastToast;
import static com.ralreno.ecar.module.sellcar.pub.PublishFormPicksTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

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

/** The publish form's own checks: a required field left empty refuses to publish and says which. */
@RunWith(RobolectricTestRunner.class)
public class PublishFormChecksTest extends WithBackend {

    /** A draft with every required field: brand, series, car type, price, colours, place, regions, validity. */
    static final String FULL = "{brandId:2,brandName:'宝马',seriesId:201,seriesName:'宝马3系',"
            + "specsId:20101,specsName:'2020款 325Li M运动套装',priceType:0,priceValue:30.5,directPrice:34.99,"
            + "outColor:'白色',inColor:'黑色',provinceId:'330000',provinceName:'浙江省',cityId:'330100',cityName:'杭州市',"
            + "regionList:[{regionId:'2',regionName:'华东',provinceIds:['310000','330000']}],expireTime:30}";

    @Before
    public void signIn() {
        // Signs a user in before each test; the form is then opened in each test body.
        UserManager.getInstance().updateUserFromJson(MineRoutes.signedIn(backend, "13800000062").toJSONString());
    }

    @Test
    public void blankFormAsksForTheBrandFirst() {
        Activity form = Robolectric.buildActivity(PublishSellCarInfoActivity.class).setup().get();
        // With every field blank, the brand is the first value asked for.
        tap(form.findViewById(R.id.tv_sell_confirm));
        idle();
        assertEquals("请选择品牌", lastToast());
        assertNull(ShadowDialog.getLatestDialog());
        // The refused publish must leave the backend's sellcar table without rows.
        assertTrue(backend.store().table("sellcar").isEmpty());
    }

    @Test
    public void priceCannotBeSetBeforeTheCarType() {
        Activity form = Robolectric.buildActivity(PublishSellCarInfoActivity.class).setup().get();
        // On a blank form the price field gives the same brand toast as publishing does. The car
        // type is reached through the brand, so the overlay stays hidden.
        form.findViewById(R.id.et_sell_price).performClick();
        idle();
        assertEquals("请选择品牌", lastToast());
        assertEquals(View.GONE, form.findViewById(R.id.layout_sell_price_dialog).getVisibility());
    }

    @Test
    public void missingPriceIsRefused() {
        // FULL minus priceValue; everything else is valid, so the toast must name the price.
        assertRefused(without("priceValue"), "请输入价格");
    }

    @Test
    public void missingSellRegionsAreRefused() {
        // FULL minus regionList; the toast must name the sell regions.
        assertRefused(without("regionList"), "请选择销售区域");
    }

    @Test
    public void aPriceOverAMillionAsksAgainWithThePriceAndCancelPublishesNothing() {
        JSONObject draft = JSONObject.parseObject(FULL);
        // Prices are in units of ten thousand, the 万 in the dialog text. So 150 means 1,500,000,
        // above the million in the test name, and the form asks again before publishing. The
        // number is shown as 150.0 in that question.
        draft.put("priceValue", 150);
        Activity form = open(draft);
        tap(form.findViewById(R.id.tv_sell_confirm));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AccountScreens.withText(ask.getWindow().getDecorView(), "车辆价格为150.0万，确认要发布该车源吗？") != null);
        ask.findViewById(R.id.id_btn_dialog_cancel).performClick();
        idle();
        // Cancel closes the question but leaves the form open for editing.
        assertTrue(!ask.isShowing() && !form.isFinishing());
        assertTrue(backend.store().table("sellcar").isEmpty());
    }

    /**
     * Parses FULL again on each call, so removing a field never changes the draft another test
     * sees.
     */
    static JSONObject without(String field) {
        JSONObject draft = JSONObject.parseObject(FULL);
        draft.remove(field);
        return draft;
    }

    /** Opens the form filled from draft (as a kept draft fills it) and taps publish. */
    void assertRefused(JSONObject draft, String message) {
        Activity form = open(draft);
        tap(form.findViewById(R.id.tv_sell_confirm));
        idle();
        // Refusal means the expected toast and no confirmation dialog at all.
        assertEquals(message, lastToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Writes the draft under the key PublishDraftTest.KEY names, before the activity is built,
     * because the form reads it during setup().
     */
    static Activity open(JSONObject draft) {
        PreferenceUtils.putString(XTBaseApplication.getInstance(), "SP_KEY_PUBLISHSELL_BEAN", draft.toJSONString());
        return Robolectric.buildActivity(PublishSellCarInfoActivity.class).setup().get();
    }
}
