/*
 * Calls the account server's third-party endpoints. Two methods fetch TLS strings, three exchange
 * a Sina, Tencent or WeChat login for the account's user info, and one builds an admin token for a
 * mobile number. The three authorize methods and buildAdminToken wrap the caller's callback. On
 * success they first write to the shared SessionHolder (the user info or the admin token) and then
 * forward the result. Failures and errors are forwarded after the base callback handling. The TLS
 * fetches hand the caller's callback straight to RequestExecutor and store nothing.
 */
package account;

import cn.talririx.library.net.model.BaseHttpBean;
import com.ralreno.account.model.SDKLoginBean;
import com.ralreno.account.model.UserInfoBean;

import app.http.HttpRequest;
import session.SessionHolder;
import util.UrlBuilder;
import okhttp3.Response;
import net.RequestExecutor;
import callback.HttpCallback2;

/**
 * 三方接口授权API
 */
public class ThirdPartyAuthApi extends RequestExecutor {

    // 获取网易TLS
    public static void fetchNetEaseTls(HttpCallback2<String> callback) {

        HttpRequest request = new HttpRequest(UrlBuilder.build("/sitechid/v2/ntes/tls"));
        // The caller's callback is passed through as is, so the string reply is neither stored nor
        // inspected here.
        RequestExecutor.executeRaw(request, String.class, callback);
    }

    // 获取腾讯TLS
    public static void fetchTencentTls(HttpCallback2<String> callback) {
        HttpRequest request = new HttpRequest(UrlBuilder.build("/sitechid/v2/tencent/tls"));
        RequestExecutor.executeRaw(request, String.class, callback);
    }

    /**
     * 新浪授权
     */
    public static void sinaAuthorize(String accessToken, String openId, String identity, final HttpCallback2<UserInfoBean> callback) {
        // The path still contains %s when it goes through UrlBuilder.build, and String.format
        // fills it with identity afterwards. Identity therefore becomes a path segment rather than
        // a parameter, and a null identity appears as the text null.
        String url = UrlBuilder.build("/sitechid/v2/sina/%s/authorize");
        HttpRequest request = new HttpRequest();
        request.putParam("accessToken", accessToken);
        request.putParam("openId", openId);
        request.setUrl(String.format(url, identity));
        RequestExecutor.execute(request, UserInfoBean.class, new HttpCallback2<UserInfoBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<UserInfoBean> baseHttpBean, Response response) {
                // The returned user info replaces the stored one before the caller sees the
                // success.
                SessionHolder.getInstance().saveUserInfo(baseHttpBean.getData());
                callback.onSuccess(statusCode, baseHttpBean, response);
            }

            @Override
            public void onFailure(BaseHttpBean baseHttpBean) {
                // Base handling runs before the failure reaches the caller; the stored user info
                // is left unchanged on this path.
                super.onFailure(baseHttpBean);
                callback.onFailure(baseHttpBean);
            }

            @Override
            public void onError(Exception exception) {
                super.onError(exception);
                callback.onError(exception);
            }
        });
    }

    /**
     * 腾讯授权
     */
    public static void tencentAuthorize(String accessToken, String unionId, final HttpCallback2<UserInfoBean> callback) {
        String url = UrlBuilder.build("/sitechid/v2/tencent/%s/authorize");
        HttpRequest request = new HttpRequest();
        request.putParam("accessToken", accessToken);
        // The Tencent login puts unionId in the path and sends only accessToken as a parameter.
        request.setUrl(String.format(url, unionId));
        RequestExecutor.execute(request, UserInfoBean.class, new HttpCallback2<UserInfoBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<UserInfoBean> baseHttpBean, Response response) {
                SessionHolder.getInstance().saveUserInfo(baseHttpBean.getData());
                callback.onSuccess(statusCode, baseHttpBean, response);
            }

            @Override
            public void onFailure(BaseHttpBean baseHttpBean) {
                super.onFailure(baseHttpBean);
                callback.onFailure(baseHttpBean);
            }

            @Override
            public void onError(Exception exception) {
                super.onError(exception);
                callback.onError(exception);
            }
        });
    }

    /**
     * 微信授权
     */
    public static void weixinAuthorize(String code, String openId, String unionId, final HttpCallback2<UserInfoBean> callback) {
        String url = UrlBuilder.build("/sitechid/v2/weixin/%s/authorize");
        HttpRequest request = new HttpRequest();
        request.putParam("code", code);
        request.putParam("openId", openId);
        // The WeChat login sends code and openId as parameters and puts unionId in the path.
        request.setUrl(String.format(url, unionId));
        RequestExecutor.execute(request, UserInfoBean.class, new HttpCallback2<UserInfoBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<UserInfoBean> baseHttpBean, Response response) {
                SessionHolder.getInstance().saveUserInfo(baseHttpBean.getData());
                callback.onSuccess(statusCode, baseHttpBean, response);
            }

            @Override
            public void onFailure(BaseHttpBean baseHttpBean) {
                super.onFailure(baseHttpBean);
                callback.onFailure(baseHttpBean);
            }

            @Override
            public void onError(Exception exception) {
                super.onError(exception);
                callback.onError(exception);
            }
        });
    }

    public static void buildAdminToken(String mobile, String appKey, final HttpCallback2<SDKLoginBean> callback) {
        // The mobile number is appended directly after the trailing slash, so it becomes the last
        // path segment, and appKey travels as a parameter.
        String adminTokenUrl = String.format("%s%s", UrlBuilder.build("/sitechid/admin/v2/security/admin-token-build/"), mobile);
        HttpRequest request = new HttpRequest(adminTokenUrl);
        request.putParam("appKey", appKey);
        RequestExecutor.executeRaw(request, SDKLoginBean.class, new HttpCallback2<SDKLoginBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<SDKLoginBean> baseHttpBean, Response response) {
                // Only the admin token taken from the SDKLoginBean is stored; the full bean still
                // reaches the caller.
                SessionHolder.getInstance().saveAdminToken(baseHttpBean.getData().getAdminToken());
                callback.onSuccess(statusCode, baseHttpBean, response);
            }

            @Override
            public void onFailure(BaseHttpBean baseHttpBean) {
                super.onFailure(baseHttpBean);
                callback.onFailure(baseHttpBean);
            }

            @Override
            public void onError(Exception exception) {
                super.onError(exception);
                callback.onError(exception);
            }
        });
    }

}
