/*
 * Signs in a mobile unknown to the backend with an SMS code, then follows the app's request for a
 * first password. After that password is set, the app opens MainActivity, the password screen
 * finishes, and the backend holds the password. Each next screen comes from nextStarted, which
 * waits for the main thread to start it.
 */
package com.ralreno.app_login.ui;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static com.ralreno.app_login.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralreno.app_login.R;
import com.ralreno.app_login.WithBackend;
import com.ralreno.app_login.view.AccountEditLayout;
import com.ralreno.ecar.module.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstPasswordTest extends WithBackend {

    @Test
    public void aNewMobileSetsItsFirstPasswordAfterTheSmsLogin() throws Exception {
        // Not added to the backend beforehand, so the code login is what registers it.
        String mobile = "13800000401";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the login screen to SMS-code mode.
        login.findViewById(R.id.tv_login_type).performClick();
        AccountEditLayout code = login.findViewById(R.id.layout_login_captcher);
        type(login.findViewById(R.id.layout_login_account), mobile);
        code.findViewById(R.id.layout_account_edit_button).performClick();
        // Waits until the backend has issued a code for this mobile, then types it.
        type(code, await(() -> backend.lastCaptcha(mobile)));
        login.findViewById(R.id.tv_login_button).performClick();

        // the code login registered the mobile without a password: the first one is asked for
        Intent next = nextStarted();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        SetPasswordActivity setPassword = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
        type(setPassword.findViewById(R.id.layout_password_input), "first123x");
        type(setPassword.findViewById(R.id.layout_password_confirm), "first123x");
        // Both fields match and have nine characters, so they pass the length and match checks.
        setPassword.findViewById(R.id.tv_confirm_button).performClick();

        // nextStarted waits for the password request to finish and the main screen to start.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(setPassword.isFinishing());
        // The backend stores exactly what was typed, so the first password reached the server.
        assertEquals("first123x", backend.password(mobile));
    }
}
