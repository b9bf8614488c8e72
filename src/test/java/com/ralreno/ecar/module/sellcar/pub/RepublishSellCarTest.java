/*
 * Tests editing an existing car. A car row is put straight into the backend and its detail screen
 * offers republish. The form opened from there fills itself from the server, and publishing after
 * a colour change updates that same row. It also posts one SellEvent carrying the car's id on the
 * default EventBus. The test subscribes itself only around the publish step, so only events from
 * that step are collected.
 */
package com.ralreno.ecar.module.sellcar.pub;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static com.ralreno.ecar.module.sellcar.pub.PublishFormPicksTest.tap;
import static com.ralreno.ecar.module.sellcar.pub.PublishFormPicksTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.module.sellcar.SellEvent;
import com.ralreno.ecar.module.sellcar.detail.SellCarInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Editing one's own car from its detail: the form loads it from the server and publishing replaces it. */
@RunWith(RobolectricTestRunner.class)
public class RepublishSellCarTest extends WithBackend {

    /**
     * Collects SellEvents delivered while this test object is registered.
     */
    final List<SellEvent> posted = new ArrayList<>();

    @Subscribe
    public void onSell(SellEvent event) {
        posted.add(event);
    }

    @Test
    public void republishFillsTheFormFromTheCarAndReplacesIt() throws Exception {
        JSONObject me = MineRoutes.signedIn(backend, "13800000065");
        UserManager.getInstance().updateUserFromJson(me.toJSONString());
        // The row holds ids only. Names shown on screen are looked up from them, such as specsId
        // 10201 giving the car-type name awaited below.
        JSONObject car = MineRoutes.put(backend, "sellcar", me.getString("userId"), JSONObject.parseObject(
                "{brandId:1,seriesId:102,specsId:10201,priceType:0,priceValue:35,outColor:'黑色',inColor:'棕色',"
                        + "provinceId:'310000',cityId:'310100',expireTime:7,status:1,"
                        + "regionList:[{regionId:'1',regionName:'华北'}]}"));

        SellInfoBean bean = new SellInfoBean();
        bean.setId(car.getIntValue("id"));
        Activity detail = Robolectric.buildActivity(SellCarInfoActivity.class, new Intent().putExtra("data", bean)).setup().get();
        TextView title = detail.findViewById(R.id.tv_sell_info_title);
        // The title fills in only after the detail has loaded, so republish is clicked after that.
        await(() -> title.getText().toString().contains("2020款 40 TFSI 荣享进取型") ? true : null);
        detail.findViewById(R.id.id_tv_sell_info_republish).performClick();

        Intent toForm = nextStarted();
        assertEquals(PublishSellCarInfoActivity.class.getName(), toForm.getComponent().getClassName());
        // The form is built from the intent the detail started, so it receives the car to edit.
        Activity form = Robolectric.buildActivity(PublishSellCarInfoActivity.class, toForm).setup().get();
        TextView carType = form.findViewById(R.id.tv_sell_car_type);
        await(() -> "2020款 40 TFSI 荣享进取型".contentEquals(carType.getText()) ? true : null);
        assertEquals("外观黑色", ((TextView) form.findViewById(R.id.tv_sell_color)).getText().toString());
        // Province 310000 and city 310100 carry the same name, joined with a slash.
        assertEquals("上海市/上海市", ((TextView) form.findViewById(R.id.tv_sell_car_area)).getText().toString());

        TextView out = form.findViewById(R.id.tv_sell_color);
        tap(out);
        tapRow(form, "蓝色");
        await(() -> "外观蓝色".contentEquals(out.getText()) ? true : null);

        // Registered just for publishing; the finally block unregisters even if publishing fails,
        // because the default bus is shared.
        EventBus.getDefault().register(this);
        try {
            tap(form.findViewById(R.id.tv_sell_confirm));
            ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
            await(() -> form.isFinishing() ? true : null);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        // the same car, changed: no second one
        assertEquals(1, backend.store().table("sellcar").size());
        JSONObject stored = backend.store().table("sellcar").get(0);
        assertEquals(car.getString("id"), stored.getString("id"));
        assertEquals("蓝色", stored.getString("outColor"));
        // The interior colour was not touched, so it keeps its stored value.
        assertEquals("棕色", stored.getString("inColor"));
        assertEquals(1, posted.size());
        // The event's value is the id of the car that was replaced.
        assertEquals(car.getIntValue("id"), posted.get(0).getValue());
    }
}
