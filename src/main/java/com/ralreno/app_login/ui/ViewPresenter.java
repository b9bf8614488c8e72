/*
 * Base presenter for a screen's view. attach stores the activity and root view, registers with the
 * default EventBus and then looks up the title bar, so subclasses can style it in applyTitle,
 * which by default shows a back button. detach unregisters, while resume and the event handler are
 * empty hooks.
 */
package com.ralreno.app_login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ralreno.app_login.R;
import com.ralreno.app_login.view.TitleLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视图处理类：
 * 1. 显示界面
 * 2. {@link TitleLayout} 的显示
 */

public class ViewPresenter {

    protected Activity activity;

    protected View rootView;

    protected TitleLayout titleLayout;

    public void attach(Activity activity, View rootView, Bundle savedInstanceState) {
        this.activity = activity;
        this.rootView = rootView;
        //注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after activity is set because applyTitle uses it; a layout without layout_title
        // skips the title step.
        bindTitleLayout();
    }

    public void resume() {
        // do nothing
    }

    private void bindTitleLayout() {
        titleLayout = (TitleLayout) this.rootView.findViewById(R.id.layout_title);
        if (titleLayout != null) {
            applyTitle(titleLayout);
        }
    }


    public void detach() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void applyTitle(TitleLayout titleLayout) {
        titleLayout.showBackButton(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(Object event) {
    }

}
