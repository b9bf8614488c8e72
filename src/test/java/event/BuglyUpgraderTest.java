/*
 * Calls the upgrade listener held in Beta.upgradeListener directly, as Bugly's service would, with
 * a version built by version, then advances the main looper's clock and inspects the latest
 * dialog. A bare Host activity is set up before each report, and which activity is current decides
 * whether the prompt appears at once or waits. As the tests assert, upgradeType 1 gives the
 * two-button dialog that can be put off, and 2 gives the single-button one.
 */
package event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.talririx.library.common.base.XTBaseApplication;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.lanuch.SplashActivity;
import com.ralreno.ecar.view.UpgradeDialog;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.proguard.B;
import com.tencent.bugly.proguard.x;
import com.tencent.bugly.proguard.y;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The upgrade prompt the app shows when Bugly's upgrade service reports a new version (the app's
 * start installed its listener). Nothing here starts a download: that is Bugly's own service.
 */
@RunWith(RobolectricTestRunner.class)
public class BuglyUpgraderTest {

    /**
     * An empty activity, so the prompt is shown over a screen that has no logic of its own.
     */
    public static class Host extends AppCompatActivity {
    }

    static UpgradeInfo version(int upgradeType) {
        // Bugly builds it from its strategy record; an empty one, then the fields the prompt shows
        B strategy = new B();
        strategy.j = new y();
        strategy.k = new x();
        strategy.q = new HashMap<>();
        UpgradeInfo info = new UpgradeInfo(strategy);
        // Title and version name together make the dialog's title, and newFeature becomes its
        // content.
        info.title = "新版本";
        info.versionName = "2.1.0";
        info.newFeature = "车源搜索更快";
        info.upgradeType = upgradeType;
        return info;
    }

    static void report(UpgradeInfo info) {
        // The tests vary only the info argument; the other arguments stay fixed.
        Beta.upgradeListener.onUpgrade(0, info, false, false);
    }

    static void idleFor(long millis) {
        // Advances the main looper's clock by millis and runs whatever falls due, so each test
        // looks for the dialog only after this call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewVersionIsOfferedAndCanBePutOff() {
        Robolectric.buildActivity(Host.class).setup();

        report(version(1));
        // Ten milliseconds are enough for the prompt while the current screen is not the splash
        // screen.
        idleFor(10);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpgradeDialog);
        assertTrue(dialog.isShowing());
        // The title joins the info's title, a colon, and "v" before the version name.
        assertEquals("新版本: v2.1.0", text(dialog, R.id.id_tv_dialog_title));
        assertEquals("车源搜索更快", text(dialog, R.id.id_tv_dialog_content));
        assertEquals("下次再说", text(dialog, R.id.id_btn_dialog_cancel));
        assertEquals("立即更新", text(dialog, R.id.id_btn_dialog_ok));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.id_btn_dialog_double).getVisibility());

        // The put-off button closes the dialog.
        dialog.findViewById(R.id.id_btn_dialog_cancel).performClick();

        assertFalse(dialog.isShowing());
    }

    @Test
    public void aForcedUpgradeLeavesOnlyTheUpgradeButton() {
        Robolectric.buildActivity(Host.class).setup();

        report(version(2));
        idleFor(10);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("立即更新", text(dialog, R.id.id_btn_single_button));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.id_btn_single_button).getVisibility());
        // In forced mode the two-button row is not visible.
        assertTrue(dialog.findViewById(R.id.id_btn_dialog_double).getVisibility() != View.VISIBLE);
        // neither back nor a touch outside closes it
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theOfferWaitsUntilTheSplashScreenIsGone() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The splash activity is only built, not started, and is made current so that the listener
        // sees the splash screen.
        XTBaseApplication.getInstance().currentActivity = Robolectric.buildActivity(SplashActivity.class).get();

        report(version(1));
        // Five seconds pass with no dialog while the splash screen is current.
        idleFor(5000);
        assertNull(ShadowDialog.getLatestDialog());

        // the splash screen gives way to the main screen
        XTBaseApplication.getInstance().currentActivity = host;
        // The waiting prompt is shown within 3.6 seconds of the switch, so the listener checks
        // again after its first attempt.
        idleFor(3600);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpgradeDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aReportWithoutVersionOffersNothing() {
        Robolectric.buildActivity(Host.class).setup();

        // A report with no version info leaves no dialog at all.
        report(null);
        idleFor(10);

        assertNull(ShadowDialog.getLatestDialog());
    }
}
