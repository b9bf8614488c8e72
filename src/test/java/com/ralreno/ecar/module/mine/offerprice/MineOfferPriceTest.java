/*
 * Tests the seller's own offers screen against the WithBackend server. A buyer's find-car request
 * and a live bid by the seller on it are seeded into the store, then MineOfferPriceActivity is
 * opened as the seller. Cancelling through the confirm dialog sets the bid's status to 0, shows
 * the cancelled label and swaps cancel for delete. Deleting then empties both the list and the
 * bids table, leaving the request in place.
 */
package com.ralreno.ecar.module.mine.offerprice;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.view.XTRecycView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * My offers: swiping a live offer cancels it (by the offer's id, not its row), after which it shows
 * cancelled and offers delete instead; deleting removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MineOfferPriceTest extends WithBackend {

    @Test
    public void cancelledOfferShowsCancelledAndIsThenDeleted() throws Exception {
        JSONObject buyer = MineRoutes.signedIn(backend, "13800000074");
        // The buyer's request that the seller's bid will point to.
        JSONObject find = MineRoutes.put(backend, "findcar", buyer.getString("userId"), JSONObject.parseObject(
                "{brandId:2,seriesId:201,specsId:20101,outColor:'白色',inColor:'黑色',expireTime:7,buyNum:1,status:1}"));
        JSONObject seller = MineRoutes.signedIn(backend, "13800000075");
        UserManager.getInstance().updateUserFromJson(seller.toJSONString());
        // ids are handed out in order, so the offer's id is far from its row position 0
        JSONObject bid = MineRoutes.put(backend, "bids", seller.getString("userId"), JSONObject.parseObject(
                "{price:'30',status:1,priceType:1,priceValue:'30'}"));
        // The bid is linked to the request by its id after both exist.
        bid.put("findId", find.getString("id"));

        Activity screen = Robolectric.buildActivity(MineOfferPriceActivity.class).setup().get();
        RecyclerView list = await(() -> {
            XTRecycView view = screen.findViewById(R.id.list_mine_sell);
            return view == null ? null : view.getRecyclerView();
        });
        // The list must hold exactly the one seeded bid before its row is checked.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 ? true : null);
        TextView status = await(() -> screen.findViewById(R.id.id_tv_price_status));
        // A live offer hides the status label, shows cancel and hides delete.
        assertEquals(View.GONE, status.getVisibility());
        View cancel = screen.findViewById(R.id.tv_item_cancel);
        assertTrue(cancel.isShown());
        assertFalse(screen.findViewById(R.id.tv_item_delete).isShown());

        cancel.performClick();
        // Confirms the cancel in the dialog it opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        // Waits until the bid's status reads 0.
        await(() -> bid.getIntValue("status") == 0 ? true : null);
        // Waits until the row shows the "报价已取消" label.
        await(() -> {
            TextView shown = screen.findViewById(R.id.id_tv_price_status);
            return shown != null && shown.isShown() && "报价已取消".contentEquals(shown.getText()) ? true : null;
        });
        View delete = screen.findViewById(R.id.tv_item_delete);
        assertTrue(delete.isShown());

        delete.performClick();
        // Confirms the delete the same way.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        // The row leaves the list and the bids table becomes empty, while the one find-car request
        // stays.
        await(() -> list.getAdapter().getItemCount() == 0 ? true : null);
        assertTrue(backend.store().table("bids").isEmpty());
        assertEquals(1, backend.store().table("findcar").size());
    }
}
