/*
 * Shows the sell-car list screen by placing one SellCarListFragment into the layout's fragment
 * container and handing it the launching intent's extras as its arguments. startWithBrand writes
 * brandId and brandName into those extras so the fragment starts with that brand filter. start
 * passes two empty strings, which the fragment's not-empty check treats as no brand.
 */
package com.ralreno.ecar.module.sellcar.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MvpPresenter;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.im.utils.FragmentUtils;

public class SellCarListActivity extends BaseMvpActivity {

    public static void start(Context context) {
        startWithBrand(context, "", "");
    }

    public static void startWithBrand(Context context, String brandId, String brandName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("brandId", brandId);
        bundle.putString("brandName", brandName);
        intent.putExtras(bundle);
        intent.setClass(context, SellCarListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_car_list);
        FragmentUtils.addFragment(this, R.id.fragment_container, new SellCarListFragment(), getIntent().getExtras());
    }

    @Override
    protected MvpPresenter createPresenter2() {
        return new MainPresenter();
    }
}
