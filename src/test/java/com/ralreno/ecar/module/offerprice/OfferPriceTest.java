/*
 * Runs the find-car flow across two users against the WithBackend server. The buyer publishes a
 * request that a stored draft fills in, and the test reads back its id. The seller opens that
 * request, goes to the offer screen, sets a discount, price, shop-insurance choice and the car's
 * area, and submits. The test then checks the stored bid. The buyer reopens the request and must
 * see the offer's text. Changing the current user through signIn is what switches who acts.
 */
package com.ralreno.ecar.module.offerprice;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.area.AreaCompletedEvent;

import backend.MineRoutes;

import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.PreferenceUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.AreaInfo;
import com.ralreno.ecar.module.findcar.detail.FindCarInfoActivity;
import com.ralreno.ecar.module.findcar.pub.PublishFindCarActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A buyer publishes a find-car request; a seller offers a price on it; the buyer sees the offer. */
@RunWith(RobolectricTestRunner.class)
public class OfferPriceTest extends WithBackend {

    @Test
    public void publishedRequestTakesAnOfferThatItsBuyerSees() throws Exception {
        // The buyer is current while the request is published.
        JSONObject buyer = signIn("13800000031");
        // the request form as a kept draft fills it
        PreferenceUtils.putString(XTBaseApplication.getInstance(), "SP_KEY_PUBLISHFIND_BEAN",
                "{brandId:2,brandName:'宝马',seriesId:201,seriesName:'宝马3系',specsId:20101,specsName:'2020款 325Li M运动套装',"
                        + "outColor:'白色',inColor:'黑色',expireTime:7,buyNum:2,bak:'急需',"
                        + "regionList:[{regionId:'3',regionName:'华南',provinceIds:['440000']}]}");
        Activity form = Robolectric.buildActivity(PublishFindCarActivity.class).setup().get();
        // Publishes and confirms. The form finishing is taken as the sign that the request was
        // stored, and only then is the table read.
        form.findViewById(R.id.id_tv_publish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        await(() -> form.isFinishing() ? true : null);
        JSONObject request = backend.store().table("findcar").get(0);
        assertEquals(buyer.getString("userId"), request.getString("userId"));
        // The request's id links the seller's detail screen and later the bid back to it.
        String findId = request.getString("id");

        // a seller opens it and offers 33.5万, the car being in Hangzhou
        signIn("13800000032");
        // The detail screen gets the request's id and its owner's userId.
        Activity detail = Robolectric.buildActivity(FindCarInfoActivity.class, new Intent()
                .putExtra("id", findId).putExtra("userId", buyer.getString("userId"))).setup().get();
        View offerButton = detail.findViewById(R.id.id_bottom_want_say_price);
        await(() -> offerButton.getVisibility() == View.VISIBLE ? true : null);
        offerButton.performClick();
        Intent offerIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(OfferPriceActivity.class.getName(), offerIntent.getComponent().getClassName());

        Activity offer = Robolectric.buildActivity(OfferPriceActivity.class, offerIntent).setup().get();
        ViewGroup discounts = offer.findViewById(R.id.id_llayout_discount);
        // Picks the first discount option.
        discounts.getChildAt(0).performClick();
        ((EditText) offer.findViewById(R.id.id_et_money)).setText("33.5");
        // the shop-insurance row shows 不店保 first; picking it sends its id
        ViewGroup bills = offer.findViewById(R.id.id_llayout_bill);
        // The shop-insurance row is the fourth child of the bill layout. Its "不店保" text is found
        // once it is shown, and its parent is clicked to choose it.
        View shopRow = await(() -> findText(bills.getChildAt(3), "不店保"));
        ((View) shopRow.getParent()).performClick();
        // Saves the form before the area is given.
        offer.findViewById(R.id.id_tv_save).performClick();
        // The area picker is answered by posting its completion events: first the province 330000
        // 浙江省, then the city 330100 杭州市, with the same tags both times.
        EventBus.getDefault().post(new AreaCompletedEvent("select.area.completed", area("330000", "浙江省"),
                "select.area.province", "select.area.car", "from.pub.activity"));
        EventBus.getDefault().post(new AreaCompletedEvent("select.area.completed", area("330100", "杭州市"),
                "select.area.city", "select.area.car", "from.pub.activity"));
        // Submits and confirms; the offer screen finishing marks the bid as stored.
        offer.findViewById(R.id.id_tv_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        await(() -> offer.isFinishing() ? true : null);
        JSONObject bid = backend.store().table("bids").get(0);
        assertEquals(findId, bid.getString("findId"));
        // The price is stored as the text typed, "33.5", and the shop-insurance choice is stored
        // as "2".
        assertEquals("33.5", bid.getString("price"));
        assertEquals("2", bid.getString("dianBao"));

        // the buyer sees it among the offers on his request
        UserManager.getInstance().updateUserFromJson(buyer.toJSONString());
        Activity own = Robolectric.buildActivity(FindCarInfoActivity.class, new Intent()
                .putExtra("id", findId).putExtra("userId", buyer.getString("userId"))).setup().get();
        // The offer shows as the price followed by 万, so a price of 33.5 reads "报价33.5万" anywhere
        // in the window.
        await(() -> findText(own.getWindow().getDecorView(), "报价33.5万"));
    }

    /**
     * Gets a signed-in user for the mobile, makes it current and returns its JSON.
     */
    private JSONObject signIn(String mobile) {
        JSONObject user = MineRoutes.signedIn(backend, mobile);
        UserManager.getInstance().updateUserFromJson(user.toJSONString());
        return user;
    }

    /**
     * Builds an area with just the id and name the events need.
     */
    private static AreaInfo area(String id, String name) {
        AreaInfo area = new AreaInfo();
        area.setAreaId(id);
        area.setAreaName(name);
        return area;
    }

    /** The TextView under root showing text, or null. */
    static View findText(View root, String text) {
        // Searches depth first in child order and returns the first match. contentEquals compares
        // text of any CharSequence kind, so styled text still matches. The result is null if
        // nothing under root matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
