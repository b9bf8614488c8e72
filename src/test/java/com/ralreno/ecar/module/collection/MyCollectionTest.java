/*
 * Each test builds, through the backend's HTTP API, a user who has collected one car for sale and
 * one find-car request of another user, signs that user in, and opens the collections screen. The
 * first checks filtering to the sale kind, opening the detail screen, removing by the row's button
 * and how finish returns to the full list. The second opens the screen from a chat and checks the
 * result it hands back when a car is picked.
 */
package com.ralreno.ecar.module.collection;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.sellcar.detail.SellCarInfoActivity;
import com.ralreno.ecar.view.XTRecycView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My collections: all of them, one kind, opening one, removing one by its swipe button; picking one for a chat. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTest extends WithBackend {

    /**
     * A sell-car record in fastjson's lenient syntax, unquoted keys and single-quoted strings,
     * parsed afresh for each use.
     */
    static final String CAR = "{brandId:5,seriesId:501,specsId:50101,priceType:2,priceValue:1.5,outColor:'白色',inColor:'米色',"
            + "provinceId:'440000',cityId:'440100',expireTime:15,status:1}";

    @Test
    public void filtersByKindOpensAndRemovesByTheSwipeButton() throws Exception {
        JSONObject me = collector("13800000111", "13800000112");
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = ((XTRecycView) screen.findViewById(R.id.my_collection_recyclerview)).getRecyclerView();
        // Two rows: the car for sale and the find-car request.
        await(() -> rows(list).size() == 2 ? true : null);

        screen.findViewById(R.id.my_collection_sell).performClick();
        // Only the sale row carries tv_item_sell_price, so this waits until the filter leaves
        // exactly that row.
        await(() -> rows(list).size() == 1 && rows(list).get(0).findViewById(R.id.tv_item_sell_price) != null ? true : null);
        assertEquals(View.GONE, screen.findViewById(R.id.my_collection_tablayout).getVisibility());

        View row = rows(list).get(0);
        row.performClick();
        // Taken without await, so the detail screen must be started during the click itself.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(SellCarInfoActivity.class.getName(), detail.getComponent().getClassName());

        row.findViewById(R.id.item_collection_remove).performClick();
        // Removing the sale entry leaves one record, which must be the find-car one, type 2, still
        // owned by me.
        await(() -> backend.store().table("collections").size() == 1 ? true : null);
        assertEquals("2", backend.store().table("collections").get(0).getString("collectType"));
        assertEquals(me.getString("userId"), backend.store().table("collections").get(0).getString("userId"));
        // With the sale filter still on, the list ends empty.
        await(() -> list.getAdapter().getItemCount() == 0 ? true : null);

        // back leaves the kind for the whole list again
        screen.finish();
        // While a kind is shown, finish does not close the screen but returns to the whole list,
        // bringing the tab layout back.
        assertTrue(!screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.my_collection_tablayout).getVisibility());
    }

    @Test
    public void fromAChatAPickedCarGoesBackToTheChat() throws Exception {
        collector("13800000113", "13800000114");
        Bundle bundle = new Bundle();
        bundle.putString("from", "chat");
        bundle.putString("chatId", "10001");
        bundle.putString("chatName", "老王");
        // The chat details go in a Bundle under the extra key bundle, which the screen reads as it
        // is set up.
        ActivityController<MyCollectionActivity> controller = Robolectric.buildActivity(MyCollectionActivity.class,
                new Intent().putExtra("bundle", bundle)).setup();
        MyCollectionActivity screen = controller.get();
        RecyclerView list = ((XTRecycView) screen.findViewById(R.id.my_collection_recyclerview)).getRecyclerView();
        await(() -> rows(list).size() == 2 ? true : null);
        View sell = null;
        // Keeps the row with a sale price, the only one of that kind.
        for (View r : rows(list)) if (r.findViewById(R.id.tv_item_sell_price) != null) sell = r;

        sell.performClick();
        // Awaited until a dialog exists; its ok button confirms the pick and ends the screen.
        Dialog send = await(() -> ShadowDialog.getLatestDialog());
        send.findViewById(R.id.ok).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(1, result.getIntExtra("type_collection", 0));
        // type_collection 1 matches the collect type given to the car, and the price comes back as
        // text ending in 万.
        assertTrue(result.getStringExtra("sell_price").endsWith("万"));
    }

    /** A user who has collected a car for sale and, later, a find-car request of another user's (signed in). */
    static JSONObject collector(String mobile, String ownerMobile) throws Exception {
        // The owner signs in and posts both items first, so their ids exist for the collector's
        // requests; the collector is loaded into UserManager last. Type 1 is the sale car, type 2
        // the find-car request.
        JSONObject owner = MineRoutes.signedIn(backend, ownerMobile);
        JSONObject car = MineRoutes.put(backend, "sellcar", owner.getString("userId"), JSONObject.parseObject(CAR));
        JSONObject find = MineRoutes.put(backend, "findcar", owner.getString("userId"), JSONObject.parseObject(
                "{brandId:5,seriesId:501,specsId:50101,status:1,outColor:'白色',inColor:'米色',expireTime:15}"));
        JSONObject me = MineRoutes.signedIn(backend, mobile);
        collect(me, "1", car.getString("id"));
        collect(me, "2", find.getString("id"));
        UserManager.getInstance().updateUserFromJson(me.toJSONString());
        return me;
    }

    /** What the collect star of a detail screen sends. */
    static void collect(JSONObject user, String type, String sourceId) throws Exception {
        // Sent with the collector's own access token from the credential object signedIn returned;
        // any status but 200 fails the setup.
        Request request = new Request.Builder().url(backend.url() + "/car/collect/add/v1")
                .header("Authorization", "Bearer " + user.getJSONObject("credential").getString("accessToken"))
                .post(new FormBody.Builder().add("collectType", type).add("sourceId", sourceId).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
    }

    /** The collection rows the list shows (not its header or footer). */
    static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        // A hidden list yields no rows, so counts wait while it is not shown; header and footer
        // are left out because they lack the remove button.
        if (!list.isShown()) return rows;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.findViewById(R.id.item_collection_remove) != null && child.getVisibility() == View.VISIBLE) rows.add(child);
        }
        return rows;
    }
}
