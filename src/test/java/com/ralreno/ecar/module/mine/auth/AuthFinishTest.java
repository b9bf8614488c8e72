/*
 * Tests the certification status screen, AuthFinishActivity, built from an AuthInfo passed as the
 * "data" extra. The helper open parses a fixed AuthInfo with a chosen status and status name, then
 * waits for the company view to exist. With status 4 the status name shows as the tip, and the
 * recommit button reopens AuthCompanyActivity with the same info and finishes the screen. With
 * status 1 the tip and recommit are hidden and the company group, person name and position are
 * shown. One backend user is signed in for the whole class.
 */
package com.ralreno.ecar.module.mine.auth;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSON;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.auth.AuthInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My certification's status page: a rejection says why and leads back to the company step; a pass shows the company and person. */
@RunWith(RobolectricTestRunner.class)
public class AuthFinishTest extends WithBackend {

    /**
     * Runs once for the class, so both tests act as the same signed-in user.
     */
    @BeforeClass
    public static void signIn() throws Exception {
        UserManager.getInstance().updateUserFromJson(MineRoutes.signedIn(backend, "13800000171").toJSONString());
    }

    @Test
    public void aRejectionSaysWhyAndReEditingReopensTheCompanyStep() throws Exception {
        // Status 4 with a reason; the reason must come back as the tip text.
        AuthFinishActivity screen = open(4, "营业执照不清晰");
        assertEquals("营业执照不清晰", ((TextView) screen.findViewById(R.id.status_tip)).getText().toString());
        assertEquals("滨江车行", ((TextView) screen.findViewById(R.id.company_name)).getText().toString());
        View recommit = screen.findViewById(R.id.recommit);
        assertEquals(View.VISIBLE, recommit.getVisibility());

        recommit.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AuthCompanyActivity.class.getName(), next.getComponent().getClassName());
        // The re-edit intent carries the AuthInfo under "data" with its status name intact, so the
        // company step can show why it was rejected.
        assertEquals("营业执照不清晰", ((AuthInfo) next.getSerializableExtra("data")).getStatusName());
        // Leaving for the company step finishes the status screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPassShowsTheCompanyAndPersonWithoutTip() throws Exception {
        AuthFinishActivity screen = open(1, "已认证");
        assertEquals(View.GONE, screen.findViewById(R.id.frame_tip).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recommit).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.group_company).getVisibility());
        // The name is read from the id_tv_name found under R.id.container, not from the activity
        // root.
        assertEquals("李雷", ((TextView) screen.findViewById(R.id.container).findViewById(R.id.id_tv_name)).getText().toString());
        assertEquals("销售经理", ((TextView) screen.findViewById(R.id.position_text)).getText().toString());
    }

    /**
     * Builds the info the screen receives and starts the screen with it.
     */
    static AuthFinishActivity open(int status, String statusName) throws InterruptedException {
        // Uses fastjson's lenient syntax (unquoted keys, single-quoted strings), with the status
        // set both on the info and in its detail. For example, open(4, "营业执照不清晰") yields
        // {status:4,statusName:'营业执照不清晰',detail:{status:4,...}}. The name is pasted in as is, so
        // it must not contain a single quote.
        AuthInfo info = JSON.parseObject("{status:" + status + ",statusName:'" + statusName + "',detail:{status:" + status
                + ",userRealName:'李雷',position:'销售经理',companyName:'滨江车行',address:'江南大道1号',companyTypeName:'4S店'}}", AuthInfo.class);
        // AuthInfo goes in as a Serializable extra, the same key the re-edit intent is read back
        // with.
        Intent intent = new Intent().putExtra("data", info);
        AuthFinishActivity screen = Robolectric.buildActivity(AuthFinishActivity.class, intent).setup().get();
        // Returns only once the company name view exists.
        await(() -> screen.findViewById(R.id.company_name) != null ? true : null);
        return screen;
    }
}
