/*
 * Opens a find-car request's detail screen as different users and checks what each may do. The
 * owner takes a request down and deletes it, and republishes a taken-down one through the publish
 * form. A bidder sees his offer, opens a chat with the buyer and cancels the offer. A viewer
 * collects the request, and a seller dials the buyer. Each test makes users with signIn or
 * MineRoutes, puts a request with request and opens the screen with open, then reads the backend
 * store to see what the taps changed.
 */
package com.ralreno.ecar.module.findcar.detail;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.findcar.pub.PublishFindCarActivity;
import com.ralreno.im.imui.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A find-car request's detail: the owner's take down, delete and republish, a bidder's message and cancel, a viewer's collect, a seller's call to the buyer. */
@RunWith(RobolectricTestRunner.class)
public class FindCarInfoTest extends WithBackend {

    @Test
    public void ownerTakesTheRequestDownThenDeletesIt() throws Exception {
        // The owner is signed in, so the screen offers the owner's actions.
        JSONObject request = request(signIn("13800000076"));

        Activity live = open(request);
        View soldOut = live.findViewById(R.id.id_bottom_car_sold_out);
        // The sold-out button is awaited until it shows, then tapped.
        await(() -> soldOut.isShown() ? true : null);
        soldOut.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        // Taking the request down closes the screen, and the stored request's status becomes 0.
        await(() -> live.isFinishing() ? true : null);
        assertEquals(0, request.getIntValue("status"));

        // taken down, it says so and offers delete and republish instead (the screen, its menu
        // included, is drawn before the server answers, as on a phone)
        Activity stopped;
        // The store's monitor is held while the second screen is created and the main looper is
        // idled five times, so the first draw comes before any answer and the hint awaited below
        // comes from the answer.
        synchronized (backend.store()) {
            stopped = open(request);
            for (int i = 0; i < 5; i++) AccountScreens.idle();
        }
        TextView hint = stopped.findViewById(R.id.id_tv_top_info_status);
        // Waiting on this hint ensures the taken-down status is on screen before the buttons are
        // checked.
        await(() -> "抱歉，此寻车已失效！".contentEquals(hint.getText()) ? true : null);
        View delete = stopped.findViewById(R.id.id_bottom_car_delete);
        assertTrue(delete.isShown());
        assertTrue(stopped.findViewById(R.id.id_bottom_car_repush).isShown());
        // Sold-out is hidden on a taken-down request, while delete and republish show.
        assertFalse(stopped.findViewById(R.id.id_bottom_car_sold_out).isShown());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        await(() -> stopped.isFinishing() ? true : null);
        // Delete removes the row from the store, not just its status.
        assertTrue(backend.store().table("findcar").stream().noneMatch(r -> r.getString("id").equals(request.getString("id"))));
    }

