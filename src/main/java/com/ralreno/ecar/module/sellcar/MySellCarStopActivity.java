/*
 * Shows the user's delisted car sources by hosting a SellListFragment whose "type" argument is
 * fixed to "stop", under a default toolbar titled for delisted sources.
 */
package com.ralreno.ecar.module.sellcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MvpPresenter;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.im.utils.FragmentUtils;

import app.sellcar.SellListFragment;

public class MySellCarStopActivity extends BaseMvpActivity {
    /**
     * Launches with no extras, because this page has a single mode.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MySellCarStopActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sell_car_stop_fragment);
        ToolbarUtils.setupDefaultToolbar(this, "下架车源");
        Bundle bundle = new Bundle();
        // This is the same key MySellCarActivity fills with "selling" or "sell_chat"; here it is
        // always "stop".
        bundle.putString("type", "stop");

        FragmentUtils.addFragment(this, R.id.fragment_container, new SellListFragment(), bundle);
    }

    @Override
    protected MvpPresenter createPresenter2() {
        return new MainPresenter();
    }
}
