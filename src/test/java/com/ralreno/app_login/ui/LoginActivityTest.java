package com.ralreno.app_login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.route.RoutePaths;

import backend.Backend;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralreno.app_login.R;
import com.ralreno.app_login.view.AccountEditLayout;
import com.ralreno.ecar.app.EcarApplication;

import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    static Backend backend;

    /** Where the main route leads in this test (the app's MainActivity is not in the build yet). */
    public static class MainScreen extends Activity {
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(EcarApplication.SERVER_SETTING, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(EcarApplication.SERVER_SETTING);
        backend.stop();
    }

    @Test
    public void smsCodeLoginStoresTheUserAndOpensTheMainScreen() throws Exception {
        String mobile = "13800000001";
        backend.addUser(mobile, "secret123");
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(RoutePaths.MAIN_ACTIVITY_PATH,
                RouteMeta.build(RouteType.ACTIVITY, MainScreen.class, RoutePaths.MAIN_ACTIVITY_PATH,
                        "app_ecar", null, -1, Integer.MIN_VALUE)));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // the link under the button switches from password to SMS code login
        activity.findViewById(R.id.tv_login_type).performClick();
        AccountEditLayout account = activity.findViewById(R.id.layout_login_account);
        AccountEditLayout code = activity.findViewById(R.id.layout_login_captcher);
        account.getEditText().setText(mobile);
        code.findViewById(R.id.layout_account_edit_button).performClick();
        String captcha = await(() -> backend.lastCaptcha(mobile));
        code.getEditText().setText(captcha);
        activity.findViewById(R.id.tv_login_button).performClick();

        Intent main = await(() -> shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(MainScreen.class.getName(), main.getComponent().getClassName());
        assertEquals(mobile, UserManager.getInstance().getUserBean().getMobile());
        assertEquals(backend.user(mobile).getString("userId"), UserManager.getInstance().getUserBean().getUserId());
    }

    /** Runs the main thread's queue until value gives something (the server answers on another thread). */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        T got;
        while ((got = value.get()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(got);
        return got;
    }
}
