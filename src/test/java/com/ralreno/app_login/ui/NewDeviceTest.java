/*
 * Logs in with the right password from a device id the backend has no record of for this mobile,
 * and follows the app into the SMS check it opens instead. Login completes only once the code sent
 * to that mobile is confirmed there, which must then start the main screen for the backend's user.
 */
package com.ralreno.app_login.ui;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static com.ralreno.app_login.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import cn.talririx.library.common.user.UserManager;

import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.R;
import com.ralreno.app_login.WithBackend;
import com.ralreno.app_login.view.AccountEditLayout;
import com.ralreno.ecar.module.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewDeviceTest extends WithBackend {

    @Test
    public void passwordLoginOnANewDeviceAsksForTheSmsCodeFirst() throws Exception {
        String mobile = "13800000201";
        backend.addUser(mobile, "secret123");
        // Set before the login screen is built; no addDevice call links this id to the mobile.
        AccountScreens.deviceId("860000000000201");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.layout_login_account), mobile);
        type(login.findViewById(R.id.layout_login_password), "secret123");
        login.findViewById(R.id.tv_login_button).performClick();

        // refused with 10032015: the SMS check opens for this mobile, nobody is logged in yet
        Intent check = nextStarted();
        assertEquals(CaptchaActivity.class.getName(), check.getComponent().getClassName());
        // The check screen is built from this intent below, so its extras decide what it shows.
        assertEquals("_new_device", check.getStringExtra("viewType"));
        assertFalse(UserManager.getInstance().isLoggedIn());

        CaptchaActivity captcha = Robolectric.buildActivity(CaptchaActivity.class, check).setup().get();
        EditText phone = ((AccountEditLayout) captcha.findViewById(R.id.layout_captcha_mobile)).getEditText();
        assertEquals(mobile, phone.getText().toString());
        // The mobile is carried over from the login and locked, so the code goes to the account
        // that tried to log in.
        assertFalse(phone.isEnabled());
        AccountEditLayout code = captcha.findViewById(R.id.layout_captcha_code);
        code.findViewById(R.id.layout_account_edit_button).performClick();
        // Awaits the code the send button made the backend produce, then types it into the code
        // field.
        type(code, await(() -> backend.lastCaptcha(mobile)));
        captcha.findViewById(R.id.tv_confirm_button).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(backend.user(mobile).getString("userId"), UserManager.getInstance().getUserBean().getUserId());
    }
}
