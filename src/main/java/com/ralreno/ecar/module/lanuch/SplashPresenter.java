/*
 * Supplies the splash screen's checks. It reports which of two permissions (reading phone state
 * and writing external storage) the given activity still lacks. It also decides that a login is
 * required when UserManager holds no user, no credential or no access token. attach stores a view
 * and an activity and then runs start, whose preparation step is empty. notifyViewReady forwards
 * to the view only when a view is set.
 */
package com.ralreno.ecar.module.lanuch;

import android.app.Activity;

import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.StringUtils;

import com.ralreno.ecar.module.MainActivity;

import permission.PermissionUtils;

import java.util.List;

public class SplashPresenter {

    private final String TAG = SplashPresenter.class.getSimpleName();

    private SplashView view = null;

    private Activity activity;



    private void notifyViewReady() {
        if (view != null) {
            view.onPermissionsGranted();
        }
    }

    public void attach(SplashView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        start();
    }

    public final static String[] PERMISSIONS = {
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public SplashPresenter() {

    }

    // true when there is no stored user, credential or access token
    public boolean isLoginRequired() {

        // The checks short-circuit in this order, so getCredential is called only on a non-null
        // user, and getAccessToken only on a non-null credential.
        if (UserManager.getInstance().getUserBean() == null
                || UserManager.getInstance().getUserBean().getCredential() == null
                || StringUtils.isEmpty(UserManager.getInstance().getUserBean().getCredential().getAccessToken())) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Unlike attach, this constructor stores the view and the activity without calling start.
     */
    public SplashPresenter(SplashView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    public void start() {
        prepare();
    }

    private void prepare() {

    }

    public List<String> checkPermissions(Activity activity) {
        // The result is whatever PermissionUtils reports as denied among the two PERMISSIONS
        // entries; SplashActivity treats null or empty as all granted.
        return PermissionUtils.findDeniedPermissions(activity, PERMISSIONS);
    }

    public Class getTargetActivity() {
        return isLoginRequired() ? MainActivity.class : MainActivity.class;
    }
}
