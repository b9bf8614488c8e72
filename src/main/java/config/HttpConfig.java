/*
 * Process-wide holder of a shared OkHttpClient and the settings it is built from. A lazily created
 * singleton collects interceptors, network interceptors, timeouts in seconds and a list of host
 * names. init builds the client from the current settings. Each synchronized setter or add method
 * clears the client, so the next getOkHttpClient call rebuilds it. A setting therefore reaches
 * only clients obtained after it was changed; clients handed out earlier keep their old settings.
 */
package config;

import android.content.Context;

import cn.talririx.library.tool.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpConfig {


    /**
     * Non-empty host names from addSafeHost, in the order added, duplicates kept.
     */
    private List<String> safeHostList = new ArrayList<>();
    private List<Interceptor> interceptorList = new ArrayList<>();
    private List<Interceptor> netInterceptorList = new ArrayList<>();
    /**
     * These 20-second defaults apply to the shared client; they are separate from XTRequest's
     * 10-second defaults.
     */
    private int connectTimeout = 20;
    private int writeTimeout = 20;
    private int readTimeout = 20;
    private OkHttpClient okHttpClient;

    private HttpConfig() {
        // Exists only to defeat instantiation.
        safeHostList = new ArrayList<>();
    }

    /**
     * The holder class is loaded on the first getInstance call, so CONFIG is created once and the
     * JVM's class initialisation makes that creation thread-safe.
     */
    private static class Single {
        private static final HttpConfig CONFIG = new HttpConfig();
    }

    public static HttpConfig getInstance() {
        return Single.CONFIG;
    }

    /**
     * Builds the shared client from the interceptors and timeouts set so far.
     */
    public synchronized void init(Context context, boolean debug) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS);
        // Interceptors are installed in the order they were added.
        builder.interceptors().addAll(interceptorList);
        builder.networkInterceptors().addAll(netInterceptorList);
        okHttpClient = builder.build();
    }

    public synchronized OkHttpClient getOkHttpClient() {
        // Also the rebuild path after any setter cleared the client; in that case init receives a
        // null context.
        if (okHttpClient == null) {
            init(null, false);
        }
        return okHttpClient;
    }

    /**
     * A builder that shares the client's dispatcher, so that its calls can be cancelled too.
     */
    public OkHttpClient.Builder getOkHttpClientBuilder() {
        // newBuilder copies the shared client's current settings; changes to the returned builder
        // do not alter the shared client.
        return getOkHttpClient().newBuilder();
    }

    public synchronized void addInterceptor(Interceptor interceptor){
        interceptorList.add(interceptor);
        // Clearing the client makes the next getOkHttpClient call pick up the new interceptor.
        okHttpClient = null;
    }
    public synchronized void addNetInterceptor(Interceptor interceptor){
        netInterceptorList.add(interceptor);
        okHttpClient = null;
    }

    /**
     * Null or empty input and empty entries are skipped. Unlike the other mutators this is not
     * synchronized and does not clear the client.
     */
    public void addSafeHost(String... hosts) {
        if (hosts == null || hosts.length == 0) {
            return;
        }

        for (String host : hosts) {
            if (!StringUtils.isEmpty(host)) {
                safeHostList.add(host);
            }
        }
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Returns the live list; adding to it directly does not clear the client, unlike
     * addInterceptor, so a change made this way takes effect only after some other setter or init
     * rebuilds the client.
     */
    public List<Interceptor> getInterceptorList() {
        return interceptorList;
    }

    public List<Interceptor> getNetInterceptorList() {
        return netInterceptorList;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public List<String> getSafeHostList() {
        return safeHostList;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    /**
     * Setting to null makes the next getOkHttpClient call build a client with the new value.
     */
    public synchronized void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        okHttpClient = null;
    }

    public synchronized void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        okHttpClient = null;
    }

    public synchronized void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        okHttpClient = null;
    }
}
