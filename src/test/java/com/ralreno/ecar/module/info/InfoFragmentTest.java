package com.ralreno.ecar.module.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import backend.Backend;
import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.ecar.R;
import com.ralreno.ecar.app.AuthManager;
import com.ralreno.ecar.app.EcarApplication;

import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoFragmentTest {

    static Backend backend;

    /** Hosts the tab as MainActivity does. */
    public static class Host extends AppCompatActivity {
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(EcarApplication.SERVER_SETTING, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(EcarApplication.SERVER_SETTING);
        backend.stop();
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
        MineRoutes.put(backend, "sellcar", userId, null);
        MineRoutes.put(backend, "sellcar", userId, null);
        MineRoutes.put(backend, "findcar", userId, null);
        for (int i = 0; i < 3; i++) MineRoutes.put(backend, "bids", userId, null);

        // the certification the hub reads, as its own background refresh stores it
        AuthManager.getInstance().clearAuthInfo();
        Object[] certified = new Object[1];
        AuthManager.getInstance().fetchAuthInfo(Robolectric.setupActivity(Host.class), new XTBaseBribery() {
            @Override
            public void onSuccess(Object object) {
                certified[0] = object;
            }
        });
        await(() -> certified[0]);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InfoFragment()).commitNow();

        TextView name = host.findViewById(R.id.person_info).findViewById(R.id.id_tv_name);
        assertEquals("李雷", name.getText().toString());
        assertEquals("销售经理", ((TextView) host.findViewById(R.id.id_tv_job)).getText().toString());
        assertEquals("杭州车行", ((TextView) host.findViewById(R.id.id_tv_company)).getText().toString());
        assertEquals("已认证", ((TextView) host.findViewById(R.id.auth_st)).getText().toString());
        TextView sell = host.findViewById(R.id.sell);
        await(() -> "2".contentEquals(sell.getText()) ? true : null);
        assertEquals("1", ((TextView) host.findViewById(R.id.find)).getText().toString());
        assertEquals("3", ((TextView) host.findViewById(R.id.price)).getText().toString());
    }

    /** Runs the main thread's queue until value gives something (the server answers on another thread). */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        T got;
        while ((got = value.get()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(got);
        return got;
    }
}
