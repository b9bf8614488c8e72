/*
 * An OkHttp interceptor that stamps every request with the shared headers from CommonHeaders and,
 * when the tag is an XTRequest, adds the bearer token (unless that request uses custom auth or
 * nobody is logged in) and a JSON Content-Type per that request's settings. Request.Builder.header
 * replaces any earlier value with the same name, so these values override headers already on the
 * request.
 */
package com.ralreno.ecar.net;

import app.push.CommonHeaders;

import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.net.request.XTRequest;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();
        HashMap<String, String> headers = CommonHeaders.getCommonHeaders();
        for (String key : headers.keySet()) {
            requestBuilder.header(key, headers.get(key));
        }
        Object tag = original.tag();
        if (tag != null && tag instanceof XTRequest) {
            XTRequest tagRequest = (XTRequest) tag;
            if (!tagRequest.isCustomAuth() && UserManager.getInstance().isLoggedIn()) {
                requestBuilder.header("Authorization", String.format("Bearer %s", UserManager.getInstance().getAccessToken2()));
            }
            String method = tagRequest.getRequestMethod();
            // Content-Type is set to JSON for every method except a POST with form encoding
            // enabled, which gets no Content-Type header from here.
            switch (method) {
                case "POST":
                    if (tagRequest.isHttpFormEnable()) {
                        break;
                    } else {
                        requestBuilder.header("Content-Type", "application/json; charset=UTF-8");
                        break;
                    }
                default:
                    requestBuilder.header("Content-Type", "application/json; charset=UTF-8");
                    break;
            }
            // Swaps the XTRequest tag for its inner request tag, so interceptors after this one no
            // longer see the XTRequest.
            requestBuilder.tag(tagRequest.getRequestTag());
        }
        return chain.proceed(requestBuilder.build());
    }
    
}
