/*
 * Checks the points screen against rows seeded straight into the backend store. It adds three
 * point rows for one user and one row for another user, then signs in only the first and opens
 * MyIntegralActivity. The test waits for the total, then for the history's remarks in the expected
 * order, read by remarks. The exchange button must open a CommonDialog with a download button, and
 * its exit button must close it.
 */
package com.ralreno.ecar.module.integral;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.CommonDialog;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.view.XTRecycView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My points: the total and the history, newest first; exchanging them without the shop app offers to download it. */
@RunWith(RobolectricTestRunner.class)
public class MyIntegralTest extends WithBackend {

    @Test
    public void showsTheTotalAndTheHistoryNewestFirst() throws Exception {
        JSONObject me = MineRoutes.signedIn(backend, "13800000141");
        String userId = me.getString("userId");
        // Rows are added oldest first, so a newest-first history reads them back in reverse:
        // "兑换礼品,发布车源,每日签到".
        MineRoutes.addPoints(backend.store(), userId, 5, "1", "每日签到");
        MineRoutes.addPoints(backend.store(), userId, 20, "2", "发布车源");
        MineRoutes.addPoints(backend.store(), userId, -10, "3", "兑换礼品");
        // The other user's 8 points must not count: the total is 5 + 20 - 10 = 15, not 23.
        MineRoutes.addPoints(backend.store(), MineRoutes.signedIn(backend, "13800000142").getString("userId"), 8, "1", "每日签到");
        UserManager.getInstance().updateUserFromJson(me.toJSONString());

        MyIntegralActivity screen = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        TextView total = screen.findViewById(R.id.my_integral_all_score);
        // The total is matched as text, so "15" must appear exactly, with no unit or sign.
        await(() -> "15".contentEquals(total.getText()) ? true : null);
        RecyclerView list = ((XTRecycView) screen.findViewById(R.id.my_integral_recyclerview)).getRecyclerView();
        // remarks reads only rows attached to the RecyclerView, so this holds while all three rows
        // fit on screen.
        await(() -> remarks(list).equals("兑换礼品,发布车源,每日签到") ? true : null);

        screen.findViewById(R.id.my_integral_all_exchange).performClick();
        Dialog download = await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog ? ShadowDialog.getLatestDialog() : null);
        // The dialog must hold the download button, and the exit button below must close it.
        assertNotNull(download.findViewById(R.id.download_ralreno_download));
        download.findViewById(R.id.download_ralreno_exit).performClick();
        assertEquals(false, download.isShowing());
    }

    /** The remarks of the rows shown, top to bottom. */
    static String remarks(RecyclerView list) {
        // Walks the attached children in layout order and skips any child without a remarks view,
        // such as a header or footer. Commas go only between entries, so an empty list gives "".
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView remark = list.getChildAt(i).findViewById(R.id.item_integral_list_remarks);
            if (remark == null) continue;
            if (out.length() > 0) out.append(',');
            out.append(remark.getText());
        }
        return out.toString();
    }
}
