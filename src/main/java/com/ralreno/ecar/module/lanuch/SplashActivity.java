/*
 * Shows a splash screen, but only when it is the root of its task. It asks the presenter which
 * permissions are still denied and either requests them through PermissionUtils or schedules
 * navigation. Navigation is a 3-second delayed post on a main-looper handler. When it runs, it
 * finishes this activity and routes to the login screen or the main screen, depending on whether
 * UserManager holds an access token. A permission result goes straight to navigation, while a
 * return from a started activity re-runs the permission check. The presenter field is created
 * lazily wherever it is needed and cleared after routing, and onDestroy drops any pending post.
 */
package com.ralreno.ecar.module.lanuch;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import app.route.RouteNavigator;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.launch.AppAdvs;
import com.ralreno.ecar.module.MainPresenter;

import permission.PermissionUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseMvpActivity implements View.OnClickListener, SplashView {

    private final String TAG = SplashActivity.class.getSimpleName();


    private SplashPresenter splashPresenter = null;


    private static final String[] PERMISSIONS = {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.READ_PHONE_STATE
    };


    private List<String> deniedPermissions = null;



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Object obj) {
    }


    private CountDownTimer countDownTimer;

    private final Handler jumpHandler = new Handler(Looper.getMainLooper());



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果Activity不是任务的根Activity，那么finish掉这个Activity
        if (!isTaskRoot()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);

        initViews();

        checkPermissions();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // block the back key on the splash screen
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {



    }

    @Override
    public void onAdsLoaded(int status, String time, AppAdvs.Data data) {

    }

    @Override
    public void onPermissionsGranted() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable, so the delayed navigation posted by
        // jumpToMain cannot finish or route from an activity that is already destroyed.
        jumpHandler.removeCallbacksAndMessages(null);
        if (presenterPending) {
            presenterPending = false;
            if (splashPresenter == null) {
                splashPresenter = new SplashPresenter();
            }
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a started activity checks the permissions again, so the screen either
        // moves on once nothing is denied or requests the missing ones again.
        checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Navigation is scheduled whatever grantResults holds, so the user moves on even if some
        // permissions were refused.
        jumpToMain();
    }

    private void checkPermissions() {
        // The presenter is built with the no-argument constructor, so it has no view or activity
        // attached; only its permission and login checks are used here.
        if (splashPresenter == null) {
            splashPresenter = new SplashPresenter();
        }
        deniedPermissions = splashPresenter.checkPermissions(this);
        // A null list and an empty list both count as nothing denied.
        if (deniedPermissions == null || deniedPermissions.isEmpty()) {
            jumpToMain();
        } else {
            // The result of this request arrives in onRequestPermissionsResult, with requestCode
            // set to 1001.
            PermissionUtils.requestPermissions(this, deniedPermissions, requestCode);
        }
    }

    private void jumpToMain() {
        if (splashPresenter == null) {
            splashPresenter = new SplashPresenter();
        }
        // The delay is a fixed 3000 ms from this call, not from activity start.
        jumpHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.finish();
                // The login check runs when the runnable fires, not when it is posted; with no
                // stored user it routes to "/login/login_activity", otherwise to
                // "/app_ecar/main_activity".
                String targetPath = splashPresenter.isLoginRequired() ? "/login/login_activity" : "/app_ecar/main_activity";
                RouteNavigator.navigateTo(targetPath);
                // The reference is cleared after routing; any later caller recreates the presenter
                // lazily.
                splashPresenter = null;
            }
        }, 3000);

    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    private void initPresenter() {
        runOnUiThread(() -> {
            if (splashPresenter == null) {
                splashPresenter = new SplashPresenter(SplashActivity.this, SplashActivity.this);
            }
        });
        if (splashPresenter == null) {
            splashPresenter = new SplashPresenter(SplashActivity.this, SplashActivity.this);
        }
    }

    private boolean presenterPending = false;

    @Override
    protected MvpPresenter createPresenter2() {
        return new MainPresenter();
    }

    private final long DELAY_MILLIS = 5000;

    private final String VIDEO_URL = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    /**
     * Sent with the runtime permission request in checkPermissions.
     */
    int requestCode = 1001;
    private long startTime;
    private RelativeLayout adLayout;
    private ImageView adImage;
    private AppCompatTextView skipText;

    private ViewPager guidePager;

    private final String IMAGE_SUFFIX = ".jpg";
    private final String GIF_SUFFIX = ".gif";
    private final String VIDEO_SUFFIX = ".mp4";
}
