package com.ralreno.app_login;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import cn.talririx.library.tool.tool.XTBaseBribery;

import com.bridevo.tool.tool.ToolHelper;
import com.ralreno.app_login.view.AccountEditLayout;
import com.ralreno.ecar.app.AuthManager;
import com.ralreno.ecar.app.EcarApplication;

import java.time.Duration;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the account screens' tests share: the stand-in server, waiting for its answers, typing, toasts. */
public final class AccountScreens {

    private AccountScreens() {
    }

    /** Starts the stand-in and points the app at it (read when the Application is created). */
    public static Backend startBackend() throws Exception {
        Backend backend = Backend.start(0);
        System.setProperty(EcarApplication.SERVER_SETTING, backend.url());
        return backend;
    }

    public static void stopBackend(Backend backend) {
        System.clearProperty(EcarApplication.SERVER_SETTING);
        backend.stop();
    }

    /** Runs the main thread (and its frames) until value gives something: the server answers on another thread. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        T got;
        while ((got = value.get()) == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertNotNull(got);
        return got;
    }

    /** Runs what the main thread has queued, drawing a frame. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Fetches the signed-in user's certification as the app does (AuthManager caches it) and waits for the answer, passed or not. */
    public static void fetchAuth(Context context) throws InterruptedException {
        AuthManager.getInstance().clearAuthInfo();
        boolean[] answered = {false};
        AuthManager.getInstance().fetchAuthInfo(context, new XTBaseBribery() {
            @Override
            public void onSuccess(Object object) {
                answered[0] = true;
            }

            @Override
            public void onFailure(Object object) {
                answered[0] = true;
            }
        });
        await(() -> answered[0] ? true : null);
    }

    /** The next activity the app started (directly or through a route). */
    public static Intent nextStarted() throws InterruptedException {
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Gives the phone this IMEI (and the app leave to read it): the Device-ID the app sends from then on. */
    public static String deviceId(String imei) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        return ToolHelper.getDeviceId();
    }

    public static void type(AccountEditLayout field, String text) {
        field.getEditText().setText(text);
    }

    /** The text of the last toast (ToastHelper shows it in its own view). */
    public static String lastToast() {
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(R.id.id_tv_toast_tip)).getText().toString();
    }

    /** The first view under root (root included) that is a TextView showing text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
