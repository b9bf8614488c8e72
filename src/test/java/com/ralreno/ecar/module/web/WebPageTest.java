/*
 * Drives WebActivity under Robolectric, with WebView shadowed by PostingWebView, so posts can be
 * read back alongside the shadow's record of loads, headers, client and JS interfaces. Each test
 * builds the activity from an intent that carries openUrl and optional extras (can_share,
 * post_data, title), then inspects the WebView through the helpers. The tests cover the first
 * load's headers, user agent and token cookie, sharing from the toolbar menu, posting a body in
 * its declared charset, handing tel and mailto links to other apps, and the bridge loaded after a
 * page finishes.
 */
package com.ralreno.ecar.module.web;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.push.CommonHeaders;
import app.route.RouteNavigator;

import cn.talririx.library.common.user.UserBeanV1;
import cn.talririx.library.common.user.UserManager;

import com.ralreno.app_login.AccountScreens;

import com.ralreno.ecar.R;
import com.ralreno.ecar.view.XTToolbarWgt;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The app's web page: what it loads and sends, the links it handles itself, its JS bridge. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(shadows = WebPageTest.PostingWebView.class)
public class WebPageTest {

    /** Robolectric's WebView, keeping what the page posted. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Both stay null unless the activity calls postUrl. This override only records, so a post
         * leaves the shadow's last loaded URL untouched, which the post test relies on.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    static WebActivity open(Intent intent) {
        // setup runs the lifecycle through resume, so whatever the activity loads on start has
        // happened by the time it is returned.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    static Intent page(String url) {
        // The intent the web screen is opened with, with the page address in openUrl; tests add
        // any other extras to it.
        return new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("openUrl", url);
    }

    static WebView web(WebActivity activity) {
        return activity.findViewById(R.id.id_mainWebView);
    }

    static PostingWebView shadow(WebActivity activity) {
        // Shadow.extract returns the PostingWebView installed by the class's Config, so both its
        // fields and the ShadowWebView getters are reachable.
        return Shadow.extract(web(activity));
    }

    /** Runs first (by name): a route is followed only in a class's first test. */
    @Test
    public void a0PageOpensWithTheAppHeadersAndTheTokenCookie() throws Exception {
        // A user with only an access token is enough here, because the cookie check only looks for
        // that token.
        UserBeanV1.CredentialBean credential = new UserBeanV1.CredentialBean();
        credential.setAccessToken("tok-9");
        UserBeanV1 user = new UserBeanV1();
        user.setCredential(credential);
        UserManager.getInstance().setUserBean(user);
        // Opens the page through the app's router instead of an explicit intent, so the test also
        // checks that the router targets WebActivity.
        RouteNavigator.openWebPage("https://www.carmaker.example/car/userAgreement");
        Intent intent = nextStarted();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());

        WebActivity activity = open(intent);

