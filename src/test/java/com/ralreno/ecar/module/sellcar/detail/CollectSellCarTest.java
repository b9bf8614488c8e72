/*
 * Checks that the favourite button on a sale car's detail page toggles a stored collection for the
 * current user. One account owns the car and a second is made current, so the page is seen by a
 * viewer rather than the owner. The page is opened with a SellInfoBean that carries only the id,
 * and the test waits for the price to be drawn before tapping. After each tap it checks the icon's
 * selected state and the collections table.
 */
package com.ralreno.ecar.module.sellcar.detail;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.sellcar.SellInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Collect a car for sale from its detail, then uncollect it. */
@RunWith(RobolectricTestRunner.class)
public class CollectSellCarTest extends WithBackend {

    @Test
    public void favouriteButtonCollectsAndUncollectsTheCar() throws Exception {
        JSONObject seller = MineRoutes.signedIn(backend, "13800000041");
        JSONObject car = MineRoutes.put(backend, "sellcar", seller.getString("userId"), JSONObject.parseObject(
                "{brandId:5,seriesId:501,specsId:50101,priceType:2,priceValue:1.5,outColor:'白色',inColor:'米色',"
                        + "provinceId:'440000',cityId:'440100',expireTime:15,status:1}"));
        JSONObject viewer = MineRoutes.signedIn(backend, "13800000042");
        UserManager.getInstance().updateUserFromJson(viewer.toJSONString());

        SellInfoBean bean = new SellInfoBean();
        // The bean carries just the id; the price awaited below shows that the page has filled in
        // the rest.
        bean.setId(car.getIntValue("id"));
        Activity detail = Robolectric.buildActivity(SellCarInfoActivity.class, new Intent().putExtra("data", bean)).setup().get();
        TextView price = detail.findViewById(R.id.tv_sell_info_price);
        await(() -> "21.48万".contentEquals(price.getText()) ? true : null);
        View favourite = detail.findViewById(R.id.fav_frame_1);
        View icon = detail.findViewById(R.id.fav_icon);
        // The viewer is shown the favourite button.
        assertEquals(View.VISIBLE, favourite.getVisibility());

        favourite.performClick();
        await(() -> icon.isSelected() ? true : null);
        // The first collection row must name the viewer and point at this car's id as its source.
        JSONObject collect = backend.store().table("collections").get(0);
        assertEquals(viewer.getString("userId"), collect.getString("userId"));
        assertEquals(car.getString("id"), collect.getString("sourceId"));

        favourite.performClick();
        // Null while the icon is still selected, so this waits for it to clear; the table is then
        // empty, so uncollecting deletes the stored row.
        await(() -> icon.isSelected() ? null : true);
        assertTrue(backend.store().table("collections").isEmpty());
    }
}
