/*
 * Holds the host URLs for production and test servers plus the current values that RequestHelper
 * reads when building request URLs. The current fields start at the production hosts;
 * useAlphaEnvironment or useServer overwrite them in place. URLs built before a switch keep the
 * old host, because RequestHelper reads these static fields only at the moment it formats a URL.
 */
package com.ralreno.ecar.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 环境配置。
 */
public class EnvironmentConfig {

    public static final String ENV_PRODUCT = "PRODUCT";
    public static final String ENV_ALPHA = "ALPHA";

    /**
     * Source-retention marker for the environment strings; it is dropped at compile time and the
     * compiler attaches no value check to it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Environment {}

    // 生产环境域名
    static String cloudApiUrl = "https://cloud-api.carapp.example";
    static String appApiUrl = "https://app-api.carapp.example";
    static String ecommerceApiUrl = "https://ecommerce-api.carapp.example";
    public static String clubUrl = "https://club.carapp.example/#/post/view";

    // 测试环境域名
    static String qaCloudApiUrl = "https://qa-cloud-api.carapp.example";
    static String qaAppApiUrl = "https://qa-app-api.carapp.example";
    static String qaEcommerceApiUrl = "https://qa-ecommerce-api.carapp.example";
    static String mockApiUrl = "http://mock.carapp.example";
    static String clubTestUrl = "https://club.carapp.example/index.html?v=222/#/post/test";
    // 其他域名
    static String websiteUrl = "https://www.carapp.example";
    static String mallUrl = "https://mall.carapp.example";

    static String currentCloudApiUrl = cloudApiUrl;
    static String currentAppApiUrl = appApiUrl;
    static String currentEcommerceApiUrl = ecommerceApiUrl;

    /**
     * 测试环境时切换实际访问的接口域名，否则保持生产环境域名。
     */
    public static void useAlphaEnvironment(boolean isAlpha) {
        applyEnvironment(isAlpha ? ENV_ALPHA : ENV_PRODUCT);
    }

    /**
     * Points every host at one server (EcarApplication.SERVER_SETTING).
     */
    public static void useServer(String url) {
        // Overwrites the three current API hosts and mockApiUrl with one URL; clubUrl, websiteUrl
        // and mallUrl keep their values.
        currentCloudApiUrl = currentAppApiUrl = currentEcommerceApiUrl = mockApiUrl = url;
    }

    private static void applyEnvironment(@Environment String environment) {
        // Only ENV_ALPHA has a case: ENV_PRODUCT changes nothing, so hosts already switched to the
        // test values stay as they are.
        switch (environment) {
            case ENV_ALPHA:
                currentCloudApiUrl = qaCloudApiUrl;
                currentAppApiUrl = qaAppApiUrl;
                currentEcommerceApiUrl = qaEcommerceApiUrl;
                clubUrl = clubTestUrl;
                break;
        }
    }
}
