package com.ralreno.app_login.ui;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.lastToast;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static com.ralreno.app_login.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import cn.talririx.library.common.user.UserManager;

import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.R;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.module.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest extends WithBackend {

    @Test
    public void signedPasswordLogsInAndOpensTheMainScreen() throws Exception {
        String mobile = "13800000101";
        backend.addUser(mobile, "secret123");
        backend.addDevice(mobile, AccountScreens.deviceId("860000000000101"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        type(activity.findViewById(R.id.layout_login_account), mobile);
        // a wrong password is refused: the loading dialog closes and the user is told
        type(activity.findViewById(R.id.layout_login_password), "secret124");
        activity.findViewById(R.id.tv_login_button).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> loading.isShowing() ? null : true);
        assertEquals("登录失败", lastToast());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        type(activity.findViewById(R.id.layout_login_password), "secret123");
        // switched to SMS login with no code typed, the button sends no password login
        activity.findViewById(R.id.tv_login_type).performClick();
        activity.findViewById(R.id.tv_login_button).performClick();
        AccountScreens.idle();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        // back in password login, the typed account and password log in
        activity.findViewById(R.id.tv_login_type).performClick();
        activity.findViewById(R.id.tv_login_button).performClick();

        // the stand-in opened the RSA-signed password and found it equal to the one it holds
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(backend.user(mobile).getString("userId"), UserManager.getInstance().getUserBean().getUserId());
        assertEquals(mobile, UserManager.getInstance().getUserBean().getMobile());
    }
}
