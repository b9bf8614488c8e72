/*
 * Checks the chat's car card from start to end. A car listing is stored in the backend for the
 * signed-in user. It is then picked through the chat's extension item, which starts
 * MySellCarActivity for a result, confirmed in the send dialog, and handed back to the chat by
 * hand. The sent message's remote extension carries the card fields, which are compared with the
 * stored car. A tap on the card's bubble must then start SellCarInfoActivity with the car's id in
 * its bundle.
 */
package com.ralreno.im.imui.chat;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.im.imui.chat.ChatScreens.bubble;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.MineRoutes;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.sellcar.MySellCarActivity;
import com.ralreno.ecar.module.sellcar.MySellCarTest;
import com.ralreno.ecar.module.sellcar.detail.SellCarInfoActivity;
import com.ralreno.im.imui.ImAccounts;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A car of mine picked in the chat's 我的车源 goes out as a card with its title and price; a tap on the card opens the car. */
@RunWith(RobolectricTestRunner.class)
public class CarCardTest extends WithBackend {

    @Test
    public void aCarPickedFromMyCarsShowsAsACardThatOpensTheCar() throws Exception {
        String me = ImAccounts.signIn(backend, "13800000161", "我").getString("userId");
        // The listing is stored for me before the chat opens. The returned JSON supplies the id
        // compared at the end.
        JSONObject car = MineRoutes.put(backend, "sellcar", me, JSONObject.parseObject(
                "{brandId:5,seriesId:501,specsId:50101,priceType:2,priceValue:1.5,outColor:'白色',inColor:'米色',"
                        + "provinceId:'440000',cityId:'440100',expireTime:15,status:1}"));
        String li = ImAccounts.friend(backend, "13800000162", "李四");
        ChatActivity chat = ChatScreens.open(li, SessionTypeEnum.P2P);

        ChatContentTest.extension(chat, "我的车源");
        // The picker is built from the intent the chat started for a result, so its result can be
        // routed back to that request.
        ShadowActivity.IntentForResult toCars = await(() -> shadowOf(chat).getNextStartedActivityForResult());
        Activity picker = Robolectric.buildActivity(MySellCarActivity.class, toCars.intent).setup().get();
        // The first listing row's title is awaited because the list fills in after setup. That
        // title then finds the row to tap.
        TextView title = await(() -> picker.findViewById(R.id.tv_item_sell_title));
        ImAccounts.rowOf(MySellCarTest.list(picker), title.getText().toString()).performClick();
        // the picker asks whether to send the car to 李四, the chat's name
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("李四", ((TextView) ask.findViewById(R.id.chat_message_dia_send_info_name)).getText().toString());
        ask.findViewById(R.id.ok).performClick();
        // Robolectric does not pass results between activities built separately, so the picker's
        // result code and intent are handed to the chat explicitly.
        shadowOf(chat).receiveResult(toCars.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        IMMessage sent = await(() -> ChatContentTest.last(li));
        // message_type "1" marks a car card. carId is stored as a string, so it is compared with
        // the id's string form.
        Map<String, Object> card = (Map<String, Object>) sent.getRemoteExtension().get("ecar_custom");
        assertEquals("1", card.get("message_type"));
        assertEquals(car.getString("id"), card.get("carId"));
        // The price shown comes from the card itself, not from the value stored in the backend.
        bubble(chat, (String) card.get("price"));
        // The text view inside the bubble need not be clickable itself, so the walk climbs parents
        // up to the nearest view that has a click listener.
        View shown = bubble(chat, sent.getContent());
        while (!shown.hasOnClickListeners()) {
            shown = (View) shown.getParent();
        }
        shown.performClick();
        Intent opened = await(() -> shadowOf(chat).getNextStartedActivity());
        assertEquals(SellCarInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The id travels as an int inside the intent's "bundle" extra, so it is read with
        // getIntValue and getInt.
        assertEquals(car.getIntValue("id"), opened.getBundleExtra("bundle").getInt("id"));
    }
}
