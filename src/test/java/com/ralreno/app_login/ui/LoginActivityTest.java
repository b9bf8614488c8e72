/*
 * Drives the login screen against a local Backend whose URL reaches the app through a system
 * property, first with a wrong SMS code and then with the real one. The class owns the Backend: it
 * is started once before any test and stopped after all of them, and the property must be set
 * before any activity is built. Success is judged by the Activity started, the user UserManager
 * then holds, and the user id the backend assigned.
 */
package com.ralreno.app_login.ui;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import backend.Backend;

import cn.talririx.library.common.user.UserManager;

import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.R;
import com.ralreno.app_login.view.AccountEditLayout;
import com.ralreno.ecar.app.EcarApplication;
import com.ralreno.ecar.module.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(EcarApplication.SERVER_SETTING, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        // Cleared before the stop so later test classes in the same JVM do not pick up the URL of
        // a stopped server.
        System.clearProperty(EcarApplication.SERVER_SETTING);
        backend.stop();
    }

    @Test
    public void smsCodeLoginStoresTheUserAndOpensTheMainScreen() throws Exception {
        String mobile = "13800000001";
        backend.addUser(mobile, "secret123");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // the link under the button switches from password to SMS code login
        activity.findViewById(R.id.tv_login_type).performClick();
        AccountEditLayout account = activity.findViewById(R.id.layout_login_account);
        AccountEditLayout code = activity.findViewById(R.id.layout_login_captcher);
        account.getEditText().setText(mobile);
        code.findViewById(R.id.layout_account_edit_button).performClick();
        // The lambda gives null until the backend holds a code for this mobile, which happens only
        // after the send button's request reaches it.
        String captcha = await(() -> backend.lastCaptcha(mobile));
        // a wrong code is refused: the loading dialog closes, the user is told, nobody is logged in and no screen opens
        code.getEditText().setText(captcha.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.tv_login_button).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The lambda yields null while the loading dialog shows and true once it closes, so the
        // checks below run only after the failed request has come back.
        await(() -> loading.isShowing() ? null : true);
        assertEquals("登录失败", AccountScreens.lastToast());
        assertFalse(UserManager.getInstance().isLoggedIn());
        // getNextStartedActivity also takes the intent off Robolectric's queue; null here means
        // the failed try started nothing, so the intent awaited below can only come from the
        // second try.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        code.getEditText().setText(captcha);
        activity.findViewById(R.id.tv_login_button).performClick();

        Intent main = await(() -> shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(mobile, UserManager.getInstance().getUserBean().getMobile());
        assertEquals(backend.user(mobile).getString("userId"), UserManager.getInstance().getUserBean().getUserId());
    }
}
