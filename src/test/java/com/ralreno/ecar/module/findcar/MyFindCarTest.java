/*
 * Exercises the buyer's own find-car lists against the test backend. The first test puts a live
 * request for the buyer and one for another user. It refreshes and takes down the buyer's request
 * on the live screen, deletes it on the stopped screen, and checks the stored table. The second
 * test checks that refreshing the older of two requests moves it above the newer one. The third
 * points the app at a server that cannot answer and expects the network error toast.
 */
package com.ralreno.ecar.module.findcar;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.ecar.module.sellcar.MySellCarTest.list;
import static com.ralreno.ecar.module.sellcar.MySellCarTest.rows;
import static com.ralreno.ecar.module.sellcar.MySellCarTest.toast;
import static org.junit.Assert.assertEquals;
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
import com.ralreno.ecar.net.EnvironmentConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My find-car requests: refresh spends one of the day's refreshes; a taken-down request leaves the live list for the stopped one, where it is deleted; a refreshed request goes to the top. */
@RunWith(RobolectricTestRunner.class)
public class MyFindCarTest extends WithBackend {

    @Test
    public void refreshedRequestIsTakenDownThenDeletedFromTheStoppedList() throws Exception {
        JSONObject buyer = MineRoutes.signedIn(backend, "13800000071");
        UserManager.getInstance().updateUserFromJson(buyer.toJSONString());
        // The assertions below read refreshTimes and status from this object after the screen
        // acts, so they rely on it being the row the backend updates.
        JSONObject request = MineRoutes.put(backend, "findcar", buyer.getString("userId"), JSONObject.parseObject(
                "{brandId:2,seriesId:201,specsId:20101,outColor:'白色',inColor:'黑色',expireTime:7,buyNum:1,status:1,"
                        + "regionList:[{regionId:'3',regionName:'华南',provinceIds:['440000']}]}"));
        // someone else's request is not in my list
        MineRoutes.put(backend, "findcar", MineRoutes.signedIn(backend, "13800000072").getString("userId"),
                JSONObject.parseObject("{brandId:2,seriesId:201,specsId:20101,expireTime:7,status:1}"));

        Activity live = Robolectric.buildActivity(MyFindCarActivity.class).setup().get();
        RecyclerView liveList = list(live);
        // One row, not two: the other user's request stays out of my list.
        await(() -> rows(liveList) == 1 ? true : null);
        // a refresh spends one of the day's five
        View refresh = await(() -> live.findViewById(R.id.tv_item_sell_refresh));
        refresh.performClick();
        await(() -> request.getIntValue("refreshTimes") == 1 ? true : null);
        // Five refreshes a day, less the one just spent, leaves four, which the toast reports.
        await(() -> "您今天还剩4次曝光机会哦！".equals(toast()) ? true : null);

        View cancel = live.findViewById(R.id.tv_item_sell_cancel);
        cancel.performClick();
        // Take-down asks for confirmation first, and the dialog's OK button sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        await(() -> rows(liveList) == 0 ? true : null);
        // Status 0 marks the request as taken down, which is why it leaves the live list and shows
        // in the stopped one.
        assertEquals(0, request.getIntValue("status"));

        Activity stopped = Robolectric.buildActivity(MyFindCarStopActivity.class).setup().get();
        RecyclerView stoppedList = list(stopped);
        await(() -> rows(stoppedList) == 1 ? true : null);
        View delete = await(() -> stopped.findViewById(R.id.tv_item_sell_delete));
        // Delete is checked as visible before the tap, so a hidden button fails here instead of
        // the click doing nothing.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        await(() -> rows(stoppedList) == 0 ? true : null);
        // The one row left is the other user's request put at the start; the id check confirms
        // that the deleted row is the one gone.
        assertEquals(1, backend.store().table("findcar").size());
        assertTrue(backend.store().table("findcar").stream().noneMatch(r -> r.getString("id").equals(request.getString("id"))));
    }

    @Test
    public void refreshedOlderRequestIsPinnedToTheTopOfMyList() throws Exception {
        JSONObject buyer = MineRoutes.signedIn(backend, "13800000098");
        UserManager.getInstance().updateUserFromJson(buyer.toJSONString());
        // Put first, so with newest first it starts below the second request.
        JSONObject older = MineRoutes.put(backend, "findcar", buyer.getString("userId"),
                JSONObject.parseObject("{brandId:1,seriesId:101,specsId:10101,expireTime:7,status:1}"));
        MineRoutes.put(backend, "findcar", buyer.getString("userId"),
                JSONObject.parseObject("{brandId:2,seriesId:201,specsId:20101,expireTime:7,status:1}"));

        Activity live = Robolectric.buildActivity(MyFindCarActivity.class).setup().get();
        RecyclerView list = list(live);
        // Before the refresh the newer request lists first.
        await(() -> brands(list).equals(Arrays.asList("宝马", "奥迪")) ? true : null);
        View row = await(() -> list.getChildCount() > 2 ? rowOf(list, "奥迪") : null);
        row.findViewById(R.id.tv_item_sell_refresh).performClick();
        // After the refresh the older request's brand leads, and the stored older request records
        // one refresh.
        await(() -> brands(list).equals(Arrays.asList("奥迪", "宝马")) ? true : null);
        assertEquals(1, older.getIntValue("refreshTimes"));
        TextView count = await(() -> rowOf(list, "奥迪").findViewById(R.id.tv_item_find_refresh_count));
        // The row's own counter reflects the single refresh.
        await(() -> "已曝光1次".contentEquals(count.getText()) ? true : null);
        synchronized (backend.store()) { // the other test counts what the table keeps
            backend.store().table("findcar").removeIf(r -> buyer.getString("userId").equals(r.getString("userId")));
        }
    }

    /** The brand each row names, top to bottom. */
    static List<String> brands(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Children without a car name view are skipped, so the result holds only request rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.id_tv_car_name);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    static View rowOf(RecyclerView list, String brand) {
        // Returns null while no bound row names the brand, so callers wrap it in await.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.id_tv_car_name);
            if (name != null && brand.contentEquals(name.getText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aListThatCannotLoadSaysSo() throws Exception {
        JSONObject buyer = MineRoutes.signedIn(backend, "13800002012");
        UserManager.getInstance().updateUserFromJson(buyer.toJSONString());
        // The app is pointed at an address where nothing answers, so loading the list fails.
        EnvironmentConfig.useServer("http://127.0.0.1:1");
        try {
            Robolectric.buildActivity(MyFindCarActivity.class).setup();
            await(() -> "网络异常".equals(toast()) ? true : null);
        } finally {
            // Restoring in finally keeps later tests on the backend even when the await above
            // fails.
            EnvironmentConfig.useServer(backend.url());
        }
    }
}
