/*
 * Extends XTBaseActivity with analytics, push, share and EventBus hooks plus a main-thread
 * Handler. onCreate registers the activity on the default EventBus, reports app start to the push
 * agent, creates the handler and applies the status bar again after the superclass has already
 * done so. onDestroy undoes this by dismissing the shared progress dialog, dropping queued handler
 * work and unregistering. showSoftInput posts to the handler, so it works only between onCreate
 * and onDestroy.
 */
package cn.talririx.library.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;

import cn.talririx.library.common.view.ProgressDialogHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends XTBaseActivity {
    public ActivityHandler handler = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the superclass has handled the result and passes every result on to the share
        // API as well.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //友盟推送统计激活数据
        PushAgent.getInstance(this).onAppStart();

        handler = new ActivityHandler(this);

        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ProgressDialogHelper.getInstance().dismissProgress();
        if (null != handler) {
            // A null token removes every pending callback and message, including a keyboard
            // runnable still waiting out its 200 ms delay.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    long timestamp;
    Class targetClass;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Holds the activity only through a weak reference, so queued work does not keep a destroyed
     * activity reachable. With no handleMessage override it only runs posted Runnables.
     */
    static class ActivityHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }
    }

    public void hideSoftInput() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final View decorView = getWindow().peekDecorView();
        if (null != decorView) {
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    public void showSoftInput() {
        // Runs 200 ms later on handler. With a focused view, showSoftInput leaves an already shown
        // keyboard open. Without one, toggleSoftInput is used.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (null != focus) {
                    imm.showSoftInput(focus, 0);
                } else {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 200);
    }

    /**
     * Gives every subclass a subscriber method, which EventBus requires for register to succeed.
     * With Object as the type, it is handed each posted event on the main thread and does nothing
     * with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(Object event) {
    }
}
