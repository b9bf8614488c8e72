/*
 * Drives the seller's own sale-list screens against the in-process backend. A car row is stored
 * for the signed-in seller, MySellCarActivity is opened and its row buttons are tapped, and each
 * outcome is checked both on screen and in the stored row. The first test follows one car through
 * refresh, take-down and deletion, moving from the live list to MySellCarStopActivity; the second
 * checks that failures reach the user. The static helpers toast, list and rows return null or zero
 * while a thing is not there yet, so tests can poll them through await.
 */
package com.ralreno.ecar.module.sellcar;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.net.EnvironmentConfig;
import com.ralreno.ecar.view.XTRecycView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My cars for sale: refresh spends one of the day's refreshes; a taken-down car leaves the live list for the stopped one, where it is deleted. */
@RunWith(RobolectricTestRunner.class)
public class MySellCarTest extends WithBackend {

    @Test
    public void refreshedCarIsTakenDownThenDeletedFromTheStoppedList() throws Exception {
        JSONObject seller = MineRoutes.signedIn(backend, "13800000073");
        // Making the seller the app's current user lets the screens act as that account.
        UserManager.getInstance().updateUserFromJson(seller.toJSONString());
        // The returned object is the stored row itself (later lines read its refreshTimes and
        // status and remove it from the table), so changes the backend makes show up on it
        // directly.
        JSONObject car = MineRoutes.put(backend, "sellcar", seller.getString("userId"), JSONObject.parseObject(
                "{brandId:5,seriesId:501,specsId:50101,priceType:2,priceValue:1.5,outColor:'白色',inColor:'米色',"
                        + "provinceId:'440000',cityId:'440100',expireTime:15,status:1}"));

        Activity live = Robolectric.buildActivity(MySellCarActivity.class).setup().get();
        RecyclerView liveList = list(live);
        await(() -> rows(liveList) == 1 ? true : null);
        View refresh = await(() -> live.findViewById(R.id.tv_item_sell_refresh));
        refresh.performClick();
        // Waits first for the backend to record the refresh on the row, then for the toast
        // reporting the refreshes left for the day.
        await(() -> car.getIntValue("refreshTimes") == 1 ? true : null);
        await(() -> "您今天还剩4次曝光机会哦！".equals(toast()) ? true : null);

        live.findViewById(R.id.tv_item_sell_cancel).performClick();
        // Take-down asks for confirmation; only the dialog's OK button sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        await(() -> rows(liveList) == 0 ? true : null);
        // The stored row now has status 0 where it was created with 1, and the stopped screen
        // below lists it.
        assertEquals(0, car.getIntValue("status"));

        Activity stopped = Robolectric.buildActivity(MySellCarStopActivity.class).setup().get();
        RecyclerView stoppedList = list(stopped);
        await(() -> rows(stoppedList) == 1 ? true : null);
        View delete = await(() -> stopped.findViewById(R.id.tv_item_sell_delete));
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        await(() -> rows(stoppedList) == 0 ? true : null);
        // Deleting from the stopped list removes the row from the store, not just from the screen.
        assertTrue(backend.store().table("sellcar").isEmpty());
    }

    @Test
    public void aTakeDownTheServerRefusesIsNotShownAsDoneAndAListThatCannotLoadSaysSo() throws Exception {
        JSONObject seller = MineRoutes.signedIn(backend, "13800002011");
        UserManager.getInstance().updateUserFromJson(seller.toJSONString());
        JSONObject car = MineRoutes.put(backend, "sellcar", seller.getString("userId"), JSONObject.parseObject(
                "{brandId:5,seriesId:501,specsId:50101,priceType:2,priceValue:1.5,expireTime:15,status:1}"));

        Activity live = Robolectric.buildActivity(MySellCarActivity.class).setup().get();
        RecyclerView liveList = list(live);
        await(() -> rows(liveList) == 1 ? true : null);
        // deleted meanwhile on another phone
        synchronized (backend.store()) {
            // Holding the store's lock keeps this removal from interleaving with a request the
            // backend may be serving on its own thread.
            backend.store().table("sellcar").remove(car);
        }
        live.findViewById(R.id.tv_item_sell_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        // The server's answer for the missing row is what the toast shows.
        await(() -> "记录不存在".equals(toast()) ? true : null);

        // Pointing the app at a port where nothing listens makes the list's first load fail, which
        // must surface as the network-error toast.
        EnvironmentConfig.useServer("http://127.0.0.1:1");
        try {
            Robolectric.buildActivity(MySellCarActivity.class).setup();
            await(() -> "网络异常".equals(toast()) ? true : null);
        } finally {
            // Restored in finally, so a failed wait does not leave later tests aimed at the dead
            // address.
            EnvironmentConfig.useServer(backend.url());
        }
    }

    public static String toast() {
        try {
            return AccountScreens.lastToast();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static RecyclerView list(Activity screen) throws InterruptedException {
        return await(() -> {
            XTRecycView view = screen.findViewById(R.id.recyclerview);
            // Null until the screen has inflated its XTRecycView; after that, the RecyclerView it
            // wraps.
            return view == null ? null : view.getRecyclerView();
        });
    }

    /** Rows the list's own adapter holds (the XRecyclerView wraps it with header and footer). */
    public static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // A list with no adapter yet counts as zero rows.
        int n = adapter == null ? 0 : adapter.getItemCount();
        return n;
    }
}
