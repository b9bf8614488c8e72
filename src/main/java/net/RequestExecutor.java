package net;

import android.os.Handler;
import android.os.Looper;

import app.http.HttpRequest;
import app.network.interceptor.AdminAuthInterceptor;
import app.network.interceptor.DeviceHeaderInterceptor;
import app.network.interceptor.TokenAuthInterceptor;

import callback.HttpCallback2;

import cn.talririx.library.net.model.BaseHttpBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import config.HttpConfig;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the account APIs. Sends an HttpRequest with OkHttp, tagged with the HttpRequest so the
 * interceptors can read it, and parses the {code,data,errors,message} body with fastjson. The
 * callback runs on the main thread: onSuccess(httpCode, bean, response) for a 2xx answer,
 * onFailure(bean) for any other status, onError(e) when the call fails or the body can't be parsed.
 */
public class RequestExecutor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OkHttpClient sharedClient;
    private static OkHttpClient client;

    public static <T> void get(HttpRequest request, Class<T> clazz, HttpCallback2<T> callback) {
        request.setMethod("GET");
        send(request, clazz, false, callback);
    }

    public static <T> void post(HttpRequest request, Class<T> clazz, HttpCallback2<T> callback) {
        request.setMethod("POST");
        send(request, clazz, false, callback);
    }

    public static <T> void getList(HttpRequest request, Class<T> clazz, HttpCallback2<List<T>> callback) {
        request.setMethod("GET");
        send(request, new ParameterizedTypeImpl(new Type[]{clazz}, null, List.class), false, callback);
    }

    public static <T> void postList(HttpRequest request, Class<T> clazz, HttpCallback2<List<T>> callback) {
        request.setMethod("POST");
        send(request, new ParameterizedTypeImpl(new Type[]{clazz}, null, List.class), false, callback);
    }

    /** Sends with the request's own method (POST unless set). */
    public static <T> void execute(HttpRequest request, Class<T> clazz, HttpCallback2<T> callback) {
        send(request, clazz, false, callback);
    }

    /**
     * For answers without the envelope: a 2xx body is parsed as T itself (a String gets the body
     * text) and handed over as the data of a bean whose code is the HTTP status.
     */
    public static <T> void executeRaw(HttpRequest request, Class<T> clazz, HttpCallback2<T> callback) {
        send(request, clazz, true, callback);
    }

    /** The shared client plus the account interceptors; built again when the shared one changes. */
    private static synchronized OkHttpClient getClient() {
        OkHttpClient shared = HttpConfig.getInstance().getOkHttpClient();
        if (client == null || sharedClient != shared) {
            sharedClient = shared;
            client = shared.newBuilder()
                    .addInterceptor(new DeviceHeaderInterceptor())
                    .addInterceptor(new TokenAuthInterceptor())
                    .addInterceptor(new AdminAuthInterceptor())
                    .build();
        }
        return client;
    }

    private static Request buildRequest(HttpRequest request) {
        Request.Builder builder = new Request.Builder().tag(request);
        if ("GET".equals(request.getMethod())) {
            request.buildGetUrl();
            builder.get();
        } else {
            RequestBody body = request.isUsesFileParts() ? request.buildMultipartBody()
                    : request.createJsonBody(request.buildJsonObject().toString());
            builder.method(request.getMethod(), body);
        }
        return builder.url(request.getUrl()).build();
    }

    private static <T> void send(HttpRequest request, final Type dataType, final boolean raw, final HttpCallback2<T> callback) {
        final Request okRequest;
        try {
            okRequest = buildRequest(request);
        } catch (final Exception e) {
            MAIN.post(() -> callback.onError(e));
            return;
        }
        getClient().newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    final BaseHttpBean<T> bean;
                    if (raw && response.isSuccessful()) {
                        bean = new BaseHttpBean<>();
                        bean.setCode(String.valueOf(response.code()));
                        bean.setMessage(response.message());
                        bean.setData(dataType == String.class ? (T) body : (T) JSON.parseObject(body, dataType));
                    } else {
                        bean = JSON.parseObject(body, new ParameterizedTypeImpl(new Type[]{dataType}, null, BaseHttpBean.class));
                    }
                    if (response.isSuccessful()) {
                        MAIN.post(() -> callback.onSuccess(response.code(), bean, response));
                    } else {
                        MAIN.post(() -> callback.onFailure(bean));
                    }
                } catch (final Exception e) {
                    MAIN.post(() -> callback.onError(e));
                }
            }
        });
    }
}
