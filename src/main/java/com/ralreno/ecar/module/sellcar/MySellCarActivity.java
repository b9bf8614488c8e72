/*
 * Hosts a SellListFragment in one of two modes, chosen by whether a "bundle" extra was routed in.
 * With the extra, the activity is a car-source picker for chat ("sell_chat"): it has a
 * cancel-style back toolbar and no menu. Without it, the activity lists the user's own sources
 * ("selling") and has a menu entry that opens MySellCarStopActivity. Either way, the mode reaches
 * the fragment under the "type" key.
 */
package com.ralreno.ecar.module.sellcar;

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

import app.sellcar.SellListFragment;
import router.RouterHelper;

@Route(path = "/app_ecar/main_select_my_carsource")
public class MySellCarActivity extends BaseMvpActivity{
    /**
     * Launches with no extras, so argBundle stays null and the page opens in "selling" mode.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MySellCarActivity.class);
        context.startActivity(intent);
    }

    @Autowired(name = "bundle")
    Bundle argBundle ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sell_car_fragment);
        // Injection must run before argBundle is read below, or the chat-picker mode would never
        // be selected.
        RouterHelper.getInstance().inject(this);
        String pageType = "selling";
        Bundle bundle = new Bundle();
        if (argBundle != null) {
            // The caller's bundle is reused rather than copied, so "type" is written into it and
            // every entry the caller put there also reaches the fragment.
            bundle = argBundle;
            pageType = "sell_chat";
            ToolbarUtils.setupWindowToolbarWithBackText(this, "选择车源", "取消");
        } else {
            ToolbarUtils.setupDefaultToolbar(this, "我的车源");
            setMenuItems(R.menu.menu_my_sell_car_stop, R.id.menu_one);
            setMenuItemListener(id -> {
                if (id == R.id.menu_one) {
                    //下架列表
                    MySellCarStopActivity.start(this);
                }
            });
        }
        // Runs for both branches, so the fragment always gets a "type" value.
        bundle.putString("type", pageType);
        FragmentUtils.addFragment(this, R.id.fragment_container, new SellListFragment(), bundle);
    }

    @Override
    protected MvpPresenter createPresenter2() {
        return new MainPresenter();
    }
}
