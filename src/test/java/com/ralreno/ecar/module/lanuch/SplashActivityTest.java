/*
 * Checks that the launcher screen, with no stored user, leads to LoginActivity.
 * nextScreenFromSplash is shared with SplashToMainTest. It grants two permissions, sets up
 * SplashActivity, runs the main looper 3 seconds ahead and returns the next activity the
 * application was asked to start.
 */
package com.ralreno.ecar.module.lanuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import cn.talririx.library.common.user.UserManager;

import com.ralreno.app_login.ui.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the launcher screen with its permissions granted and lets its wait run out. */
    static Intent nextScreenFromSplash() {
        // The permissions are granted before the activity is created, so the screen finds them
        // already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // idleFor moves Robolectric's clock 3 seconds ahead and runs the delayed tasks due by
        // then; if the screen waited longer, nothing would be started yet and next would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void withoutAStoredUserTheAppReachesLogin() {
        // logout clears any user that earlier code in this JVM stored, so the splash sees no user.
        UserManager.getInstance().logout();

        Intent next = nextScreenFromSplash();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen must start from the very intent the splash produced.
        assertNotNull(Robolectric.buildActivity(LoginActivity.class, next).setup().get());
    }
}
