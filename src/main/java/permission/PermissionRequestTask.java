package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Asks the system for the callback's permissions that are not granted yet. When all are granted
 * already the callback hears so at once; otherwise the activity must forward its
 * onRequestPermissionsResult here.
 */
public class PermissionRequestTask {

    private final Activity activity;
    private final PermissionCallback callback;

    public PermissionRequestTask(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void request() {
        String[] denied = PermissionChecker.getDeniedPermissions(activity, callback.getPermissions());
        if (denied == null || denied.length == 0) {
            callback.onPermissionGranted();
        } else {
            PermissionUtils.requestPermissions(activity, denied, callback.getPermissionsRequestCode());
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != callback.getPermissionsRequestCode()) {
            return;
        }
        if (grantResults.length == 0) {
            callback.onPermissionDenied();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionDenied();
                return;
            }
        }
        callback.onPermissionGranted();
    }
}
