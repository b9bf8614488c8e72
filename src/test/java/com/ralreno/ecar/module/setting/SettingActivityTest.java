/*
 * Checks that the settings screen's quit entry signs the user out, finishes the screen and starts
 * the login screen.
 */
package com.ralreno.ecar.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.talririx.library.common.user.UserManager;

import com.ralreno.app_login.ui.LoginActivity;
import com.ralreno.ecar.R;
import com.ralreno.app_login.AccountScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * A minimal stored user for updateUserFromJson: an id, a mobile, and a credential with an
     * access token and a refresh token.
     */
    static final String USER = "{\"userId\":\"u1\",\"mobile\":\"13800000031\",\"credential\":{\"accessToken\":\"a1\",\"refreshToken\":\"r1\"}}";

    @Test
    public void quitForgetsTheUserAndReturnsToLogin() throws Exception {
        UserManager.getInstance().updateUserFromJson(USER);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.quit).performClick();

        assertFalse(UserManager.getInstance().isLoggedIn());
        assertTrue(activity.isFinishing());
        // Sign-out and finishing are checked straight after the click, but the login start is
        // polled with await because it may come after the click returns.
        Intent next = AccountScreens.await(() -> shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
