/*
 * Changes the password from the settings screen: the settings click must start the modify screen,
 * which is built from that intent, filled with the old password and the new one twice, and
 * confirmed. The test waits for the modify screen to finish before reading the password the
 * backend now holds.
 */
package com.ralreno.app_login.ui.modify;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static com.ralreno.app_login.AccountScreens.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.ralreno.app_login.R;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.module.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest extends WithBackend {

    @Test
    public void settingsChangeThePasswordTheServerHolds() throws Exception {
        String mobile = "13800000501";
        // addUser gives the backend a known old password; signedIn then loads a session for the
        // same mobile into UserManager.
        backend.addUser(mobile, "oldpass12");
        UserManager.getInstance().updateUserFromJson(MineRoutes.signedIn(backend, mobile).toJSONString());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.modify_pwd).performClick();

        Intent next = nextStarted();
        assertEquals(ModifyPasswordActivity.class.getName(), next.getComponent().getClassName());
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, next).setup().get();
        type(modify.findViewById(R.id.layout_modify_password_old), "oldpass12");
        type(modify.findViewById(R.id.layout_modify_password_input), "newpass56");
        type(modify.findViewById(R.id.layout_modify_password_confirm), "newpass56");
        modify.findViewById(R.id.tv_confirm_button).performClick();

        // the old password went as oldPassword and the new one as newPassword
        await(() -> modify.isFinishing() ? true : null);
        // Read only after the screen has finished, which the await above ensures.
        assertEquals("newpass56", backend.password(mobile));
    }
}
