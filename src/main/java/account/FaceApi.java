/*
 * Calls the account service's face endpoints: one fetches a biz token, and the face login, face
 * authentication and token-face verification calls upload raw liveness bytes. getBizToken stores
 * its returned FaceInfoBean in SignCache, and the other three read biz_token and sign from that
 * same cache, so that cache must be filled before they are called. On success, login and
 * token-face verification write the result into SessionHolder before the caller's callback runs.
 * Every wrapper forwards failures and errors after the base handler has run.
 */
package account;

import android.content.Context;

import app.http.HttpRequest;

import cn.talririx.library.net.model.BaseHttpBean;
import com.ralreno.account.model.FaceInfoBean;
import com.ralreno.account.model.UserInfoBean;

import session.SessionHolder;
import session.SignCache;

import util.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import net.RequestExecutor;
import callback.HttpCallback2;

/**
 * 功能描述：刷脸相关
 */

public class FaceApi extends RequestExecutor {

    public static void getBizToken(final Context context, String type, String idCardName, String idCardNumber, final HttpCallback2<FaceInfoBean> callback) {
        HttpRequest request = new HttpRequest(UrlBuilder.accountUrl("/accountid/v3/face/get-biz-token"));
        // The sign is read before the try, so anything thrown here reaches the caller, not the
        // callback.
        request.putParam("sign", SignCache.getInstance(context).getSign());
        // Anything thrown while filling parameters is printed and passed to the callback's onError,
        // and no request is sent.
        try{
            // Only the exact string Type_OpenFaceServer sends type 1 with the ID card name and
            // number; any other value, including null, sends type 2 without them.
            if ("Type_OpenFaceServer".equals(type)) {
                request.putParam("type", "1");
                request.putParam("idcardName", idCardName);
                request.putParam("idcardNumber", idCardNumber);
            } else {
                request.putParam("type", "2");
            }
            request.putParam("userId", SessionHolder.getCurrentUser().getUserId());
        }catch (Exception e){
            e.printStackTrace();
            callback.onError(e);
            return;
        }
        RequestExecutor.get(request, FaceInfoBean.class, new HttpCallback2<FaceInfoBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<FaceInfoBean> result, Response response) {
                // Caches the returned face info before the caller is told, so SignCache already
                // holds it when the caller's onSuccess runs.
                SignCache.getInstance(context).setFaceInfo(result.getData());
                callback.onSuccess(statusCode, result, response);
            }

            @Override
            public void onFailure(BaseHttpBean result) {
                // Lets the base handler run first, then forwards the same failure unchanged.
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

    public static void faceLogin(final Context context, byte[] bytes, final HttpCallback2<UserInfoBean> callback) {
        HttpRequest request = new HttpRequest(UrlBuilder.accountUrl("/accountid/v3/face/login"));
        // This request is built outside any try block, so unlike getBizToken and verifyTokenFace,
        // an exception here reaches the caller instead of onError.
        request.putParam("userId", SessionHolder.getCurrentUser().getUserId());
        request.putParam("biz_token", SignCache.getInstance(context).getBizToken());
        request.putParam("sign", SignCache.getInstance(context).getSign());
        Map<String, byte[]> files = new HashMap<>();
        // The liveness bytes are attached as file bytes under the key meglive_data.
        files.put("meglive_data", bytes);
        request.setFileBytes(files);
        RequestExecutor.post(request, UserInfoBean.class, new HttpCallback2<UserInfoBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<UserInfoBean> result, Response response) {
                // Replaces the session user with the returned user before notifying the caller.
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
     * Hands the caller's callback straight to the post, so success changes neither the session nor
     * the cache; the card details go up as plain parameters alongside the liveness bytes.
     */
    public static void faceAuth(Context context, String cardType, String realName, String cardId, byte[] bytes,
                                HttpCallback2<String> callback) {
        HttpRequest request = new HttpRequest(UrlBuilder.accountUrl("/accountid/v3/face/auth"));
        request.putParam("cardType", cardType);
        request.putParam("realName", realName);
        request.putParam("cardId", cardId);
        request.putParam("biz_token", SignCache.getInstance(context).getBizToken());
        request.putParam("sign", SignCache.getInstance(context).getSign());
        Map<String, byte[]> files = new HashMap<>();
        files.put("meglive_data", bytes);
        request.setFileBytes(files);
        RequestExecutor.post(request, String.class, callback);
    }

    public static void verifyTokenFace(final Context context, byte[] bytes, final HttpCallback2<UserInfoBean.CredentialBean.CmdBean> callback) {
        // Declared outside the try so that the post after it can use the request built inside.
        HttpRequest request = null;
        // Errors while building the request are printed and passed to the callback's onError,
        // and no post is made.
        try {
            request = new HttpRequest(UrlBuilder.accountUrl("/accountid/v3/face/token-face"));
            request.putParam("userId", SessionHolder.getCurrentUser().getUserId());
            request.putParam("biz_token", SignCache.getInstance(context).getBizToken());
            request.putParam("sign", SignCache.getInstance(context).getSign());
            Map<String, byte[]> files = new HashMap<>();
            files.put("meglive_data", bytes);
            request.setFileBytes(files);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
            return;
        }
        RequestExecutor.post(request, UserInfoBean.CredentialBean.CmdBean.class, new HttpCallback2<UserInfoBean.CredentialBean.CmdBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<UserInfoBean.CredentialBean.CmdBean> result, Response response) {
                // Stores the returned command bean in the session, then forwards success.
                SessionHolder.getInstance().updateCmd(result.getData());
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
