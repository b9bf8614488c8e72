/*
 * Routed screen that hosts a FindCarListFragment in one of two modes, chosen by whether a bundle
 * was injected from the launching intent. Without a bundle it shows the user's own list, with a
 * menu entry that opens the stopped list; with a bundle it shows a picker for chat, with a cancel
 * label.
 */
package com.ralreno.ecar.module.findcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MvpPresenter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.im.utils.FragmentUtils;

import findcar.FindCarListFragment;

import router.RouterHelper;

@Route(path = "/app_ecar/main_select_my_findcar")
public class MyFindCarActivity extends BaseMvpActivity {
  /**
   * Set only by the inject call in onCreate; launches made through start carry no extra, so it
   * stays null.
   */
  @Autowired(name="bundle")
  Bundle bundle;

  /**
   * Starts the activity with no extras, which always gives the "Finding" mode.
   */
  public static void start(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, MyFindCarActivity.class);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_find_car_fragment);

    // Has to run before the bundle check below; otherwise bundle is still null and the chat mode
    // is never chosen.
    RouterHelper.getInstance().inject(this);

    Bundle arguments = new Bundle();
    String type = "Finding";
    // A passed bundle means the list is opened to pick a find-car entry for chat
    if (bundle != null) {
      // The caller's bundle is reused as the fragment arguments, so its other keys reach the
      // fragment and the type key is written into it.
      arguments = bundle;
      ToolbarUtils.setupWindowToolbarWithBackText(this, "选择寻车", "取消");
      type = "chat";
    } else {
      ToolbarUtils.setupDefaultToolbar(this, "我的寻车");
      setMenuItems(R.menu.menu_my_sell_car_stop, R.id.menu_one);
      setMenuItemListener(id -> {
        if (id == R.id.menu_one) {
          MyFindCarStopActivity.start(this);
        }
      });
    }

    // The fragment reads type to pick its list mode: "Finding" here, "chat" for picking.
    arguments.putString("type", type);
    FindCarListFragment findCarListFragment = new FindCarListFragment();
    FragmentUtils.addFragment(this, R.id.fragment_container, findCarListFragment, arguments);
  }

  @Override protected MvpPresenter createPresenter2() {
    return new MainPresenter();
  }
}
