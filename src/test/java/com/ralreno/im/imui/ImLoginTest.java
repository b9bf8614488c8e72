/*
 * Drives LoginActivity with a typed mobile and password for a backend user whose device is
 * registered. It then checks three things in turn: MainActivity starts, LocalIm reaches LOGINED as
 * that user's id, and ImChatManager keeps a saved login whose account and token match the user's
 * stored imToken.
 */
package com.ralreno.im.imui;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static com.ralreno.app_login.AccountScreens.type;
import static org.junit.Assert.assertEquals;

import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.StatusCode;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.R;
import com.ralreno.app_login.WithBackend;
import com.ralreno.app_login.ui.LoginActivity;
import com.ralreno.ecar.module.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging in to the app logs in to the IM with the account and token the server gives. */
@RunWith(RobolectricTestRunner.class)
public class ImLoginTest extends WithBackend {

    @Test
    public void passwordLoginAlsoLogsInToTheImAndKeepsItsLoginForTheNextStart() throws Exception {
        String mobile = "13800000111";
        backend.addUser(mobile, "secret123");
        // The device is registered for this mobile before the login is attempted.
        backend.addDevice(mobile, AccountScreens.deviceId("860000000000111"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        type(activity.findViewById(R.id.layout_login_account), mobile);
        type(activity.findViewById(R.id.layout_login_password), "secret123");
        activity.findViewById(R.id.tv_login_button).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        String userId = backend.user(mobile).getString("userId");
        // The IM login finishes after the switch to MainActivity, so its status and account are
        // polled.
        await(() -> LocalIm.get().getStatus() == StatusCode.LOGINED && userId.equals(LocalIm.get().getAccount()) ? true : null);
        // the IM login is kept for the user: the next start (initNim) logs in with it at once
        await(() -> ImChatManager.getSavedLoginInfo());
        assertEquals(userId, ImChatManager.getSavedLoginInfo().getAccount());
        // The saved token must equal the imToken the backend stored for this user.
        assertEquals(backend.store().userByMobile(mobile).extra.getString("imToken"), ImChatManager.getSavedLoginInfo().getToken());
    }
}
