/*
 * Rewrites each request passing through OkHttp so it carries a fixed set of client, device and OS
 * headers. It then decides whether to force a JSON Content-Type by reading the request's tag as
 * the app's HttpRequest description. The rebuilt request is handed on to the rest of the chain.
 */
package app.network.interceptor;

import androidx.annotation.NonNull;

import app.http.HttpRequest;

import com.bridevo.tool.tool.CommonUtils;
import com.bridevo.tool.tool.DeviceUtils;
import com.bridevo.tool.tool.ToolHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DeviceHeaderInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Adds app, device and OS headers to every request
        Request.Builder requestBuilder = originalRequest.newBuilder();

        // header() replaces any value already set for the same name, so these device values
        // override whatever the caller supplied.
        requestBuilder.header("User-Agent", "ZalvoLio_Android_APP;android;v" + CommonUtils.getUniqueId() + ";" + DeviceUtils.getScreenInfo());
        requestBuilder.header("Accept", "application/json" + "; charset=UTF-8");
        requestBuilder.header("Device-Type", DeviceUtils.getModel());
        requestBuilder.header("Device-ID", ToolHelper.getDeviceId());
        requestBuilder.header("Device-Name", DeviceUtils.getBrand() + " " + DeviceUtils.getModel());
        requestBuilder.header("Device-DevOsName", DeviceUtils.getFingerprint());
        requestBuilder.header("Device-DevOsVersion", DeviceUtils.getOsRelease() + ";" + DeviceUtils.getBuildIncremental());
        requestBuilder.header("Device-DevOsType", "android");
        requestBuilder.header("AppVersion", CommonUtils.getUniqueId());
        requestBuilder.header("Device-Network", CommonUtils.getDeviceId());
        requestBuilder.header("source", "native_app");

        HttpRequest httpRequest;
        Object httpRequestTag = originalRequest.tag();
        if (httpRequestTag instanceof HttpRequest) httpRequest = (HttpRequest) httpRequestTag;
        else httpRequest = null;
        // The else belongs to the inner check. With an HttpRequest tag, a POST that uses file
        // parts gets no Content-Type override, while a POST without file parts or any other method
        // gets JSON. A request with no HttpRequest tag is left as it was.
        if (httpRequest != null) if ("POST".equals(httpRequest.getMethod())) {
            if (!httpRequest.isUsesFileParts())
                requestBuilder.header("Content-Type", "application/json; charset=UTF-8");
        } else requestBuilder.header("Content-Type", "application/json; charset=UTF-8");

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
