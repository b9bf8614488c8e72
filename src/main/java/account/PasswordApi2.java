/*
 * Sends password verify, init, reset and modify requests for the signed-in account, and stores the
 * credential command from each successful reply in the shared SessionHolder before the caller's
 * callback runs. Each public method chains two requests. It first gets a value from ServerTimeApi:
 * either a string returned for the password, or the server time used to encrypt both passwords.
 * Only in that call's onSuccess does it build and send the second request through a private
 * helper. A failure or error at the first stage goes to the caller's callback, and no second
 * request is sent.
 */
package account;

import android.content.Context;

import cn.talririx.library.net.model.BaseHttpBean;
import com.ralreno.account.model.ServiceTimeBean;
import com.ralreno.account.model.UserInfoBean;

import app.http.HttpRequest;
import app.security.SignUtils;
import session.SessionHolder;
import util.UrlBuilder;
import okhttp3.Response;
import net.RequestExecutor;
import callback.HttpCallback2;

public class PasswordApi2 extends RequestExecutor {

    /**
     * Posts the string it is given as the password parameter to the token-pwd endpoint; it is
     * private and called only from verifyPasswordByCode, which passes the data returned by
     * ServerTimeApi.fetchSignedValue.
     */
    private static void verifyPassword(String data, final HttpCallback2<UserInfoBean.CredentialBean.CmdBean> callback) {
        HttpRequest request = new HttpRequest(UrlBuilder.build("/sitechid/v5/control/token-pwd"));
        request.putParam("password", data);
        request.setIgnoreCache(false);
        RequestExecutor.execute(request, UserInfoBean.CredentialBean.CmdBean.class, new HttpCallback2<UserInfoBean.CredentialBean.CmdBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<UserInfoBean.CredentialBean.CmdBean> baseHttpBean, Response response) {
                // The credential command is saved before the caller is notified, so code in the
                // caller's onSuccess already sees it through SessionHolder.
                SessionHolder.getInstance().saveCredentialCmd(baseHttpBean.getData());
                callback.onSuccess(statusCode, baseHttpBean, response);
            }

            @Override
            public void onFailure(BaseHttpBean baseHttpBean) {
                // The base HttpCallback2 handling runs first, then the same failure bean is passed
                // on to the caller's callback.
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
     * Same flow as verifyPassword but against the password-init endpoint; the argument is the data
     * string from fetchSignedValue, not the user's password as typed.
     */
    private static void initPassword(String data, final HttpCallback2<UserInfoBean.CredentialBean.CmdBean> callback) {
        HttpRequest request = new HttpRequest(UrlBuilder.build("/sitechid/v5/user/security/password-init"));
        request.putParam("password", data);
        request.setIgnoreCache(false);
        RequestExecutor.execute(request, UserInfoBean.CredentialBean.CmdBean.class, new HttpCallback2<UserInfoBean.CredentialBean.CmdBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<UserInfoBean.CredentialBean.CmdBean> baseHttpBean, Response response) {
                SessionHolder.getInstance().saveCredentialCmd(baseHttpBean.getData());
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

    private static void resetPassword(String data, final HttpCallback2<UserInfoBean.CredentialBean.CmdBean> callback) {
        HttpRequest request = new HttpRequest(UrlBuilder.build("/sitechid/v5/user/security/password-reset"));
        request.putParam("password", data);
        // The reset request sets ignore-cache to true, while the verify, init and modify requests
        // set it to false.
        request.setIgnoreCache(true);
        RequestExecutor.execute(request, UserInfoBean.CredentialBean.CmdBean.class, new HttpCallback2<UserInfoBean.CredentialBean.CmdBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<UserInfoBean.CredentialBean.CmdBean> baseHttpBean, Response response) {
                SessionHolder.getInstance().saveCredentialCmd(baseHttpBean.getData());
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
     * The password and context go to ServerTimeApi.fetchSignedValue, and the password-init request
     * carries the string that call returns as data, not the password argument itself.
     */
    public static void initPasswordByCode(final Context context, final String password, final HttpCallback2<UserInfoBean.CredentialBean.CmdBean> callback) {
        ServerTimeApi.fetchSignedValue(context, password, new HttpCallback2<String>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<String> baseHttpBean, Response response) {
                // Reached only when the first step succeeds; the outcome of the init request then
                // goes straight to the caller's callback.
                initPassword(baseHttpBean.getData(), callback);
            }

            @Override
            public void onFailure(BaseHttpBean baseHttpBean) {
                super.onFailure(baseHttpBean);
                // A failure in the first step ends the chain here: no init request is sent, and
                // the caller receives the first step's failure bean.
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
     * Same two-step chain as initPasswordByCode, ending at the password-reset request.
     */
    public static void resetPasswordByCode(final Context context, final String password, final HttpCallback2<UserInfoBean.CredentialBean.CmdBean> callback) {
        ServerTimeApi.fetchSignedValue(context, password, new HttpCallback2<String>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<String> baseHttpBean, Response response) {
                resetPassword(baseHttpBean.getData(), callback);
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
     * Same two-step chain, ending at the token-pwd request; a successful reply also replaces the
     * stored credential command.
     */
    public static void verifyPasswordByCode(final Context context, final String password, final HttpCallback2<UserInfoBean.CredentialBean.CmdBean> callback) {
        ServerTimeApi.fetchSignedValue(context, password, new HttpCallback2<String>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<String> baseHttpBean, Response response) {
                verifyPassword(baseHttpBean.getData(), callback);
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
     * Sends both already encrypted passwords in one request as oldPassword and newPassword; it is
     * private and fed only by modifyPasswordWithKeys.
     */
    private static void modifyPassword(String oldData, String newData, final HttpCallback2<UserInfoBean.CredentialBean.CmdBean> callback) {
        HttpRequest request = new HttpRequest(UrlBuilder.build("/sitechid/v5/user/security/password-modify"));
        request.putParam("oldPassword", oldData);
        request.putParam("newPassword", newData);
        request.setIgnoreCache(false);
        RequestExecutor.execute(request, UserInfoBean.CredentialBean.CmdBean.class, new HttpCallback2<UserInfoBean.CredentialBean.CmdBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<UserInfoBean.CredentialBean.CmdBean> baseHttpBean, Response response) {
                SessionHolder.getInstance().saveCredentialCmd(baseHttpBean.getData());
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
     * Fetches the server time first because SignUtils.encrypt takes the returned ServiceTimeBean
     * as an input for each password.
     */
    public static void modifyPasswordWithKeys(final Context context, final String oldPassword, final String newPassword, final HttpCallback2<UserInfoBean.CredentialBean.CmdBean> callback) {
        ServerTimeApi.fetchServerTime(new HttpCallback2<ServiceTimeBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<ServiceTimeBean> baseHttpBean, Response response) {
                // Both passwords are encrypted with the same ServiceTimeBean from this single
                // fetch and then handed to modifyPassword; if the time fetch fails, nothing is
                // encrypted or sent.
                PasswordApi2.modifyPassword(SignUtils.encrypt(context, oldPassword,
                        baseHttpBean.getData()), SignUtils.encrypt(context, newPassword, baseHttpBean.getData()), callback);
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
