/*
 * Base helper that ties an object to an activity and to the default EventBus. attach records the
 * activity and registers, detach unregisters, and resume is an empty hook for subclasses.
 */
package com.ralreno.app_login.ui;

import android.app.Activity;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 生命周期管理帮助类：
 * 管理 EventBus 的注册与注销
 */

public class LifecycleHelper {

    protected Activity activity;

    public void attach(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        //注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void resume() {
    }

    public void detach() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(Object event) {
    }

}
