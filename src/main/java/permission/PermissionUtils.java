/*
 * Wraps the AndroidX permission helpers. isGranted checks one permission, and the
 * denied-permission methods filter a list down to those still missing. The requestPermissions
 * overloads start the system request from an activity or a fragment. The answer arrives later in
 * the caller's onRequestPermissionsResult under the same code.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests. Results arrive in the caller's
 * onRequestPermissionsResult under the given request code.
 */
public class PermissionUtils {

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The permissions not yet granted, in the given order; empty when all are granted.
     */
    public static List<String> findDeniedPermissions(Context context, String... permissions) {
        // Input order is kept, and a permission listed twice appears twice if it is denied.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static String[] getDeniedPermissions(Context context, String... permissions) {
        // The result is a correctly sized String[], empty rather than null when everything is
        // granted.
        return findDeniedPermissions(context, permissions).toArray(new String[0]);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermissions(Activity activity, List<String> permissions, int requestCode) {
        requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
    }

    /**
     * The fragment variant delivers the answer to the fragment's own onRequestPermissionsResult.
     */
    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }
}
