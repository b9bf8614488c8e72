/*
 * An OkHttp interceptor that writes a readable trace of each call. It first captures the request's
 * URL parts, headers, query and body, then lets the chain run. After that it logs the request,
 * followed by the response headers and body, under a tag built from the request path. Reading the
 * response body consumes it, so the bytes are buffered and a fresh body with the same media type
 * is placed in the returned response; callers further up still get the content. Query strings and
 * headers are turned into maps and printed through MapFormatter.
 */
package com.ralreno.app_login;

import com.bridevo.logger.Logger2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import format.MapFormatter;

public class LogInterceptor implements Interceptor {
    /**
     * Writes the body into an in-memory Okio buffer and decodes the buffered bytes as UTF-8 text.
     */
    private static String readBody(RequestBody request) throws IOException {
        Buffer buffer = new Buffer();
        request.writeTo(buffer);
        return buffer.readUtf8();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // okhttp的请求
        HttpUrl requestUrl = request.url();
        String scheme = requestUrl.scheme();
        String host = requestUrl.host();
        String port = String.valueOf(requestUrl.port());
        String path = requestUrl.encodedPath();
        // One value is kept per header name, and a null value is stored as an empty string so the
        // map never holds null.
        Map<String, String> headers = new HashMap<>();
        for (String key : request.headers().names()) {
            String v = request.header(key);
            if (v == null) {
                v = "";
            }
            headers.put(key, v);
        }
        RequestBody requestBody = request.body();
        String queryParams = requestUrl.encodedQuery();

        // okhttp的响应
        Response response = chain.proceed(request);

        // 请求信息的格式化流程
        String requestTag = "request_" + path;
        // The tag is "request_" plus the encoded path, so /user/login gives request_/user/login
        // and every line of one call shares it. The request section is logged only after proceed
        // returns, so it appears next to its response.
        Logger2.verbose(requestTag, "========================================================================================================================================");
        Logger2.verbose(requestTag, "****************************************************************************************************************************************");
        Logger2.verbose(requestTag, "========================================================================================================================================");
        Logger2.verbose(requestTag, "===============请求地址===========");
        Logger2.verbose(requestTag, scheme + "://" + host + ":" + port + path);
        Logger2.verbose(requestTag, "===============地址参数===========");
        // encodedQuery is null when the URL has no query, and then the parameter section stays
        // empty. Otherwise a query such as a=1&b= becomes the map {a=1, b=} and is logged both as
        // plain text and through Logger2.json.
        if (queryParams != null) {
            Logger2.verbose(requestTag, formatParams(queryParams));
            Logger2.json(requestTag, formatParams(queryParams));
        }
        Logger2.verbose(requestTag, "===============请求头===========");
        Logger2.verbose(requestTag, MapFormatter.format(headers));
        // A body-less request, such as a typical GET, skips the body section.
        if (requestBody != null) {
            String requestBodyString = readBody(requestBody);
            Logger2.verbose(requestTag, "===============请求体===========");
            Logger2.verbose(requestTag, requestBodyString);
            Logger2.json(requestTag, requestBodyString);
        }

        if (response != null) {
            // 响应
            ResponseBody responseBody = response.body();
            Logger2.verbose(requestTag, "===============响应头===========");
            // Response header lines use the plain tag "request" rather than requestTag, one line
            // per header name.
            for (String key : response.headers().names()) {
                Logger2.verbose("request", key + ":" + response.headers().get(key));
            }
            if (responseBody != null) {
                // bytes() reads the whole body into memory and closes the original body. new
                // String(bytes) then decodes it with the platform default charset.
                byte[] bytes = responseBody.bytes();
                String responseString = new String(bytes);
                Logger2.verbose(requestTag, "===============响应体===========");
                Logger2.verbose(requestTag, responseString);
                Logger2.json(requestTag, responseString);

                // 响应体已被读取，需要重新包装后返回
                MediaType type = responseBody.contentType();
                // This return skips the closing separator lines below, which are logged only when
                // there is no response or no response body.
                return response.newBuilder().body(ResponseBody.create(type, bytes)).build();
            }
        }

        Logger2.verbose(requestTag, "========================================================================================================================================");
        Logger2.verbose(requestTag, "****************************************************************************************************************************************");
        Logger2.verbose(requestTag, "========================================================================================================================================");

        return response;
    }

    /**
     * Splits a raw query on '&' and each pair on '='. A pair without '=' maps to an empty value,
     * and text after a second '=' is not kept (x=1=2 gives x→1). A repeated key keeps its last
     * value because HashMap.put overwrites.
     */
    private static String formatParams(String url) {
        Map<String, String> params = new HashMap<>();
        String[] paramArr = url.split("&");
        for (String value : paramArr) {
            String key = value.split("=")[0];
            params.put(key, value.split("=").length > 1 ? value.split("=")[1] : "");
        }
        return MapFormatter.format(params);
    }

}
