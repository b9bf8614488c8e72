/*
 * Drives the offer detail screen with Robolectric against the backend from WithBackend. A find-car
 * request and a 30.0 bid on it are stored through MineRoutes before any screen opens. Each test
 * reaches the detail screen as a user would: it taps a row on a list screen and then builds the
 * activity by hand from the intent that tap started. It then checks which buttons show for the
 * viewer and what the backend's tables hold after each action. The viewer is whoever UserManager
 * holds as current user: the bid's maker in the first test, the request's buyer in the second.
 */
package com.ralreno.ecar.module.offerprice.detail;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.findcar.detail.FindCarInfoActivity;
import com.ralreno.ecar.module.mine.offerprice.MineOfferPriceActivity;
import com.ralreno.im.imui.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An offer's detail: its maker cancels then deletes it; the request's buyer calls and writes to its maker and collects it. */
@RunWith(RobolectricTestRunner.class)
public class OfferPriceDetailTest extends WithBackend {

    @Test
    public void makerCancelsHisOfferThenDeletesIt() throws Exception {
        // The buyer's record is only created through MineRoutes; signIn also makes the maker
        // UserManager's current user, so every screen in this test is seen by the maker.
        JSONObject request = request(MineRoutes.signedIn(backend, "13800000081"));
        JSONObject bid = bid(signIn("13800000082"), request);

        // opened from my offers
        Activity mine = Robolectric.buildActivity(MineOfferPriceActivity.class).setup().get();
        // The first price view to appear marks a loaded bid row, and row() climbs from it to the
        // RecyclerView item so the click lands on the row itself.
        View price = await(() -> mine.findViewById(R.id.id_tv_price));
        row(price).performClick();
        // Robolectric records the started activity instead of launching it, so the intent is taken
        // from the shadow and built below; the same intent reopens the screen after the cancel.
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(OfferPriceDetailActivity.class.getName(), intent.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(OfferPriceDetailActivity.class, intent).setup().get();
        TextView said = detail.findViewById(R.id.id_tv_say_price_content);
        // The lambda yields null until the price text reads 30.0万, the bid's price of 30.0 as the
        // screen shows it, so the buttons are checked only after the detail has loaded.
        await(() -> "30.0万".contentEquals(said.getText()) ? true : null);
        // For its maker an active offer shows cancel, while delete and the call button stay
        // hidden.
        View cancel = detail.findViewById(R.id.id_btn_offer_cancel_price);
        assertTrue(cancel.isShown());
        assertFalse(detail.findViewById(R.id.id_btn_offer_delete_price).isShown());
        assertFalse(detail.findViewById(R.id.tv_offer_detail_call).isShown());
        cancel.performClick();
        // Cancelling asks for confirmation in a dialog; only its OK button sends the cancel, after
        // which the screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        await(() -> detail.isFinishing() ? true : null);
        // Status 0 is the cancelled state expected on the bid, against the status 1 it was created
        // with.
        assertEquals(0, bid.getIntValue("status"));

        // a cancelled offer can only be deleted
        Activity again = Robolectric.buildActivity(OfferPriceDetailActivity.class, intent).setup().get();
        View delete = again.findViewById(R.id.id_btn_offer_delete_price);
        // Delete shows only once the cancelled bid has loaded, so it is awaited rather than
        // asserted at once.
        await(() -> delete.isShown() ? true : null);
        assertFalse(again.findViewById(R.id.id_btn_offer_cancel_price).isShown());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        await(() -> again.isFinishing() ? true : null);
        // Deleting removes the bid outright: no row left in the bids table carries its id.
        assertTrue(backend.store().table("bids").stream().noneMatch(r -> r.getString("id").equals(bid.getString("id"))));
    }

    @Test
    public void buyerCallsTheOfferMakerAndCollectsTheOffer() throws Exception {
        JSONObject buyer = MineRoutes.signedIn(backend, "13800000083");
        JSONObject request = request(buyer);
        // The buyer owns the request and a second account makes the bid; the buyer is then made
        // current, so the detail screen is seen from the request's side.
        JSONObject bid = bid(MineRoutes.signedIn(backend, "13800000084"), request);
        UserManager.getInstance().updateUserFromJson(buyer.toJSONString());

        // opened from the offers on his request
        Activity find = Robolectric.buildActivity(FindCarInfoActivity.class, new Intent()
                .putExtra("id", request.getString("id")).putExtra("userId", buyer.getString("userId"))).setup().get();
        // The offer row on the request's screen is found by its exact text, 报价 followed by the
        // price, searching the whole window depth first.
        View offerRow = await(() -> findText(find.getWindow().getDecorView(), "报价30.0万"));
        // The matched TextView need not carry a listener itself, so clickable() climbs to the
        // nearest view that has one.
        clickable(offerRow).performClick();
        Intent intent = shadowOf(find).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(OfferPriceDetailActivity.class, intent).setup().get();
        TextView said = detail.findViewById(R.id.id_tv_say_price_content);
        await(() -> "30.0万".contentEquals(said.getText()) ? true : null);
        // Anyone other than the maker gets no cancel button.
        assertFalse(detail.findViewById(R.id.id_btn_offer_cancel_price).isShown());

        View call = detail.findViewById(R.id.tv_offer_detail_call);
        assertTrue(call.isShown());
        // Each pass clicks call, reads the latest dialog's text and dismisses that dialog, so a
        // later pass never reads a stale one; the wait ends when the text equals the maker's
        // mobile number.
        await(() -> {
            call.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView content = dialog.findViewById(R.id.id_tv_dialog_content);
            boolean shown = "13800000084".contentEquals(content.getText());
            dialog.dismiss();
            return shown ? true : null;
        });
        // he can write to the offer's maker
        View chat = detail.findViewById(R.id.tv_offer_detail_chat);
        assertTrue(chat.isShown());
        chat.performClick();
        // The chat start is awaited after the click; chatId must be the bid's userId, the maker's.
        Intent started = await(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(bid.getString("userId"), started.getStringExtra("chatId"));

        View favourite = detail.findViewById(R.id.fav_frame_1);
        assertTrue(favourite.isShown());
        favourite.performClick();
        View icon = detail.findViewById(R.id.fav_icon);
        // The icon turns selected once collecting succeeds; the first row of collections is then
        // expected to tie the buyer to the bid with collectType 3.
        await(() -> icon.isSelected() ? true : null);
        JSONObject collect = backend.store().table("collections").get(0);
        assertEquals(buyer.getString("userId"), collect.getString("userId"));
        assertEquals("3", collect.getString("collectType"));
        assertEquals(bid.getString("id"), collect.getString("sourceId"));
    }

    /**
     * Creates the account and makes it UserManager's current user, so screens built afterwards act
     * as this user.
     */
    private JSONObject signIn(String mobile) {
        JSONObject user = MineRoutes.signedIn(backend, mobile);
        UserManager.getInstance().updateUserFromJson(user.toJSONString());
        return user;
    }

    /**
     * Stores an active find-car request owned by the buyer; the record returned carries the id
     * used by the bid and the find-car screen.
     */
    private JSONObject request(JSONObject buyer) {
        return MineRoutes.put(backend, "findcar", buyer.getString("userId"), JSONObject.parseObject(
                "{brandId:2,seriesId:201,specsId:20101,outColor:'白色',inColor:'黑色',expireTime:7,buyNum:1,status:1}"));
    }

    /**
     * Stores a bid by seller priced 30.0 with status 1, then puts the request's id as findId on
     * the returned record.
     */
    private JSONObject bid(JSONObject seller, JSONObject request) {
        JSONObject bid = MineRoutes.put(backend, "bids", seller.getString("userId"),
                JSONObject.parseObject("{price:'30.0',status:1,priceType:1,priceValue:'30',provinceId:'330000',cityId:'330100'}"));
        bid.put("findId", request.getString("id"));
        return bid;
    }

    /** The list row holding view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The loop above stops at the direct child of the RecyclerView; a view with no
        // RecyclerView above it climbs past the root and fails on the cast or a null parent.
        return view;
    }

    /** The nearest view from view up that reacts to a tap. */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // Starts at view itself, so a view with its own listener comes back unchanged; with none
        // up to the root the climb fails past it.
        return view;
    }

    /** The TextView under root showing text, or null. */
    private static View findText(View root, String text) {
        // contentEquals needs the whole text to match, so a TextView holding more than text is
        // skipped.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            // Children are searched in order and depth first, and the first match wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null for a leaf that isn't a match and for a group with none below it, which keeps await
        // waiting.
        return null;
    }
}
