/*
 * An OkHttp interceptor that copies the outgoing request and, when it carries any tag and the user
 * is logged in, sets an Authorization header of "Bearer " plus UserManager's access token before
 * passing it down the chain.
 */
package com.ralreno.ecar.net;

import cn.talririx.library.common.user.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();
        if (original.tag() != null && UserManager.getInstance().isLoggedIn()) {
            requestBuilder.header("Authorization",
                    String.format("Bearer %s", UserManager.getInstance().getAccessToken2()));
        }
        return chain.proceed(requestBuilder.build());
    }

}
