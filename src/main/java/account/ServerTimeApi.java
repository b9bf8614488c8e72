/*
 * Fetches the account service's timestamp and uses it to turn a value into a signed string:
 * fetchSignedValue chains the timestamp GET into SignUtils.sign and hands the result back as a
 * BaseHttpBean<String>. It also holds a forum list request.
 */
package account;

import android.content.Context;

import app.http.HttpRequest;
import app.security.SignUtils;

import cn.talririx.library.net.model.BaseHttpBean;
import com.ralreno.account.model.FriendInfoBean;
import com.ralreno.account.model.ServiceTimeBean;

import util.UrlBuilder;

import java.util.List;

import okhttp3.Response;

import net.RequestExecutor;
import callback.HttpCallback2;

/**
 * 功能描述：服务器时间
 */

public class ServerTimeApi extends RequestExecutor {

    /**
     * Package-private; the login and password classes use it to get the time and salt before
     * signing.
     */
    static void fetchServerTime(HttpCallback2<ServiceTimeBean> callback) {
        HttpRequest request = new HttpRequest(UrlBuilder.accountUrl("/accountid/v5/timestamp"));
        RequestExecutor.get(request, ServiceTimeBean.class, callback);
    }
    /**
     * 获取聊吧置顶数据
     */
    public static void fetchChatTop(HttpCallback2<List<FriendInfoBean>> callback) {
        // Uses the forum URL and getList, so the body comes back as a list of FriendInfoBean.
        HttpRequest request = new HttpRequest(UrlBuilder.forumUrl("/forum/v1/app/follow/chatTop"));
        RequestExecutor.getList(request, FriendInfoBean.class, callback);
    }
    static void fetchSignedValue(final Context context, final String value, final HttpCallback2<String> callback) {
        fetchServerTime(new HttpCallback2<ServiceTimeBean>() {
            @Override
            public void onSuccess(int statusCode, BaseHttpBean<ServiceTimeBean> result, Response response) {
                // Signs the raw value with the server's timestamp and salt, both taken from the
                // same response.
                String encoded = SignUtils.sign(context, value, result.getData().getTimestamp(), result.getData().getSalt());
                // A new bean copies the time response's code and message but carries the signed
                // string as data, so callers see the time request's status.
                BaseHttpBean<String> retData = new BaseHttpBean<>();
                retData.setCode(result.getCode());
                retData.setMessage(result.getMessage());
                retData.setData(encoded);
                // On success a null callback is skipped, and the signed value is dropped.
                if (callback != null) {
                    callback.onSuccess(statusCode, retData, response);
                }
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
