/*
 * Opens the set-password screen as for a signed-in user who never set a password and taps its skip
 * link. The tap must finish the screen, start the main screen and leave the backend with no
 * password for that user.
 */
package com.ralreno.app_login.ui;

import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.account.PasswordKeys;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.ralreno.app_login.R;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.module.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkipFirstPasswordTest extends WithBackend {

    @Test
    public void skippingTheFirstPasswordGoesOnToTheMainScreen() throws Exception {
        String mobile = "13800000402";
        // The user comes from MineRoutes.signedIn, with no addUser call, so the backend is given
        // no password for it.
        UserManager.getInstance().updateUserFromJson(MineRoutes.signedIn(backend, mobile).toJSONString());
        // as LoginNavigator opens it for a user whose password was never set
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class)
                .putExtra("workType", PasswordKeys.SET_PASSWORD);
        SetPasswordActivity setPassword = Robolectric.buildActivity(SetPasswordActivity.class, start).setup().get();

        // the title's right text (its third child) is the skip link
        TextView skip = (TextView) ((ViewGroup) setPassword.findViewById(R.id.layout_title)).getChildAt(2);
        // The label pins the child index: if the title layout's children change, the test fails
        // here instead of clicking the wrong view.
        assertEquals("跳过", skip.getText().toString());
        skip.performClick();

        assertTrue(setPassword.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(backend.password(mobile));
    }
}
