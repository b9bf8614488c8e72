/*
 * Logs users in against the account service and looks users up by mobile. Password login is a
 * two-step chain: loginByPasswordSigned first gets a signed password from
 * ServerTimeApi.fetchSignedValue, and only then posts it through the private loginByPassword. Each
 * successful login stores the returned user in SessionHolder before the caller's callback runs.
 */
package account;

import android.content.Context;

import app.http.HttpRequest;

import cn.talririx.library.net.model.BaseHttpBean;
import com.ralreno.account.model.UserInfoBean;

import session.SessionHolder;

import util.PathUtils;
import util.UrlBuilder;

import okhttp3.Response;

import net.RequestExecutor;
import callback.HttpCallback2;

/**
 * 功能描述：用户登录
 */

public class LoginApi extends RequestExecutor {

    /**
     * 密码登录
     */
    private static void loginByPassword(String relationId, String referralCode, final String username, final String pwd, final HttpCallback2<UserInfoBean> callback) {
        // Created without a URL; setUrl below fills it in before the post.
        HttpRequest request = new HttpRequest();
        request.putParam("grantType", "password");
        request.putParam("username", username);
        request.putParam("password", pwd);
        request.setUrl(UrlBuilder.accountUrl("/accountid/v5/login-grant"));

        // relationId and referralCode are only sent when PathUtils.isEmpty says they are not
        // empty; otherwise their keys are left out.
        if (!PathUtils.isEmpty(relationId)) {
            request.putParam("relationId", relationId);
        }

        if (!PathUtils.isEmpty(referralCode)) {
            request.putParam("referralCode", referralCode);
        }

        // Every password login is tagged with source native_app.
        request.putParam("source", "native_app");
        RequestExecutor.post(request, UserInfoBean.class, new HttpCallback2<UserInfoBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<UserInfoBean> result, Response response) {
                // Updating the session first means the caller's onSuccess already sees the new
                // user.
                SessionHolder.getInstance().updateUser(result.getData());
                callback.onSuccess(statusCode, result, response);
            }

            @Override
            public void onFailure(BaseHttpBean result) {
                super.onFailure(result);
                callback.onFailure(result);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                callback.onError(e);
            }
        });
    }

    /**
     * 短信验证码登录
     */
    public static void loginByCaptcha(String mobile, String value, String relationId, final HttpCallback2<UserInfoBean> callback) {
        // Captcha login posts to the v2 login path with grantType captcha, and the mobile and code
        // are sent without any signing step.
        HttpRequest request = new HttpRequest(UrlBuilder.accountUrl("/accountid/v2/login"));
        request.putParam("grantType", "captcha");
        request.putParam("mobile", mobile);
        request.putParam("captchaCode", value);
        if (!PathUtils.isEmpty(relationId)) {
            request.putParam("relationId", relationId);
        }
        RequestExecutor.post(request, UserInfoBean.class, new HttpCallback2<UserInfoBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<UserInfoBean> result, Response response) {
                SessionHolder.getInstance().updateUser(result.getData());
                callback.onSuccess(statusCode, result, response);
            }

            @Override
            public void onFailure(BaseHttpBean result) {
                super.onFailure(result);
                callback.onFailure(result);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                callback.onError(e);
            }
        });
    }

    /**
     * 密码签名登录
     */
    public static void loginByPasswordSigned(final Context context, final String relationId, final String referralCode, final String username, final String pwd, final HttpCallback2<UserInfoBean> callback) {
        // The password is signed with server time first. A failed time fetch or signing is
        // passed on to callback.
        ServerTimeApi.fetchSignedValue(context, pwd, new HttpCallback2<String>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<String> result, Response response) {
                // result.getData() here is the signed password produced from pwd, and it is what
                // loginByPassword sends as password.
                loginByPassword(relationId, referralCode, username, result.getData(), callback);
            }

            @Override
            public void onFailure(BaseHttpBean result) {
                // A failed time fetch stops the chain here, so no login request is ever posted.
                super.onFailure(result);
                callback.onFailure(result);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                callback.onError(e);
            }
        });
    }

    public static void getUserByMobile(String mobile, HttpCallback2<UserInfoBean> callback) {
        // An admin lookup tagged source live_plus; the callback is used as is, so the session is
        // not touched.
        HttpRequest request = new HttpRequest(UrlBuilder.accountUrl("/accountid/admin/v2/user"));
        request.putParam("mobile",mobile);
        request.putParam("source","live_plus");
        RequestExecutor.get(request, UserInfoBean.class, callback);
    }


}
