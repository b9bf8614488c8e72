/*
 * Checks the check-in button on the personal-info header against backend state that each test
 * seeds. signedIn creates a user in the backend and loads it into UserManager. It can also write a
 * certify row and a signs row for today, then starts a bare Host activity and fetches the auth
 * state. header then attaches a CustomPersonalInfoView in sign-in mode. Each test waits with await
 * on the label text or a toast, then asserts on the views, the latest dialog and the backend
 * tables "integral" and "signs".
 */
package com.ralreno.ecar.module.integral;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.idle;
import static com.ralreno.app_login.AccountScreens.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.view.CustomPersonalInfoView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The hub's check-in: once a day, and only for certified users. */
@RunWith(RobolectricTestRunner.class)
public class CheckInRulesTest extends WithBackend {

    /**
     * An empty activity that only gives the header a context and a window to live in.
     */
    public static class Host extends AppCompatActivity {
    }

    @Test
    public void checkedInTodayTheButtonShowsSoAndCannotBeTapped() throws Exception {
        // Each test signs in a different mobile number, so each gets its own userId, which the
        // later backend assertions filter on.
        Host host = signedIn("13800000131", 1, true);
        CustomPersonalInfoView header = header(host);
        TextView status = header.findViewById(R.id.custom_personal_info_signin_tv);
        // await polls the lambda until it returns non-null; the label turns to "已签到" once the app
        // has loaded the signs row written for today.
        await(() -> "已签到".contentEquals(status.getText()) ? true : null);
        assertFalse(header.findViewById(R.id.custom_personal_info_signin_layout).isClickable());
    }

    @Test
    public void aSecondCheckInTheSameDaySaysSoAndEarnsNothing() throws Exception {
        Host host = signedIn("13800000132", 1, true);
        CustomPersonalInfoView header = header(host);
        // tapped before the button has learnt today's state
        header.findViewById(R.id.custom_personal_info_signin_layout).performClick();
        // The click is answered from the backend, which already holds today's row; any toast shown
        // ends the wait.
        await(() -> ShadowToast.shownToastCount() > 0 ? true : null);
        assertEquals("今天已经签到过了", lastToast());
        // The latest dialog must not be a CheckInDialog, the points dialog that CheckInTest sees
        // on a check-in that goes through.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CheckInDialog);
        assertEquals("已签到", ((TextView) header.findViewById(R.id.custom_personal_info_signin_tv)).getText().toString());
        String me = UserManager.getInstance().getUserBean().getUserId();
        // The "integral" table must hold no row for this user, so the refused check-in added no
        // points.
        assertTrue(backend.store().table("integral").stream().noneMatch(points -> me.equals(points.getString("userId"))));
    }

    @Test
    public void anUncertifiedUserCannotCheckIn() throws Exception {
        // certified -1 writes no certify row at all, and false writes no signs row.
        Host host = signedIn("13800000133", -1, false);
        CustomPersonalInfoView header = header(host);
        TextView status = header.findViewById(R.id.custom_personal_info_signin_tv);
        // Waits for the starting "签到" label so the click below comes after the state has loaded.
        await(() -> "签到".contentEquals(status.getText()) ? true : null);
        header.findViewById(R.id.custom_personal_info_signin_layout).performClick();
        // Nothing is expected to happen, so there is nothing to await; 25 rounds of idling the
        // main looper and sleeping 20 ms, about half a second, give any late reply time to land.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals("签到", status.getText().toString());
        // With no toast the expression is "" and passes; with one, the failure message shows the
        // toast's text.
        assertEquals("", ShadowToast.shownToastCount() == 0 ? "" : lastToast());
        String me = UserManager.getInstance().getUserBean().getUserId();
        // No signs row for this user, so the click never reached a check-in.
        assertTrue(backend.store().table("signs").stream().noneMatch(sign -> me.equals(sign.getString("userId"))));
    }

    /** A signed-in user with this certification status (-1: none) whose state the app has fetched; checked in today or not. */
    static Host signedIn(String mobile, int certified, boolean checkedInToday) throws Exception {
        JSONObject user = MineRoutes.signedIn(backend, mobile);
        UserManager.getInstance().updateUserFromJson(user.toJSONString());
        // A negative value skips the certify row; 0 or above is stored as the row's status, and
        // the tests use 1 for a certified user.
        if (certified >= 0) {
            JSONObject certificate = new JSONObject();
            certificate.put("status", certified);
            MineRoutes.put(backend, "certify", user.getString("userId"), certificate);
        }
        if (checkedInToday) {
            JSONObject sign = new JSONObject();
            // The day is stored as a count of days since 1970-01-01 by the JVM's local date, so
            // 1970-01-02 would be 1.
            sign.put("day", LocalDate.now().toEpochDay());
            sign.put("days", 1);
            MineRoutes.put(backend, "signs", user.getString("userId"), sign);
        }
        // The activity is built, and fetchAuth run, only after the rows are written, so the state
        // the app fetches includes them.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AccountScreens.fetchAuth(host);
        return host;
    }

    static CustomPersonalInfoView header(Host host) {
        // Setting the header as the whole content view puts it in a window, so the tests can find
        // its views and click them.
        CustomPersonalInfoView header = new CustomPersonalInfoView(host);
        host.setContentView(header);
        header.setData(CustomPersonalInfoView.TYPE_SIGN_IN, null, "138****0000", "", "");
        return header;
    }
}
