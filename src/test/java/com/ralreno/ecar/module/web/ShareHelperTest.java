/*
 * Opens the share board through ShareHelper.share4 on a bare host activity, with a page to share
 * and one extra entry, then picks board items by position in the latest alert dialog. WeChat
 * without its app installed shows a toast and starts nothing. Weibo with its package installed
 * receives an ACTION_SEND intent aimed at that package. The extra entry reports its keyword to the
 * caller's callback.
 */
package com.ralreno.ecar.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.appcompat.app.AppCompatActivity;

import cn.talririx.library.tool.tool.XTBaseBribery;

import com.ralreno.app_login.AccountScreens;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sharing a page from the app's share board: WeChat, Moments, Weibo and an extra button of the caller's. */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    /**
     * An empty activity that exists only to host the board's dialog and to record the activities
     * it starts.
     */
    public static class Host extends AppCompatActivity {
    }

    /**
     * These are positions of items in the board dialog, and WebPageTest reuses SINA, so reordering
     * the board's entries changes them.
     */
    static final int WEIXIN = 0;
    static final int SINA = 2;
    static final int EXTRA = 3;

    /**
     * Filled by onSuccess and null until the extra entry is clicked.
     */
    Object[] reported = new Object[1];

    Host openBoard() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        UMWeb web = new UMWeb("https://www.carmaker.example/car/1");
        web.setTitle("分享链接");
        SnsPlatform copy = new SnsPlatform();
        copy.mShowWord = "复制链接";
        // The keyword is what the extra entry reports to the callback, as the last test checks.
        copy.mKeyword = "copy_link";
        ShareHelper.share4(host, web, copy, new XTBaseBribery() {
            @Override
            public void onSuccess(Object data) {
                reported[0] = data;
            }
        });
        return host;
    }

    /**
     * Adds the package to Robolectric's package manager so that app counts as installed.
     * Robolectric resets between tests, so WeChat stays absent in the test that installs nothing.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void wechatNeedsItsApp() {
        Host host = openBoard();

        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(WEIXIN);

        assertEquals("请先安装微信", AccountScreens.lastToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void weiboGetsThePageWhenItsAppIsThere() {
        install("com.sina.weibo");
        Host host = openBoard();

        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(SINA);

        Intent send = shadowOf(host).getNextStartedActivity();
        assertEquals("com.sina.weibo", send.getPackage());
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void theExtraButtonIsReportedToTheCaller() {
        openBoard();

        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(EXTRA);

        assertEquals("copy_link", reported[0]);
    }
}
