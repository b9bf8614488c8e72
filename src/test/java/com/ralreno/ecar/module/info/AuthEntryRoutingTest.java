/*
 * Checks which certification step the hub's entry opens for each certification status. No
 * certificate opens a blank company step, status 2 reopens the company step filled in, 3 opens the
 * person step, and 0 opens the finish screen; each of the last three carries the fetched AuthInfo
 * under "data". hub() seeds the backend, fetches the certification into the app and attaches
 * InfoFragment to a bare host, and tapAuthEntry clicks the entry and waits for the Intent it
 * starts. With no active network the entry only shows a toast.
 */
package com.ralreno.ecar.module.info;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.auth.AuthInfo;
import com.ralreno.ecar.module.mine.auth.AuthCompanyActivity;
import com.ralreno.ecar.module.mine.auth.AuthFinishActivity;
import com.ralreno.ecar.module.mine.auth.AuthPersonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The hub's authentication entry (tab4) opens the step the user's certification is at. */
@RunWith(RobolectricTestRunner.class)
public class AuthEntryRoutingTest extends WithBackend {

    @Test
    public void notYetCertifiedOpensABlankCompanyStep() throws Exception {
        // A null status stores no certificate, so nothing is fetched and no data extra is sent.
        Intent next = tapAuthEntry(hub("13800000151", null));
        assertEquals(AuthCompanyActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getSerializableExtra("data"));
    }

    @Test
    public void sentBackForCompanyChangesReopensTheCompanyStepFilledIn() throws Exception {
        Intent next = tapAuthEntry(hub("13800000152", 2));
        assertEquals(AuthCompanyActivity.class.getName(), next.getComponent().getClassName());
        // The stored companyName arrives in the passed AuthInfo, from which the form is filled.
        assertEquals("滨江车行", ((AuthInfo) next.getSerializableExtra("data")).getDetail().getCompanyName());
    }

    @Test
    public void companyDoneOpensThePersonStep() throws Exception {
        Intent next = tapAuthEntry(hub("13800000153", 3));
        assertEquals(AuthPersonActivity.class.getName(), next.getComponent().getClassName());
        // The person step receives the whole AuthInfo with its status unchanged.
        assertEquals(3, ((AuthInfo) next.getSerializableExtra("data")).getStatus());
    }

    @Test
    public void submittedOrPassedShowsTheStatus() throws Exception {
        Intent next = tapAuthEntry(hub("13800000154", 0));
        assertEquals(AuthFinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, ((AuthInfo) next.getSerializableExtra("data")).getStatus());
    }

    @Test
    public void offlineItOnlySaysSo() throws Exception {
        InfoFragmentTest.Host host = hub("13800000155", 1);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection, so the entry fails before any
        // request is made.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.findViewById(R.id.tab4).performClick();
        // Waits for the first toast and returns its text; the lambda yields null until a toast has
        // been shown.
        assertEquals("网络异常", await(() -> ShadowToast.shownToastCount() > 0 ? lastToast() : null));
        // A null next start means the tap launched nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** The hub of a signed-in user whose certification (null: none) has this status, as the app has fetched it. */
    static InfoFragmentTest.Host hub(String mobile, Integer status) throws Exception {
        JSONObject user = MineRoutes.signedIn(backend, mobile);
        UserManager.getInstance().updateUserFromJson(user.toJSONString());
        if (status != null) {
            JSONObject certificate = new JSONObject();
            certificate.put("status", status);
            certificate.put("userRealName", "李雷");
            certificate.put("companyName", "滨江车行");
            certificate.put("companyType", 1);
            MineRoutes.put(backend, "certify", user.getString("userId"), certificate);
        }
        InfoFragmentTest.Host host = Robolectric.buildActivity(InfoFragmentTest.Host.class).setup().get();
        // The certification is fetched before the fragment is attached, so InfoFragment finds it
        // stored when its view is built.
        AccountScreens.fetchAuth(host);
        // commitNow attaches the fragment at once, so tab4 exists when a test clicks it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InfoFragment()).commitNow();
        return host;
    }

    static Intent tapAuthEntry(InfoFragmentTest.Host host) throws InterruptedException {
        host.findViewById(R.id.tab4).performClick();
        // The start may come after posted work, so this polls until the host's shadow reports an
        // Intent.
        return await(() -> shadowOf(host).getNextStartedActivity());
    }
}
