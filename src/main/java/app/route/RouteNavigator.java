package app.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import router.RouterHelper;

/**
 * Unified route navigator for ARouter.
 */
public class RouteNavigator {

    /**
     * Navigate to a route path.
     */
    @SuppressWarnings("unused")
    public static void navigateTo(String path) {
        // No context, flags or extras are passed, and no result is delivered back.
        RouterHelper.getInstance().build(path).navigation();
    }

    /**
     * Open the main activity (clears back stack).
     */
    public static void openMainActivity() {
        RouterHelper.getInstance().build(RoutePaths.MAIN_ACTIVITY_PATH)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    /**
     * Open the login activity (clears back stack).
     */
    public static void openLoginActivity() {
        RouterHelper.getInstance().build(RoutePaths.LOGIN_ACTIVITY_PATH)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    /**
     * Open a web page within the app.
     */
    public static void openWebPage(String url) {
        // The web page must read the URL under the exact extra key "openUrl".
        RouterHelper.getInstance().build(RoutePaths.WEB_PATH)
                .withString("openUrl", url)
                .navigation();
    }

    /**
     * Open the map location display page.
     */
    public static void openMapLocation(double lat, double lng, String address) {
        // The map page must read these values under the exact keys "lat", "lng" and "address".
        RouterHelper.getInstance().build(RoutePaths.MAP_LOCATION_PATH)
                .withDouble("lat", lat)
                .withDouble("lng", lng)
                .withString("address", address)
                .navigation();
    }

    /**
     * Navigate to a route path (for result activity).
     */
    public static void navigateForResult(String path, Activity activity, int requestCode) {
        // The result comes back to this activity's onActivityResult with the same requestCode.
        RouterHelper.getInstance().build(path).navigation(activity, requestCode);
    }

    /**
     * Navigate to a route path with a type param (for result activity).
     */
    public static void navigateForResultWithType(String path, Activity activity, int requestCode, String type) {
        // The value is passed under the extra key "type", which the target must read.
        RouterHelper.getInstance().build(path)
                .withString("type", type)
                .navigation(activity, requestCode);
    }

    /**
     * Navigate to a route path with a bundle param (for result activity).
     */
    public static void navigateForResultWithBundle(String path, Activity activity, int requestCode, Bundle bundle) {
        // The bundle is nested under the single key "bundle", not merged into the extras, so the
        // target must unpack it by that key.
        RouterHelper.getInstance().build(path)
                .withBundle("bundle", bundle)
                .navigation(activity, requestCode);
    }
}
