/*
 * Attaches the current session's credentials to requests tagged with the app's HttpRequest. A
 * request flagged to ignore cache gets a CMD token, and any other tagged request gets a Bearer
 * access token. Requests without a session or without a tag go out without an Authorization header
 * from here.
 */
package app.network.interceptor;

import androidx.annotation.NonNull;

import app.http.HttpRequest;

import session.SessionHolder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenAuthInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        HttpRequest httpRequest = (HttpRequest) original.tag();
        // Both branches need a live session; the ignore-cache flag only picks which token from the
        // session info is sent.
        if (httpRequest != null && SessionHolder.getSession() != null && httpRequest.isIgnoreCache()) {
            builder.header("Authorization", String.format(
                    "CMD %s",
                    SessionHolder.getSessionInfo().getCmdToken()
            ));
        } else if (httpRequest != null && SessionHolder.getSession() != null) {
            builder.header("Authorization", String.format(
                    "Bearer %s",
                    SessionHolder.getSessionInfo().getAccessToken()
            ));
        }

        Request request = builder.build();
        return chain.proceed(request);
    }
}
