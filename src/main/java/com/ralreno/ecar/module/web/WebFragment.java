/*
 * Hosts a JSBridge WebView inside a navigation fragment and loads a page chosen by the fragment
 * arguments, either as a GET with common headers or as a POST whose body comes from JSON. initView
 * reads the arguments, builds the toolbar and progress bar, and applies settings. It then attaches
 * the clients, seeds an access-token cookie and starts the load; onResume repeats that setup only
 * while urlLoaded is false. The nested client diverts mail, phone and payment-scheme links to
 * handleSpecialUri, takes the toolbar title from the page when no title argument was given, and
 * registers bridge handlers after each page finishes. A chrome client drives a progress bar laid
 * over the WebView, the lifecycle callbacks pause, resume and tear down the WebView, and
 * onActivityResult hands file-chooser results back through the stored callbacks.
 */
package com.ralreno.ecar.module.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.push.CommonHeaders;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.BaseNavHostMvpFragment;
import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.tool.tool.XTBaseBribery;
import cn.talririx.library.tool.tool.StringUtils;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.view.XTToolbarWgt;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.bridevo.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * @Description WEB页面
 */
public class WebFragment extends BaseNavHostMvpFragment {

    private static final String TAG = WebFragment.class.getSimpleName();

    /**
     * Created in initViews; onPageFinished writes the page title here, so initViews must run
     * before any page can finish, which the call order in initView ensures.
     */
    XTToolbarWgt toolbar;

    //内部类，继承自BridgeWebViewClient
    class PageWebViewClient extends BridgeWebViewClient {
        public PageWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        /**
         * Called on API 24 and later. Both overloads send the URI through handleSpecialUri so
         * special links behave the same on every WebView version, and other URLs fall through to
         * the bridge library's own string overload so its URL handling still applies.
         */
        @TargetApi(24)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if (handleSpecialUri(uri)) {
                // 处理常见的特殊url
                return true;
            } else {
                // 由webView自身处理页面加载
                return super.shouldOverrideUrlLoading(view, uri.toString());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Older WebViews call this overload; the decision is the same as in the request-based
            // one.
            if (handleSpecialUri(Uri.parse(url))) {
                // 处理常见的特殊url
                return true;
            } else {
                // 由webView自身处理页面加载
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap arg2) {
            Logger.info(TAG, "onPageStarted loading url：" + url);
            super.onPageStarted(webView, url, arg2);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // The page title is used only when no title argument was supplied: with an argument of
            // "Help" the toolbar keeps "Help", while an empty or missing argument shows the
            // document title.
            String title = webView.getTitle();
            if (StringUtils.isEmpty(WebFragment.this.title)) {
                toolbar.setTitle(title);
            }
            // Handlers are registered again on every page finish, once per navigation, and always
            // on the fragment's webView field rather than the callback argument.
            Logger.info(TAG, "onPageFinished：" + url);

            // 注册JSBridge接口
            // 接收H5发来的数据
            WebFragment.this.webView.registerHandler("appPushPersonalPostAction",
                    new BridgeHandler() {

                        @Override
                        public void handler(String data, CallBackFunction function) {
                            Logger.info(TAG, "get js data = " + data);
                            try {
                                if (!TextUtils.isEmpty(data)) {
                                    // Data from the page is parsed as a JSON object and its "type"
                                    // key compared with "JumpShoppingCart"; malformed JSON or
                                    // other exceptions end in the catch below and are only logged.
                                    JSONObject dataObj = JSONObject.parseObject(data);
                                    if (dataObj != null && dataObj.containsKey("type")) {
                                        String type = dataObj.getString("type");
                                        if ("JumpShoppingCart".equals(type)) {
                                        }
                                    }
                                    if (StringUtils.isNotEmpty(data)) {
                                    }
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, "[ERROR] get js data error = " + e.getMessage());
                            }
                        }
                    });

            WebFragment.this.webView.registerHandler("appPutFeedbackNotification", new BridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                }
            });

