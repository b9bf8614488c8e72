package util;

import com.ralreno.account.environment.EnvironmentUrls;

/**
 * Full URLs for the account stack. The base is read on every call, so a later
 * EnvironmentConfig.switchEnvironment is followed. Paths start with "/".
 */
public class UrlBuilder {

    /** Account service (/accountid/...) on the cloud API host. */
    public static String accountUrl(String path) {
        return EnvironmentUrls.activeCloudApiUrl + path;
    }

    /** Identity service (/sitechid/...) on the cloud API host. */
    public static String build(String path) {
        return EnvironmentUrls.activeCloudApiUrl + path;
    }

    /** Forum service (/forum/...) on the app API host. */
    public static String forumUrl(String path) {
        return EnvironmentUrls.activeAppApiUrl + path;
    }

    /** User service (/user/...) on the app API host. */
    public static String userUrl(String path) {
        return EnvironmentUrls.activeAppApiUrl + path;
    }
}
