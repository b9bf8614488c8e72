/*
 * Tests publishing a car end to end. A complete draft with one local photo is stored under the
 * draft key, and the form publishes it after its confirmation dialog. The test then checks the
 * backend's sellcar row and that the photo arrived as an upload of the same size. It finally
 * checks that the car shows in that brand's sell list and on its detail screen with the expected
 * title and price.
 */
package com.ralreno.ecar.module.sellcar.pub;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.MineRoutes;

import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.PreferenceUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.module.sellcar.detail.SellCarInfoActivity;
import com.ralreno.ecar.module.sellcar.list.SellCarListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Publish a car for sale with a photo, then find it in the sell list and open its detail. */
@RunWith(RobolectricTestRunner.class)
public class PublishSellCarTest extends WithBackend {

    @Test
    public void publishedCarShowsInTheSellListAndItsDetail() throws Exception {
        JSONObject user = MineRoutes.signedIn(backend, "13800000021");
        UserManager.getInstance().updateUserFromJson(user.toJSONString());
        // An 8×8 JPEG written to app storage serves as the car's photo.
        File photo = new File(XTBaseApplication.getInstance().getFilesDir(), "car.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // the form as a kept draft fills it: brand, series, car type, price, colours, place, regions, validity
        JSONObject draft = JSONObject.parseObject("{brandId:1,brandName:'奥迪',seriesId:101,seriesName:'奥迪A4L',"
                + "specsId:10101,specsName:'2020款 40 TFSI 时尚动感型',priceType:0,priceValue:28.5,directPrice:32.18,"
                + "outColor:'白色',inColor:'黑色',provinceId:'330000',provinceName:'浙江省',cityId:'330100',cityName:'杭州市',"
                + "regionList:[{regionId:'2',regionName:'华东',provinceIds:['310000','330000']}],expireTime:30,shouxu:1,inventory:2}");
        // imgs holds the local file path; the stored row must carry an upload URL instead.
        draft.put("imgs", new JSONArray().fluentAdd(photo.getAbsolutePath()));
        PreferenceUtils.putString(XTBaseApplication.getInstance(), "SP_KEY_PUBLISHSELL_BEAN", draft.toJSONString());

        Activity form = Robolectric.buildActivity(PublishSellCarInfoActivity.class).setup().get();
        form.findViewById(R.id.tv_sell_confirm).performClick();
        // Confirms the question shown before publishing; the form finishes once publishing
        // succeeds.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        await(() -> form.isFinishing() ? true : null);

        JSONObject stored = backend.store().table("sellcar").get(0);
        assertEquals(user.getString("userId"), stored.getString("userId"));
        assertEquals("10101", stored.getString("specsId"));
        String image = stored.getJSONArray("imgs").getString(0);
        // The URL itself is the failure message, so an unexpected address is shown.
        assertTrue(image, image.startsWith(backend.url() + "/forum/v1/uploads/"));
        try (InputStream in = new URL(image).openStream()) {
            // Only the byte count is compared, which shows the file was sent whole.
            assertEquals(photo.length(), in.readAllBytes().length);
        }

        // The list is filtered by brand, with brandId passed as the string 1 for the draft's
        // brand.
        Activity list = Robolectric.buildActivity(SellCarListActivity.class,
                new Intent().putExtra("brandId", "1").putExtra("brandName", "奥迪")).setup().get();
        // The title is brand, series and car-type names joined by single spaces.
        String title = "奥迪 奥迪A4L 2020款 40 TFSI 时尚动感型";
        await(() -> withText(list.getWindow().getDecorView(), title));

        // Only the id is set; the detail screen loads everything else for that id.
        SellInfoBean car = new SellInfoBean();
        car.setId(stored.getIntValue("id"));
        Activity detail = Robolectric.buildActivity(SellCarInfoActivity.class,
                new Intent().putExtra("data", car)).setup().get();
        TextView titleView = detail.findViewById(R.id.tv_sell_info_title);
        await(() -> title.contentEquals(titleView.getText()) ? true : null);
        // A priceValue of 28.5 is shown with the ten-thousand unit as 28.5万.
        assertEquals("28.5万", ((TextView) detail.findViewById(R.id.tv_sell_info_price)).getText().toString());
    }
}
