package permission;

import android.content.Context;

/**
 * The checks the IM screens use, answered by PermissionUtils.
 */
public class PermissionChecker {

    public static boolean hasPermission(Context context, String permission) {
        return PermissionUtils.isGranted(context, permission);
    }

    public static String[] getDeniedPermissions(Context context, String... permissions) {
        return PermissionUtils.getDeniedPermissions(context, permissions);
    }
}
