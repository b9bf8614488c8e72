/*
 * Checks the picker path a chat uses to attach one of the buyer's find-car requests as a card. A
 * plain activity launches the route with the chat's bundle, and the routed intent opens
 * MyFindCarActivity. Tapping the single live row and confirming must finish the picker with
 * RESULT_OK and the request's id as find_id.
 */
package com.ralreno.ecar.module.findcar;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.route.RouteNavigator;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.sellcar.MySellCarTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A chat asks, by route, for one of my live find-car requests to send as a card; the one picked goes back to it. */
@RunWith(RobolectricTestRunner.class)
public class PickFindCarForChatTest extends WithBackend {

    @Test
    public void pickedRequestIsHandedBackToTheChat() throws Exception {
        JSONObject buyer = MineRoutes.signedIn(backend, "13800000091");
        UserManager.getInstance().updateUserFromJson(buyer.toJSONString());
        // One template where only the status changes: 1 for the live request that should be
        // offered, 0 for a taken-down one that should not.
        String fields = "{brandId:2,seriesId:201,specsId:20101,outColor:'白色',inColor:'黑色',expireTime:7,buyNum:1,status:%d}";
        JSONObject live = MineRoutes.put(backend, "findcar", buyer.getString("userId"), JSONObject.parseObject(String.format(fields, 1)));
        MineRoutes.put(backend, "findcar", buyer.getString("userId"), JSONObject.parseObject(String.format(fields, 0)));
        String partner = MineRoutes.signedIn(backend, "13800000092").getString("userId");

        // what ChatActivity sends
        Activity chat = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("chatId", partner);
        bundle.putString("chatName", "李四");
        // The route string must resolve to MyFindCarActivity, as the assertion below checks;
        // request code 3 and the bundle travel with it.
        RouteNavigator.navigateForResultWithBundle("/app_ecar/main_select_my_findcar", chat, 3, bundle);
        Intent routed = await(() -> shadowOf(chat).getNextStartedActivity());
        assertEquals(MyFindCarActivity.class.getName(), routed.getComponent().getClassName());

        // Built from the routed intent, so the screen gets the extras that the route sent.
        Activity picker = Robolectric.buildActivity(MyFindCarActivity.class, routed).setup().get();
        RecyclerView list = MySellCarTest.list(picker);
        // Only the status 1 request is listed.
        await(() -> MySellCarTest.rows(list) == 1 ? true : null);
        View row = await(() -> picker.findViewById(R.id.id_llayout_root));
        row.performClick();
        // This confirm dialog's button has the id ok, not the id_btn_dialog_ok used by the other
        // confirm dialogs.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // find_id carries the live request's numeric id; 0 is only the default used when the extra
        // is missing.
        assertEquals(live.getIntValue("id"), shadowOf(picker).getResultIntent().getIntExtra("find_id", 0));
    }
}