        assertEquals("https://www.carmaker.example/car/userAgreement", shadow(activity).getLastLoadedUrl());
        // The first load's headers must equal the app's common headers exactly, not merely include
        // them.
        assertEquals(CommonHeaders.getHeaders(), shadow(activity).getLastAdditionalHttpHeaders());
        assertEquals(CommonHeaders.getUserAgent(activity), web(activity).getSettings().getUserAgentString());
        assertTrue(web(activity).getSettings().getJavaScriptEnabled());
        // the token cookie of the app's domain (Robolectric's cookie jar is read by that domain)
        String cookie = CookieManager.getInstance().getCookie(".carmaker.example");
        assertTrue(cookie, cookie.contains("access_token=tok-9"));
    }

    @Test
    public void sharingThePageHandsItToTheChosenPlatform() throws Exception {
        // Weibo is installed so that choosing it on the board starts a share instead of showing a
        // toast.
        ShareHelperTest.install("com.sina.weibo");
        WebActivity activity = open(page("https://www.carmaker.example/car/1").putExtra("can_share", true));
        XTToolbarWgt toolbar = activity.findViewById(R.id.toolbar);

        // The share item is in the toolbar menu only once the menu is built, so the test waits for
        // it before invoking it.
        await(() -> toolbar.getMenu().findItem(R.id.menu_share));
        toolbar.getMenu().performIdentifierAction(R.id.menu_share, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(ShareHelperTest.SINA);

        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo", send.getPackage());
        // Only the end of the shared text is fixed: it must be the page address.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.carmaker.example/car/1"));
    }

    @Test
    public void postDataRequestIsPostedInItsCharset() {
        // post_data is JSON that names a charset and the request body. Only jsonRequestData is
        // posted, encoded in that charset, so the body with its non-ASCII order id arrives as its
        // UTF-8 bytes.
        String postData = "{\"charset\":\"UTF-8\",\"jsonRequestData\":{\"orderId\":\"订单1\"}}";
        WebActivity activity = open(page("https://pay.carmaker.example/cashier").putExtra("post_data", postData));

        PostingWebView web = shadow(activity);
        assertEquals("https://pay.carmaker.example/cashier", web.postedUrl);
        assertArrayEquals("{\"orderId\":\"订单1\"}".getBytes(StandardCharsets.UTF_8), web.postedData);
        // a posted page is not also loaded by GET
        assertNull(web.getLastLoadedUrl());
    }

    @Test
    public void phoneAndMailLinksGoToThePhoneAndMailApps() {
        WebActivity activity = open(page("https://www.carmaker.example/contact"));
        // This is the client the activity installed. It is called directly to see which URLs the
        // activity takes over.
        WebViewClient client = shadow(activity).getWebViewClient();

        // true means the activity handled the link itself: a tel link becomes ACTION_DIAL with the
        // same URI, and a mailto link becomes ACTION_SENDTO.
        assertTrue(client.shouldOverrideUrlLoading(web(activity), "tel:4001234567"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4001234567"), dial.getData());

        assertTrue(client.shouldOverrideUrlLoading(web(activity), "mailto:service@carmaker.example"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:service@carmaker.example"), mail.getData());

        // other links stay in the page
        assertFalse(client.shouldOverrideUrlLoading(web(activity), "https://www.carmaker.example/next"));
        // getNextStartedActivity removes each intent it returns, so null here means the https link
        // started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLoadedPageKeepsTheGivenTitleAndItsBridgeTakesThePageCalls() throws Exception {
        WebActivity activity = open(page("https://www.carmaker.example/feedback").putExtra("title", "意见反馈"));
        WebView web = web(activity);
        XTToolbarWgt toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("意见反馈", toolbar.getTitle().toString());

        // Simulates the page finishing. The activity then loads a javascript: URL, which is taken
        // as the bridge script.
        shadow(activity).getWebViewClient().onPageFinished(web, "https://www.carmaker.example/feedback");

        assertEquals("意见反馈", toolbar.getTitle().toString());
        String bridge = shadow(activity).getLastLoadedUrl();
        assertTrue(bridge, bridge.startsWith("javascript:"));
        // the page calls the app's handlers, a malformed message too: they take it without answering
        Object page = shadow(activity).getJavascriptInterface("BridgeNative");
        // The interface is typed Object here, so send, taking a handler name, its data and a tag,
        // is looked up and invoked by reflection.
        Method send = page.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(page, "appPushPersonalPostAction", "{\"type\":\"JumpShoppingCart\"}", "cb_1");
        send.invoke(page, "appPushPersonalPostAction", "{not json", "cb_2");
        send.invoke(page, "appPutFeedbackNotification", "{}", "cb_3");
        AccountScreens.idle();
        // The last loaded URL is still the bridge, which shows that no handler answered the page
        // with a new javascript: load. The screen staying open shows that the malformed payload
        // did not close it.
        assertEquals(bridge, shadow(activity).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }
}
