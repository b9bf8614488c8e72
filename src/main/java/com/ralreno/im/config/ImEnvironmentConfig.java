/*
 * Holds the base hosts for the cloud, app and e-commerce APIs plus the forum link, and switches
 * the current* fields between production and QA hosts. switchEnvironment maps a boolean to an
 * environment name, and applyEnvironment copies the matching hosts into the mutable current
 * fields. useServer instead overwrites the production base fields and the current fields with one
 * URL. ApiPaths copies some of these fields once, when it initializes, so later switches reach
 * only code that reads these fields directly.
 */
package com.ralreno.im.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用户端app调用接口api地址
 */

public class ImEnvironmentConfig {
    public static final String ALPHA_ENVIRONMENT = "ALPHA";
    public static final String PRODUCT_ENVIRONMENT = "PRODUCT";

    /**
     * Source-retention marker on the environment parameter; it does not restrict which strings can
     * be passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Environment {}

    static String cloudApiUrl = "https://cloud-api.carmaker.example";  // 微服务上层接口
    static String appApiUrl = "https://app-api.carmaker.example";      // 微服务服务端调用基础地址(外网基础地址)
    static String ecommerceApiUrl = "https://ecommerce-api.carmaker.example";  // 常用电商接口
    public static String clubUrl = "https://club.carmaker.example/#/post/view";   //论坛
    /**
     * Captured from clubUrl when the class initializes, so PRODUCT can restore the original forum
     * link after ALPHA has replaced clubUrl.
     */
    private static final String clubProductUrl = clubUrl;
    static String qaCloudApiUrl = "https://qa-cloud-api.carmaker.example";  // 微服务上层接口
    static String qaAppApiUrl = "https://qa-app-api.carmaker.example";      // 微服务服务端调用基础地址(外网基础地址)
    static String qaEcommerceApiUrl = "https://qa-ecommerce-api.carmaker.example";  // 常用电商接口
    public static String mockApiUrl = "http://mock-api.example";
    static String clubTestUrl = "https://club.carmaker.example/index.html?v=222/#/post/test";  //论坛
    static String websiteUrl = "https://www.carmaker.example"; //官网
    static String mallUrl = "https://mall.carmaker.example"; //商城
    public static String currentCloudApiUrl = cloudApiUrl;
    public static String currentAppApiUrl= appApiUrl;
    public static String currentEcommerceApiUrl= ecommerceApiUrl;

    /**
     * 是否是ALPHA环境
     * @param isAlpha true ：ALPHA, false：PRODUCT
     */
    public static void switchEnvironment(boolean isAlpha) {
        String environment;
        if (isAlpha) {
            environment = ALPHA_ENVIRONMENT;
        } else {
            environment = PRODUCT_ENVIRONMENT;
        }
        // Passing false applies PRODUCT, which restores the production URLs after ALPHA has
        // been applied.
        applyEnvironment(environment);
    }

    /**
     * Points every host at one server (EcarApplication.SERVER_SETTING).
     */
    public static void useServer(String url) {
        // The production base fields are overwritten too, so a later switchEnvironment(false)
        // keeps this URL, while switchEnvironment(true) still moves to the QA hosts. clubUrl is
        // left unchanged.
        cloudApiUrl = appApiUrl = ecommerceApiUrl = mockApiUrl = url;
        currentCloudApiUrl = currentAppApiUrl = currentEcommerceApiUrl = url;
    }

    private static void applyEnvironment(@Environment String environment) {
        switch (environment) {
            case ALPHA_ENVIRONMENT:
                currentCloudApiUrl = qaCloudApiUrl;
                currentAppApiUrl = qaAppApiUrl;
                currentEcommerceApiUrl = qaEcommerceApiUrl;
                clubUrl = clubTestUrl;
                break;
            case PRODUCT_ENVIRONMENT:
                currentCloudApiUrl = cloudApiUrl;
                currentAppApiUrl = appApiUrl;
                currentEcommerceApiUrl = ecommerceApiUrl;
                clubUrl = clubProductUrl;
                break;
            default:
                break;
        }
    }
}
