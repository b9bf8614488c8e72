/*
 * Holds base URLs as mutable static strings: the release and test sets, the website and mall
 * addresses, and the active cloud and app URLs with their aliases, which EnvironmentConfig
 * reassigns when the environment is switched.
 */
package com.ralreno.account.environment;

/**
 * 环境url
 *
 */
public class EnvironmentUrls {

    /**
     * EnvironmentConfig compares strings against these package-private values to pick the URL set.
     */
    static final String ALPHA_ENV = "ALPHA";
    static final String PRODUCT_ENV = "PRODUCT";
    /**
     * A switch to ALPHA overwrites this value; EnvironmentConfig keeps the starting value so it
     * can be restored.
     */
    static String clubUrl = "https://club.vendor.example/#/post/view";
    /**
     * 发布环境URL
     */
    public static String cloudApiUrl = "https://cloud-api.vendor.example";
    public static String appApiUrl = "https://app-api.vendor.example";
    public static String ecommerceApiUrl = "https://ecommerce-api.vendor.example";
    /**
     * test环境URL
     */
    static String qaCloudApiUrl = "https://qa-cloud-api.vendor.example";
    static String qaAppApiUrl = "https://qa-app-api.vendor.example";
    static String qaEcommerceApiUrl = "https://qa-ecommerce-api.vendor.example";
    static String qaClubUrl = "https://club.vendor.example/index.html?v=222/#/post/test";

    /**
     * 官网网站
     */
    public static String websiteUrl = "https://www.vendor.example";

    /**
     * 商城地址
     */
    public static String mallUrl = "https://mall.vendor.example";

    /**
     * 当前的服务地址
     */
    public static String activeCloudApiUrl = cloudApiUrl;
    /**
     * Static initializers run in order, so both the alias and the active URL start equal to the
     * release cloud URL.
     */
    public static String activeCloudApiUrlAlias = activeCloudApiUrl;

    public static String activeAppApiUrl = appApiUrl;
    public static String activeAppApiUrlAlias = appApiUrl;
}
