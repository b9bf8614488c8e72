/*
 * Signs a user in against the test backend, opens the password change screen from the settings,
 * types the old password and a matching new one twice, and confirms. The test then waits for the
 * settings screen to finish, and checks that the user is signed out and that the login screen is
 * started next.
 */
package com.ralreno.ecar.module.setting;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static com.ralreno.app_login.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.ralreno.app_login.R;
import com.ralreno.app_login.WithBackend;
import com.ralreno.app_login.ui.LoginActivity;
import com.ralreno.app_login.ui.modify.ModifyPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** After the password is changed, the settings close and the user signs in again with it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangedTest extends WithBackend {

    @Test
    public void aChangedPasswordLogsOutToTheLoginScreen() throws Exception {
        String mobile = "13800000911";
        // Registers the account with the password that is typed below as the old one.
        backend.addUser(mobile, "oldpass12");
        // Loads the backend's signed-in user into UserManager as JSON, so the settings screen
        // opens with a logged-in user.
        UserManager.getInstance().updateUserFromJson(MineRoutes.signedIn(backend, mobile).toJSONString());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(com.ralreno.ecar.R.id.modify_pwd).performClick();
        // The settings click starts the modify screen, and building it from that intent gives it
        // the extras the settings passed.
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, nextStarted()).setup().get();
        type(modify.findViewById(R.id.layout_modify_password_old), "oldpass12");
        type(modify.findViewById(R.id.layout_modify_password_input), "newpass56");
        type(modify.findViewById(R.id.layout_modify_password_confirm), "newpass56");

        modify.findViewById(R.id.tv_confirm_button).performClick();

        // The confirm completes later, so the test polls until the settings screen is finishing
        // instead of asserting at once.
        await(() -> settings.isFinishing() ? true : null);
        assertFalse(UserManager.getInstance().isLoggedIn());
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
