/*
 * Sets, changes and resets the account password through the account service. Every public method
 * first gets the server time and signs each password with it, then calls a private method that
 * posts the signed value. Init and modify sign with SignUtils.signWithServerTime on the whole
 * ServiceTimeBean, while the two resets go through ServerTimeApi.fetchSignedValue. Successful
 * init, modify and the DMS-info reset store the returned credential in SessionHolder before the
 * caller's callback runs, while the captcha reset only forwards it; in each chain a failed time
 * request ends the call with no password request sent.
 */
package account;

import android.content.Context;

import app.http.HttpRequest;
import app.security.SignUtils;

import cn.talririx.library.net.model.BaseHttpBean;
import com.ralreno.account.model.ServiceTimeBean;
import com.ralreno.account.model.UserInfoBean;

import session.SessionHolder;

import util.UrlBuilder;

import okhttp3.Response;

import net.RequestExecutor;
import callback.HttpCallback2;

/**
 * 功能描述：密码相关
 */

public class PasswordApi extends RequestExecutor {

    /**
     * 初始化密码
     */
    private static void initPassword(String value, final HttpCallback2<UserInfoBean.CredentialBean> callback) {
        // Called only with a value already signed by initPasswordSigned; it is sent unchanged
        // under the key password.
        HttpRequest request = new HttpRequest(UrlBuilder.accountUrl("/accountid/v5/user/password-init"));
        request.putParam("password", value);
        RequestExecutor.post(request, UserInfoBean.CredentialBean.class, new HttpCallback2<UserInfoBean.CredentialBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<UserInfoBean.CredentialBean> result, Response response) {
                // The session credential is replaced before the caller is told, so its onSuccess
                // sees the new credential.
                SessionHolder.getInstance().updateCredential(result.getData());
                callback.onSuccess(statusCode, result, response);
            }

            @Override
            public void onFailure(BaseHttpBean result) {
                // The base handler runs first, then the caller's; every wrapper in this class
                // keeps that order.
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
     *  原始密码修改新密码
     */
    private static void modifyPassword(String oldPwd, String newPwd, final HttpCallback2<UserInfoBean.CredentialBean> callback) {
        HttpRequest request = new HttpRequest(UrlBuilder.accountUrl("/accountid/v5/user/password-modify"));
        // Both values arrive already signed by modifyPasswordSigned and go under the keys
        // oldPassword and newPassword.
        request.putParam("oldPassword", oldPwd);
        request.putParam("newPassword", newPwd);
        RequestExecutor.post(request, UserInfoBean.CredentialBean.class, new HttpCallback2<UserInfoBean.CredentialBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<UserInfoBean.CredentialBean> result, Response response) {
                SessionHolder.getInstance().updateCredential(result.getData());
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

    public static void initPasswordSigned(final Context context, final String pwd, final HttpCallback2<UserInfoBean.CredentialBean> callback) {
        // Signing waits for a fresh server time on each call; fetchServerTime issues a new GET
        // every time and nothing here caches it.
        ServerTimeApi.fetchServerTime(new HttpCallback2<ServiceTimeBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<ServiceTimeBean> result, Response response) {
                // result.getData() is the whole ServiceTimeBean; signWithServerTime takes it with
                // the raw pwd and returns the value that initPassword posts.
                initPassword(SignUtils.signWithServerTime(context, pwd, result.getData()), callback);
            }

            @Override
            public void onFailure(BaseHttpBean result) {
                super.onFailure(result);
                // A failed time fetch ends here, and initPassword is never called.
                callback.onFailure(result);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                callback.onError(e);
            }
        });
    }

    public static void modifyPasswordSigned(final Context context, final String oldPwd, final String newPwd, final HttpCallback2<UserInfoBean.CredentialBean> callback) {
        ServerTimeApi.fetchServerTime(new HttpCallback2<ServiceTimeBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<ServiceTimeBean> result, Response response) {
                // The old and new passwords are signed with the same ServiceTimeBean from one time
                // request, so both share one timestamp.
                modifyPassword(SignUtils.signWithServerTime(context, oldPwd, result.getData()), SignUtils.signWithServerTime(context, newPwd, result.getData()), callback);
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
     * 重置密码
     */
    public static void resetPasswordSigned(final Context context, final String mobile, final String captchaCode, final String pwd, final HttpCallback2<UserInfoBean.CredentialBean> callback) {
        // Signs through fetchSignedValue rather than signWithServerTime. Failures and errors
        // are forwarded to callback.
        ServerTimeApi.fetchSignedValue(context, pwd, new HttpCallback2<String>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<String> result, Response response) {
                // Only the password is signed; mobile and captchaCode are passed through
                // unchanged.
                resetPassword(mobile, captchaCode, result.getData(), callback);
            }

            @Override
            public void onFailure(BaseHttpBean result) {
                super.onFailure(result);
                // A failed time or signing step reaches the caller as a failure, and resetPassword
                // is never called.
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
     * Resets the password using the mobile, cardId and vin instead of a captcha code, and signs
     * the new password the same way resetPasswordSigned does.
     */
    public static void resetPasswordDmsSigned(final Context context, final String mobile, final String cardId, final String vin, final String pwd, final HttpCallback2<UserInfoBean.CredentialBean> callback) {
        ServerTimeApi.fetchSignedValue(context, pwd, new HttpCallback2<String>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<String> result, Response response) {
                // result.getData() is the signed password, passed on as pwd.
                resetPasswordDmsInfo(mobile, cardId, vin, result.getData(), callback);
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
     * Unlike the other posts in this class, it does not update SessionHolder on success; the
     * credential is only forwarded to the caller.
     */
    private static void resetPassword(String mobile, String captchaCode, String pwd, final HttpCallback2<UserInfoBean.CredentialBean> callback) {
        HttpRequest request = new HttpRequest(UrlBuilder.accountUrl("/accountid/v5/user/password-reset"));
        request.putParam("mobile", mobile);
        request.putParam("captchaCode", captchaCode);
        request.putParam("newPassword", pwd);
        // Tagged source native_app, like password login.
        request.putParam("source","native_app");
        RequestExecutor.post(request, UserInfoBean.CredentialBean.class, new HttpCallback2<UserInfoBean.CredentialBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<UserInfoBean.CredentialBean> result, Response response) {
                // Success skips the base handler and goes straight to the caller.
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

    private static void resetPasswordDmsInfo(String mobile, String cardId, String vin, String pwd, final HttpCallback2<UserInfoBean.CredentialBean> callback) {
        // The signed password goes under the key password here, where resetPassword uses
        // newPassword.
        HttpRequest request = new HttpRequest(UrlBuilder.accountUrl("/accountid/v5/user/password-reset-dmsinfo"));
        request.putParam("mobile", mobile);
        request.putParam("cardId", cardId);
        request.putParam("vin", vin);
        request.putParam("password", pwd);
        RequestExecutor.post(request, UserInfoBean.CredentialBean.class, new HttpCallback2<UserInfoBean.CredentialBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<UserInfoBean.CredentialBean> result, Response response) {
                // Stores the returned credential in the session before forwarding.
                SessionHolder.getInstance().updateCredential(result.getData());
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

}