            // The superclass runs after the handlers are registered, so they are in place by the
            // time the bridge library finishes its own page handling.
            super.onPageFinished(webView, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    /**
     * The progress bar is added and updated only while progressMode equals this value;
     * progressMode starts out equal to it.
     */
    public static int PROGRESS_MODE = 2;
    /**
     * Set in initViews and nulled in onDestroy; onPause, onResume and onDestroy check for null
     * before touching it.
     */
    private BridgeWebView webView;
    /**
     * The attached activity, assigned first in initView because the user agent, the geolocation
     * dialog and the share thumbnail all need it.
     */
    private Context context;
    /**
     * Inflated with no parent so it can be added to the WebView as a child with an explicit size
     * while a page loads.
     */
    private ProgressBar progressBar = null;

    // 进度条高度
    private int progressBarHeight = 8;
    // 进度条是否已添加
    private boolean progressBarAdded = false;
    // 显示进度模式
    private int progressMode = PROGRESS_MODE;

    // 要加载的页面URL
    private String url = "https://www.carmaker.example/";

    /**
     * Becomes the access_token cookie value in syncCookies; if a bundle is present but lacks
     * "token", getString gives null and the concatenation writes the text null.
     */
    private String token = "";

    /**
     * When not empty, the first load becomes a POST built from this JSON instead of a GET.
     */
    private String postData = "";
    /**
     * Title argument; when empty the toolbar shows the app name until a page finishes and supplies
     * its own title.
     */
    private String title;
    private boolean needFinishPage = false;
    // 是否可以分享
    private boolean canShare = false;
    // 页面是否已初始化并开始加载
    private boolean urlLoaded = false;
    // H5页面跳转而来，带过来的参数
    private Object obj = null;
    // H5页面调转而来，带过来的参数
    private int position = -1;

    // 分享后是否获得奖励
    private boolean shareGetReward = false;
    private String shareRewardParam = "";

    /**
     * Request codes that onActivityResult uses to tell single-file chooser results from multi-file
     * ones.
     */
    private static final int FILE_CHOOSER_REQUEST = 1;
    private static final int FILE_CHOOSER_REQUEST_MULTI = 2;
    /**
     * Pending chooser callbacks; each receives exactly one value in onActivityResult and is then
     * cleared, so a later result cannot reach a finished chooser.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;

    private View rootView;

    @Override
    public void initView(View rootView) {
        // Order matters: arguments decide the menu and toolbar title, initViews finds the WebView
        // the later steps configure, and the settings need context for the user agent.
        context = getAttachedActivity();
        readArguments();
        initViews();
        initWebSettings();
        initWebView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public MvpPresenter createPresenter3() {
        return new MainPresenter();
    }

    /**
     * 获取输入参数
     */
    private void readArguments() {
        try {
            // With no bundle every field keeps its initial value, including the default URL; if an
            // exception is thrown midway, fields already read keep their new values.
            Bundle bd = getArguments();
            if (null == bd) {
                return;
            }
            // Once a bundle exists, a missing "openUrl" key makes url null and replaces the
            // default.
            url = bd.getString("openUrl");
            token = bd.getString("token");
            title = bd.getString("title");
            needFinishPage = bd.getBoolean("need_finish_page", false);
            canShare = bd.getBoolean("can_share", false);
            obj = bd.getSerializable("obj");
            // getInt returns 0 for a missing key, so position becomes 0 rather than staying -1
            // whenever a bundle is present.
            position = bd.getInt("postion");
            postData = bd.getString("post_data");
            shareRewardParam = bd.getString("share_get_reward_para");
            shareGetReward = bd.getBoolean("share_get_reward", false);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        toolbar = ToolbarUtils.setupToolbar(getAttachedActivity(), getRootView(), getString(R.string.app_name));
        LayoutInflater vi = LayoutInflater.from(getAttachedActivity());
        // Inflated without a parent so the chrome client can later add it to the WebView at full
        // width and progressBarHeight pixels.
        progressBar = (ProgressBar) vi.inflate(R.layout.custom_progress_horizontal, null);
        webView = (BridgeWebView) getRootView().findViewById(R.id.id_mainWebView);
        if (canShare) {
            // The host activity takes the title bar's menu taps (it answers every item itself).
            BaseMvpActivity host = (BaseMvpActivity) getAttachedActivity();
            host.setMenuItems(R.menu.menu_share, R.id.menu_share);
            host.setMenuItemListener(itemId -> shareWebPage());
        }
        // Overwrites the app-name title set by setupToolbar only when an argument title was given.
        if (TextUtils.isEmpty(title)) {
            toolbar.setTitle(R.string.app_name);
        } else {
            toolbar.setTitle(title);
        }
    }

    /**
     * 初始化webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(false);
        }

        WebSettings webSettings = webView.getSettings();
        // Wide viewport together with overview mode lays the page out at its declared viewport
        // width and then zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);

        // 启用JS
        webSettings.setJavaScriptEnabled(true);
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启用File
        webSettings.setAllowFileAccess(true);
        // 启用DOM
        webSettings.setDomStorageEnabled(true);
        // 设置字体大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setTextZoom(100);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 根据dpi设置缩放密度
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Default zoom follows screen density: 240 dpi and 320 dpi (XHIGH) give FAR, 160 gives
        // MEDIUM, 120 gives CLOSE, the TV density of 213 gives FAR, and anything else, such as
        // 480, gives MEDIUM.
        if (mDensity == 240) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, compatibility mode lets some insecure content load in secure
            // pages, following the WebView's own rules for which kinds are allowed.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The custom client extends BridgeWebViewClient and calls super for normal URLs and page
        // events, so the bridge keeps working after this replacement.
        webView.setWebViewClient(new PageWebViewClient(webView));
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Traced load: 10 adds the bar at 0 and then sets 10, 60 sets 60, and 100 hides
                // and removes it and resets the flag so the next load adds it again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    // 移除进度条
                    webView.removeView(progressBar);
                    progressBarAdded = false;
                } else {
                    // 开启进度条
                    progressBar.setVisibility(View.VISIBLE);
                    // The bar is added only once per load, even though progress arrives many
                    // times.
                    if (!progressBarAdded) {
                        // 还未添加
                        if (progressMode == PROGRESS_MODE) {
                            progressBar.setMax(100);
                            progressBar.setProgress(0);
                            webView.addView(progressBar, FrameLayout.LayoutParams.MATCH_PARENT, progressBarHeight);
                        }
                        progressBarAdded = true;
                    }
                    // 更新进度
                    if (progressMode == PROGRESS_MODE) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Asks the user for each origin; retain is false, so the answer is not remembered
                // across sessions.
                new AlertDialog.Builder(context)
                        .setMessage(origin)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (d, w) -> callback.invoke(origin, true, false))
                        .setNegativeButton(android.R.string.cancel, (d, w) -> callback.invoke(origin, false, false))
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down back presses are taken, and only when history exists; returning
                // false otherwise lets the fragment or activity handle back, for example on the
                // first page.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Every back press logs the whole history before navigating.
                        WebBackForwardList currentList = logBackForwardHistory();
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // 获取相关的Cookie信息
        syncCookies(url);

        // postData must be JSON holding "charset" and "jsonRequestData" keys, since toString is
        // called on both values. The request data is then posted as the body, encoded in that
        // charset.
        if (!StringUtils.isEmpty(postData)) {
            // 处理Post数据
            JSONObject postObj = JSONObject.parseObject(postData);
            String charset = postObj.get("charset").toString();
            String postJsonRequestData = postObj.get("jsonRequestData").toString();
            try {
                // The charset named in the JSON encodes the body; an unknown charset name is
                // printed and nothing is loaded, yet urlLoaded still becomes true below.
                webView.postUrl(url, postJsonRequestData.getBytes(charset));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // A plain GET with the shared headers from CommonHeaders.
            webView.loadUrl(url, CommonHeaders.getHeaders());
        }
        // onResume checks this flag, so once a load has been started it does not set up the
        // WebView a second time.
        urlLoaded = true;
    }

    /**
     * 打印返回栈信息
     */
    private WebBackForwardList logBackForwardHistory() {
        // Works on a snapshot of the history, from index 0 upwards, logged at error level and
        // returned to the caller.
        WebBackForwardList currentList = webView.copyBackForwardList();
        if (currentList.getSize() > 0) {
            for (int i = 0; i < currentList.getSize(); i++) {
                String historyUrl = currentList.getItemAtIndex(i).getUrl();
                Logger.error(TAG, "historyUrl = " + historyUrl);
            }
        }
        return currentList;
    }

    /**
     * 初始化WEB页面的显示参数和配置
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebSettings() {
        // 设置WebView滚动条
        // 垂直滚动条不显示
        webView.setVerticalScrollBarEnabled(false);
        // 水平滚动条不显示
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The user agent comes from CommonHeaders and needs context, which initView sets before
        // this method runs.
        webView.getSettings().setUserAgentString(CommonHeaders.getUserAgent(context));
        // Focus lets key events reach the WebView, where the back-key listener added in
        // initWebView handles them.
        webView.requestFocus();
    }

    /**
     * 分享页面信息
     */
    private void shareWebPage() {
        // Shares the url field, which is the URL from the arguments and not any page navigated to
        // later.
        UMWeb web = new UMWeb(url);
        web.setThumb(new UMImage(context, R.mipmap.ic_launcher));
        web.setTitle("分享链接");
        String activityDesc = String.format("来自%s用户的分享", getString(R.string.app_name));
        web.setDescription(activityDesc);
        ShareHelper.share4(getActivity(), web, null, new XTBaseBribery() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof SHARE_MEDIA) {
                    if (shareGetReward) {
                    }
                }
            }
        });
    }

