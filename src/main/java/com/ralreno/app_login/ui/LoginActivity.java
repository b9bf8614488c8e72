/*
 * Login screen, reachable through the ARouter path /login/login_activity or through start.
 * onCreate inflates one of two layouts, depending on whether EcarServiceLoader returns a service,
 * and wraps it in LoginView or LoginTitleView. It then creates a LoginEventHandler. Both helpers
 * are resumed and detached along with the activity.
 */
package com.ralreno.app_login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.route.EcarServiceLoader;
import cn.talririx.library.common.base.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralreno.app_login.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//登录界面
@Route(path = "/login/login_activity")
public class LoginActivity extends BaseActivity {

  LoginEventHandler lifecycleHelper;

  ViewPresenter presenter;

  public static void start(Context context) {
    context.startActivity(new Intent(context, LoginActivity.class));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (EcarServiceLoader.getEcarService() != null) {
      View rootView
          = LayoutInflater.from(this).inflate(R.layout.activity_account_login_for_ecar, null);
      setContentView(rootView);
      presenter = new LoginView(this, rootView, savedInstanceState);
    } else {
      View rootView
          = LayoutInflater.from(this).inflate(R.layout.activity_account_login, null);
      setContentView(rootView);
      presenter = new LoginTitleView(this, rootView, savedInstanceState);
    }
    this.lifecycleHelper = new LoginEventHandler(this, savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.detach();
    }
    if (lifecycleHelper != null) {
      lifecycleHelper.detach();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (presenter != null) {
      presenter.resume();
    }
    if (lifecycleHelper != null) {
      lifecycleHelper.resume();
    }
  }

  /**
   * Runs on the main thread. The type "activity.close" closes the screen through onBackPressed,
   * and every other type falls into the empty default.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUIEvent(LoginEvent event) {

    switch (event.getType()) {
      case "activity.close":
        onBackPressed();
        break;
      default:
    }
  }

}
