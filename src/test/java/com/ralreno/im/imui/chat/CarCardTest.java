package com.ralreno.im.imui.chat;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.im.imui.chat.ChatScreens.bubble;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.module.sellcar.detail.SellCarInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A car for sale shared into a chat shows as a card with its title and price; a tap on the card opens the car. */
@RunWith(RobolectricTestRunner.class)
public class CarCardTest extends WithBackend {

    @Test
    public void aSharedCarShowsAsACardThatOpensTheCar() throws Exception {
        ChatScreens.signIn(backend, "13800000161");
        // how a sell-car detail or the car picker shares a car into a chat
        Intent intent = new Intent().putExtra("chatId", "u-other-161").putExtra("chatType", SessionTypeEnum.P2P)
                .putExtra("shareType", "type_share_sellcar")
                .putExtra("sell_title", "2019款 奥迪A4L 40TFSI").putExtra("sell_price", "26.8万")
                .putExtra("sell_user_id", "u-seller-161").putExtra("sell_id", 77);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        bubble(chat, "26.8万");
        View card = bubble(chat, "2019款 奥迪A4L 40TFSI");
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent opened = await(() -> shadowOf(chat).getNextStartedActivity());
        assertEquals(SellCarInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(77, opened.getBundleExtra("bundle").getInt("id"));
    }
}
