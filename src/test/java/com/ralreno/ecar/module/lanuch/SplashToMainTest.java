/*
 * Follows the same path as SplashActivityTest, but with a stored user, and expects the splash to
 * reach MainActivity. It stores a user with tokens through UserManager and runs
 * nextScreenFromSplash. It builds MainActivity from the intent that comes back. It then checks two
 * of the tabs and that the container holds a HomeFragment.
 */
package com.ralreno.ecar.module.lanuch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import cn.talririx.library.common.user.UserManager;

import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainActivity;
import com.ralreno.ecar.module.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app against the backend stand-in, from its launcher screen to the main screen. Apart from
 * SplashActivityTest: the app keeps its first Application in statics, one per JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashToMainTest extends WithBackend {

    @Test
    public void withAStoredUserTheAppReachesMainAndItsTabs() {
        // The stored JSON has a userId and an access and refresh token; with it the splash picks
        // the main screen instead of login.
        UserManager.getInstance().updateUserFromJson(
                "{\"userId\":\"u1\",\"credential\":{\"accessToken\":\"a1\",\"refreshToken\":\"r1\"}}");

        Intent next = SplashActivityTest.nextScreenFromSplash();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the splash's own intent, so any extras the splash put in
        // reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.main_tab_car));
        assertNotNull(main.findViewById(R.id.main_tab_mine));
        // The first fragment shown in main_container must be HomeFragment itself, not a subclass,
        // since the classes are compared exactly.
        assertEquals(HomeFragment.class, main.getSupportFragmentManager()
                .findFragmentById(R.id.main_container).getClass());
    }
}