    /**
     * 检查是否微信平台
     */
    private boolean isWeixinMedia(SHARE_MEDIA medias) {
        // True only for the three listed SHARE_MEDIA values.
        if (medias == SHARE_MEDIA.WEIXIN
                || medias == SHARE_MEDIA.WEIXIN_CIRCLE
                || medias == SHARE_MEDIA.WEIXIN_FAVORITE) {
            return true;
        }
        return false;
    }

    private void syncCookies(String url) {
        // 同步Cookie
        CookieSyncManager.createInstance(getActivity().getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are removed without waiting for the callback, before the token cookie is
        // written.
        cookieManager.removeSessionCookies(null);
        // For token abc the cookie reads access_token=abc with the fixed domain and path /; the
        // leading dot on the domain sends it to subdomains too.
        String token_cookie = "access_token=" + token + ";Domain=.carmaker.example;Path=/;";
        cookieManager.setCookie(".carmaker.example", token_cookie);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Teardown stops loading, swaps in an empty page, clears history, removes children
            // including the progress bar, then destroys the WebView and nulls the field so later
            // lifecycle calls skip it.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.stopLoading();
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.clearView();
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            System.gc();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Forwards the fragment pause to the WebView so page processing pauses along with the
            // fragment.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setup runs again only when no load was started before.
        if (!urlLoaded) {
            initWebView();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri result = null;
        if (requestCode == FILE_CHOOSER_REQUEST) {
            if (uploadMessage == null) return;
            // The URI is passed on only when the result is RESULT_OK and an intent is present;
            // otherwise null tells the WebView the chooser was cancelled.
            result = intent == null || resultCode != getActivity().RESULT_OK ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (requestCode == FILE_CHOOSER_REQUEST_MULTI) {
            if (uploadMessageArray == null) return;
            // Multi-select still returns at most the single URI from getData, and an empty array
            // on cancel or missing data.
            result = intent == null || resultCode != getActivity().RESULT_OK ? null : intent.getData();
            if (result != null) {
                uploadMessageArray.onReceiveValue(new Uri[]{result});
            } else {
                uploadMessageArray.onReceiveValue(new Uri[]{});
            }
            uploadMessageArray = null;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 检查是否安装微信
     */
    private static boolean isWeChatInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Lists all installed packages and compares each package name exactly with the one below;
        // a null list counts as not installed.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matching is a case-sensitive prefix test. Returning true stops the WebView from loading the
     * URI. If no app handles a mail or phone intent, the URI is still consumed.
     */
    @SuppressLint("NewApi")
    private boolean handleSpecialUri(Uri uri) {
        // Matching is on the full URI string. Mail links open a SENDTO activity and phone links
        // open the dialer without placing a call.
        if (uri.toString().startsWith("mailto:")) {
            Intent mIntent = new Intent("android.intent.action.SENDTO", uri);
            try {
                startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                Logger.exception(e);
            }
            return true;
        } else if (uri.toString().startsWith("tel:")) {
            Intent mIntent = new Intent("android.intent.action.DIAL", uri);
            try {
                startActivity(mIntent);
            } catch (ActivityNotFoundException e) {
                Logger.exception(e);
            }
            return true;
        } else if (uri.toString().startsWith("weixin://wap/pay")) {
            // 先判断微信是否安装，若安装则进行跳转
            if (isWeChatInstalled(getActivity())) {
                Intent weChatIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(weChatIntent);
            } else {
                ToastHelper.showToast(getActivity(), "未安装微信");
            }
            return true;
        }
        return false;
    }

}
