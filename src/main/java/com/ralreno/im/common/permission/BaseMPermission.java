package com.ralreno.im.common.permission;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import permission.PermissionChecker;

/** Which of the given runtime permissions the app does not hold yet. */
public class BaseMPermission {

    public static List<String> getDeniedPermissions(Activity activity, String[] permissions) {
        return new ArrayList<>(Arrays.asList(PermissionChecker.getDeniedPermissions(activity, permissions)));
    }
}
