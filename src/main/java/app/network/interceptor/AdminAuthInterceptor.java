/*
 * Adds an ADMIN-scheme Authorization header to outgoing OkHttp requests once a token has been set
 * through the static setter, so every instance of this interceptor shares that single token.
 */
package app.network.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AdminAuthInterceptor implements Interceptor {

    /**
     * Shared by all instances; while it is null, requests pass through unchanged.
     */
    private static String adminToken;

    public static void setAdminToken(String adminToken) {
        AdminAuthInterceptor.adminToken = adminToken;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        if (adminToken != null) builder.header("Authorization", String.format(
                "ADMIN %s",
                adminToken
        ));

        Request request = builder.build();
        return chain.proceed(request);
    }
}
