/*
 * Builds the settings screen in each test and clicks one entry. The terms entry must start the web
 * screen with the terms address in its openUrl extra. About must start AboutActivity, and that
 * screen, built from the same intent, shows the version line and a fixed description.
 */
package com.ralreno.ecar.module.setting;

import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.web.WebActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings' other entries: the service terms and About (changing the password: ModifyPasswordTest, PasswordChangedTest). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingPagesTest {

    /** Runs first (by name): a route is followed only in a class's first test. */
    @Test
    public void a0TermsOpenTheServiceTermsPage() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.law).performClick();

        Intent next = nextStarted();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // openUrl is the same extra key that WebPageTest.page sets when it opens the web screen
        // directly.
        assertEquals("https://club.vendor.example/#/car/userAgreement", next.getStringExtra("openUrl"));
    }

    @Test
    public void aboutShowsTheAppVersion() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.about).performClick();

        // Reads the About intent from the activity's own shadow, then builds AboutActivity from it
        // so the screen starts with what the settings sent.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        // the manifest's versionName
        assertEquals("版本号 1.0", ((TextView) about.findViewById(R.id.id_tv_appVersion)).getText().toString());
        assertEquals("Ecar 是面向汽车经销商的车源交易平台。", ((TextView) about.findViewById(R.id.info)).getText().toString());
    }
}
