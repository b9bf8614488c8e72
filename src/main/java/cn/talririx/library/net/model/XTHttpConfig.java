package cn.talririx.library.net.model;

import cn.talririx.library.tool.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class XTHttpConfig {


    private List<String> safeHostList = new ArrayList<>();
    private List<Interceptor> interceptorList = new ArrayList<>();
    private List<Interceptor> netInterceptorList = new ArrayList<>();
    /**
     * These defaults are separate from the per-request defaults in XTHttpConst.
     */
    private int connectTimeout = 20;
    private int writeTimeout = 20;
    private int readTimeout = 20;

    private XTHttpConfig() {
        // Exists only to defeat instantiation.
        safeHostList = new ArrayList<>();
    }

    /**
     * Holder class: the JVM creates CONFIG once, on the first getInstance call, without explicit
     * locking.
     */
    private static class Single {
        private static final XTHttpConfig CONFIG = new XTHttpConfig();
    }

    public static XTHttpConfig getInstance() {
        return Single.CONFIG;
    }

    public void addInterceptor(Interceptor interceptor){
        interceptorList.add(interceptor);
    }
    public void addNetInterceptor(Interceptor interceptor){
        netInterceptorList.add(interceptor);
    }

    public void addSafeHost(String... hosts) {
        // Null or empty input is ignored; null and empty hosts are skipped, and duplicates are
        // kept.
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

    public List<Interceptor> getInterceptorList() {
        return interceptorList;
    }

    public List<Interceptor> getNetInterceptorList() {
        return netInterceptorList;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Getters return the live lists, so changes made by callers alter the shared configuration.
     */
    public List<String> getSafeHostList() {
        return safeHostList;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }
}
