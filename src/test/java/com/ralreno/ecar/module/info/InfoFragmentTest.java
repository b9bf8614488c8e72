/*
 * Checks that InfoFragment shows a certified user's name, job and company, a certified label, and
 * the counts of his sale, find and bid records. The backend is seeded with one certificate, two
 * sellcar rows, one findcar row and three bids rows. fetchAuth stores the certification in the app
 * before the fragment is attached to Host, so the profile part can be read at once, while the
 * counters load later and are awaited. Host is also used by other tests in this package.
 */
package com.ralreno.ecar.module.info;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.ralreno.app_login.AccountScreens;
import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest extends WithBackend {

    /** Hosts the tab as MainActivity does. */
    public static class Host extends AppCompatActivity {
    }

    @Test
    public void showsTheCertifiedUserAndHisCounters() throws Exception {
        JSONObject user = MineRoutes.signedIn(backend, "13800000011");
        String userId = user.getString("userId");
        UserManager.getInstance().updateUserFromJson(user.toJSONString());
        JSONObject certificate = new JSONObject();
        certificate.put("status", 1);
        certificate.put("userRealName", "李雷");
        certificate.put("position", "销售经理");
        certificate.put("companyId", "c1");
        certificate.put("companyName", "杭州车行");
        certificate.put("companyType", 1);
        MineRoutes.put(backend, "certify", userId, certificate);
        // Only the number of rows per user matters to the counters, so no body is given.
        MineRoutes.put(backend, "sellcar", userId, null);
        MineRoutes.put(backend, "sellcar", userId, null);
        MineRoutes.put(backend, "findcar", userId, null);
        // Three bids rows, which the "price" counter must show as 3.
        for (int i = 0; i < 3; i++) MineRoutes.put(backend, "bids", userId, null);

        // the certification the hub reads, as its own background refresh stores it
        AccountScreens.fetchAuth(Robolectric.setupActivity(Host.class));

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InfoFragment()).commitNow();

        TextView name = host.findViewById(R.id.person_info).findViewById(R.id.id_tv_name);
        assertEquals("李雷", name.getText().toString());
        assertEquals("销售经理", ((TextView) host.findViewById(R.id.id_tv_job)).getText().toString());
        assertEquals("杭州车行", ((TextView) host.findViewById(R.id.id_tv_company)).getText().toString());
        // Status 1 shows as the certified label.
        assertEquals("已认证", ((TextView) host.findViewById(R.id.auth_st)).getText().toString());
        TextView sell = host.findViewById(R.id.sell);
        // The counters come back after the commit and are awaited; the name and company are
        // already set because fetchAuth ran first.
        await(() -> "2".contentEquals(sell.getText()) ? true : null);
        assertEquals("1", ((TextView) host.findViewById(R.id.find)).getText().toString());
        assertEquals("3", ((TextView) host.findViewById(R.id.price)).getText().toString());
    }
}
