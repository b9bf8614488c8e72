package com.ralreno.ecar.module.findcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MvpPresenter;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.im.utils.FragmentUtils;

import findcar.FindCarListFragment;

/**
 * Screen that lists find-car entries in "stop" mode. It sets a titled toolbar and adds a
 * FindCarListFragment whose arguments carry only type "stop". start launches it without extras,
 * and MyFindCarActivity's menu item uses start to open it.
 */
public class MyFindCarStopActivity extends BaseMvpActivity {
  public static void start(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, MyFindCarStopActivity.class);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_find_car_stop_fragment);
    ToolbarUtils.setupDefaultToolbar(this, "下架寻车");
    Bundle arguments = new Bundle();
    // The fragment class is the same one MyFindCarActivity hosts, so this type value is what makes
    // it show the stopped list.
    arguments.putString("type", "stop");
    FindCarListFragment findCarListFragment = new FindCarListFragment();
    FragmentUtils.addFragment(this, R.id.fragment_container, findCarListFragment, arguments);
  }

  /**
   * Uses the same MainPresenter as MyFindCarActivity.
   */
  @Override protected MvpPresenter createPresenter2() {
    return new MainPresenter();
  }
}
