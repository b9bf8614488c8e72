/*
 * Two tests of the IM session's life cycle, run in name order. The first signs in, taps quit in
 * SettingActivity, and waits until both LocalIm reports UNLOGIN and ImChatManager.isUnlogin holds.
 * The second waits for the saved login, logs the SDK out, and calls initNim, which must log in
 * again with that saved login.
 */
package com.ralreno.im.imui;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.StatusCode;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainActivity;
import com.ralreno.ecar.module.setting.SettingActivity;
import com.ralreno.im.imui.chat.ChatScreens;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The IM session follows the app's: logging out ends it, the next start logs in again with the saved IM login. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // quitting (it routes to the login screen) first
public class ImSessionTest extends WithBackend {

    @Test
    public void quittingInTheSettingsLogsOutOfTheIm() throws Exception {
        ChatScreens.signIn(backend, "13800000151");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.quit).performClick();
        // LocalIm's status and ImChatManager's own view are both waited on, since they may not
        // change at the same moment.
        await(() -> LocalIm.get().getStatus() == StatusCode.UNLOGIN ? true : null);
        await(() -> ImChatManager.isUnlogin() ? true : null);
    }

    @Test
    public void theImLoginSavedForTheUserLogsInAgainWhenTheClientStarts() throws Exception {
        String userId = ChatScreens.signIn(backend, "13800000152").getString("userId");
        // The saved login must exist before the logout, because initNim logs in from it.
        await(() -> ImChatManager.getSavedLoginInfo());
        NIMSDK.getAuthService().logout();

        // what EcarApplication.onCreate runs at the app's start
        ImChatManager.initNim(false, MainActivity.class, 0);
        // There is no await here: the login is expected to be complete by the time initNim
        // returns.
        assertEquals(StatusCode.LOGINED, LocalIm.get().getStatus());
        assertEquals(userId, LocalIm.get().getAccount());
        assertTrue(ImChatManager.isLogined());
    }
}
