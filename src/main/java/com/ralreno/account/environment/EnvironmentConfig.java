/*
 * Switches the static URLs in EnvironmentUrls between a test set and a release set at runtime.
 * switchEnvironment maps its flag to the ALPHA or PRODUCT constant, and applyEnvironment rewrites
 * the active cloud and app URLs, their aliases, and the ecommerce and club URLs.
 */
package com.ralreno.account.environment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 切换环境配置文件
 *
 */

public class EnvironmentConfig {


    /**
     * SOURCE retention means the compiler discards this marker, so nothing checks the environment
     * string at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Environment {
    }

    /**
     * These copy the release ecommerce and club URLs when the class is initialized, before a
     * switch overwrites them, so switching back to PRODUCT can restore them.
     */
    private static final String PRODUCT_ECOMMERCE_API_URL = EnvironmentUrls.ecommerceApiUrl;
    private static final String PRODUCT_CLUB_URL = EnvironmentUrls.clubUrl;


    /**
     * 切换环境，true 为测试环境，false 为发布环境
     */
    public static void switchEnvironment(boolean isAlphaEnvironment) {
        String environment;
        if (isAlphaEnvironment) {
            environment = EnvironmentUrls.ALPHA_ENV;
        } else {
            environment = EnvironmentUrls.PRODUCT_ENV;
        }
        applyEnvironment(environment);
    }

    private static void applyEnvironment(@Environment String env) {
        // A string that matches neither constant leaves every URL unchanged.
        if (EnvironmentUrls.ALPHA_ENV.equals(env)) {
            EnvironmentUrls.activeCloudApiUrlAlias = EnvironmentUrls.activeCloudApiUrl = EnvironmentUrls.qaCloudApiUrl;
            EnvironmentUrls.activeAppApiUrlAlias = EnvironmentUrls.activeAppApiUrl = EnvironmentUrls.qaAppApiUrl;
            EnvironmentUrls.ecommerceApiUrl = EnvironmentUrls.qaEcommerceApiUrl;
            EnvironmentUrls.clubUrl = EnvironmentUrls.qaClubUrl;
        } else if (EnvironmentUrls.PRODUCT_ENV.equals(env)) {
            EnvironmentUrls.activeCloudApiUrlAlias = EnvironmentUrls.activeCloudApiUrl = EnvironmentUrls.cloudApiUrl;
            EnvironmentUrls.activeAppApiUrlAlias = EnvironmentUrls.activeAppApiUrl = EnvironmentUrls.appApiUrl;
            EnvironmentUrls.ecommerceApiUrl = PRODUCT_ECOMMERCE_API_URL;
            EnvironmentUrls.clubUrl = PRODUCT_CLUB_URL;
        }
    }


}
