package permission;

/**
 * The side of a permission request that names what it needs and hears the answer
 * (see PermissionRequestTask).
 */
public interface PermissionCallback {

    void onPermissionGranted();

    void onPermissionDenied();

    int getPermissionsRequestCode();

    String[] getPermissions();
}