    @Test
    public void ownerRepublishesATakenDownRequestAsItWas() throws Exception {
        JSONObject request = request(signIn("13800000090"));
        // Setting status 0 on the returned object takes the stored request down without going
        // through the screen, which this test relies on.
        request.put("status", 0);

        Activity stopped;
        synchronized (backend.store()) {
            stopped = open(request);
            for (int i = 0; i < 5; i++) AccountScreens.idle();
        }
        View repush = stopped.findViewById(R.id.id_bottom_car_repush);
        await(() -> repush.isShown() ? true : null);
        repush.performClick();
        // No await here, so the tap on republish must itself have started the form.
        Intent form = shadowOf(stopped).getNextStartedActivity();
        assertEquals(PublishFindCarActivity.class.getName(), form.getComponent().getClassName());

        // the form comes filled with the request; publishing puts that same request back on the list
        Activity publish = Robolectric.buildActivity(PublishFindCarActivity.class, form).setup().get();
        // The test fills nothing in, so the form publishes only what republish passed to it.
        publish.findViewById(R.id.id_tv_publish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        await(() -> publish.isFinishing() ? true : null);
        assertEquals(1, request.getIntValue("status"));
        assertEquals("白色", request.getString("outColor"));
        // One stored request for this user means republishing reused the request and did not add a
        // new one.
        assertEquals(1, backend.store().table("findcar").stream()
                .filter(r -> r.getString("userId").equals(request.getString("userId"))).count());
    }

    @Test
    public void bidderWritesToTheBuyerThenCancelsHisOfferAndMayOfferAgain() throws Exception {
        // The buyer is made with MineRoutes directly, so the seller signed in next is the app's
        // user.
        JSONObject request = request(MineRoutes.signedIn(backend, "13800000077"));
        JSONObject seller = signIn("13800000078");
        JSONObject bid = MineRoutes.put(backend, "bids", seller.getString("userId"),
                JSONObject.parseObject("{price:'30',status:1,priceType:1,priceValue:'30'}"));
        // findId is set after the put, which ties the bid to this request in the store.
        bid.put("findId", request.getString("id"));

        Activity detail = open(request);
        View myPrice = detail.findViewById(R.id.id_bottom_linear_my_price);
        await(() -> myPrice.getVisibility() == View.VISIBLE ? true : null);
        // The price '30' shows as ¥30.0万: one decimal place and the 万 unit.
        assertEquals("¥30.0万", ((TextView) detail.findViewById(R.id.id_bottom_tv_my_price)).getText().toString());
        // the offers made on the request, his among them, are listed
        View offers = detail.findViewById(R.id.id_linear_price_buyer);
        await(() -> offers.getVisibility() == View.VISIBLE ? true : null);
        // he can write to the buyer
        View message = detail.findViewById(R.id.id_bottom_send_message);
        assertTrue(message.isShown());
        message.performClick();
        // The chat goes to the buyer, who owns the request.
        Intent chat = await(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(request.getString("userId"), chat.getStringExtra("chatId"));

        detail.findViewById(R.id.id_bottom_car_cancel_price).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        // Cancelling sets the bid's status to 0 rather than removing the bid.
        await(() -> bid.getIntValue("status") == 0 ? true : null);
        View offer = detail.findViewById(R.id.id_bottom_want_say_price);
        // With no live bid the offer button comes back and the my-price row hides, so he may offer
        // again.
        await(() -> offer.isShown() ? true : null);
        assertFalse(myPrice.isShown());
    }

    @Test
    public void viewerCollectsTheRequest() throws Exception {
        JSONObject request = request(MineRoutes.signedIn(backend, "13800000079"));
        JSONObject viewer = signIn("13800000080");

        Activity detail = open(request);
        View favourite = detail.findViewById(R.id.fav_frame_1);
        // The frame is tapped only once it has a click listener; an earlier tap would do nothing
        // and the icon would never turn selected.
        await(() -> favourite.isShown() && favourite.hasOnClickListeners() ? true : null);
        favourite.performClick();
        View icon = detail.findViewById(R.id.fav_icon);
        await(() -> icon.isSelected() ? true : null);
        // Reads the first collection row, expecting it to be the one this tap made.
        JSONObject collect = backend.store().table("collections").get(0);
        assertEquals(viewer.getString("userId"), collect.getString("userId"));
        assertEquals("2", collect.getString("collectType"));
        assertEquals(request.getString("id"), collect.getString("sourceId"));
    }

    @Test
    public void sellerCallsTheBuyerFromTheRequest() throws Exception {
        JSONObject request = request(MineRoutes.signedIn(backend, "13800000093"));
        signIn("13800000094");

        Activity detail = open(request);
        View tel = await(() -> detail.findViewById(R.id.id_tv_tel));
        // the buyer's number comes from the server (a tap before it has come offers the default number)
        Dialog call = await(() -> {
            tel.performClick();
            Dialog shown = ShadowDialog.getLatestDialog();
            if ("13800000093".contentEquals(((TextView) shown.findViewById(R.id.id_tv_dialog_content)).getText())) return shown;
            shown.dismiss();
            return null;
        });
        while (shadowOf(detail).getNextStartedActivity() != null) ;
        call.findViewById(R.id.id_btn_dialog_ok).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI opens the dialer with the buyer's number filled in.
        assertEquals("tel:13800000093", dial.getDataString());
    }

    private JSONObject signIn(String mobile) {
        // Makes the user the app's current user as well as a backend user, so the last signIn
        // decides who views the screen.
        JSONObject user = MineRoutes.signedIn(backend, mobile);
        UserManager.getInstance().updateUserFromJson(user.toJSONString());
        return user;
    }

    private JSONObject request(JSONObject buyer) {
        // Every test uses the same live request, with colours, a region and status 1.
        return MineRoutes.put(backend, "findcar", buyer.getString("userId"), JSONObject.parseObject(
                "{brandId:2,seriesId:201,specsId:20101,outColor:'白色',inColor:'黑色',expireTime:7,buyNum:1,status:1,"
                        + "regionList:[{regionId:'3',regionName:'华南',provinceIds:['440000']}]}"));
    }

    private Activity open(JSONObject request) {
        // The screen is given both the request id and its owner's id.
        return Robolectric.buildActivity(FindCarInfoActivity.class, new Intent()
                .putExtra("id", request.getString("id")).putExtra("userId", request.getString("userId"))).setup().get();
    }
}
