/*
 * Follows one path end to end: a certified user checks in from the header and then sees the points
 * on the points screen. The test seeds a user and a certify row with status 1, then fetches auth
 * in a bare Host activity. It builds the header in sign-in mode and waits for the "签到" label
 * before clicking. It then waits for a CheckInDialog and reads its score. Last, it opens
 * MyIntegralActivity and waits for the total to match that score.
 */
package com.ralreno.ecar.module.integral;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.ralreno.app_login.AccountScreens;
import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.view.CustomPersonalInfoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckInTest extends WithBackend {

    public static class Host extends AppCompatActivity {
    }

    @Test
    public void checkingInFromTheHubAddsPointsToMyPoints() throws Exception {
        JSONObject user = MineRoutes.signedIn(backend, "13800000021");
        UserManager.getInstance().updateUserFromJson(user.toJSONString());
        JSONObject certificate = new JSONObject();
        certificate.put("status", 1);
        MineRoutes.put(backend, "certify", user.getString("userId"), certificate);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // only certified users may check in
        AccountScreens.fetchAuth(host);

        CustomPersonalInfoView header = new CustomPersonalInfoView(host);
        host.setContentView(header);
        header.setData(CustomPersonalInfoView.TYPE_SIGN_IN, null, "138****0021", "", "");
        TextView status = header.findViewById(R.id.custom_personal_info_signin_tv);
        // Waiting for the not-yet-checked-in label keeps the click from racing the state load.
        await(() -> "签到".contentEquals(status.getText()) ? true : null);

        header.findViewById(R.id.custom_personal_info_signin_layout).performClick();
        // await returns the dialog itself once the latest dialog is a CheckInDialog; a latest
        // dialog of any other type keeps it waiting.
        Dialog dialog = await(() -> ShadowDialog.getLatestDialog() instanceof CheckInDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(dialog.isShowing());
        // The dialog reports 5 points for the check-in, and the label turns to "已签到" at the same
        // time.
        assertEquals("5积分", ((TextView) dialog.findViewById(R.id.id_tv_score)).getText().toString());
        assertEquals("已签到", status.getText().toString());

        // A fresh MyIntegralActivity reads its total anew, so a total of "5" there means the
        // points were stored, not only shown; the user had no points before, so 5 is the whole
        // total.
        MyIntegralActivity points = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        TextView total = points.findViewById(R.id.my_integral_all_score);
        await(() -> "5".contentEquals(total.getText()) ? true : null);
    }
}
