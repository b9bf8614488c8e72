/*
 * Shows the user's listings in two tabs, for sale and taken off sale. Each tab is a
 * SellListFragment given a "type" argument from statusKeys. initView reads the arguments and sets
 * up the toolbar. It then builds the child fragments, finds the views and hands the fragments to a
 * SellStatusPagerAdapter on the ViewPager linked to the TabLayout.
 */
package app.sellcar;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.talririx.library.common.mvp.BaseNavHostMvpFragment;
import cn.talririx.library.common.mvp.MvpPresenter;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.view.HomeSellCarViewPager;
import com.ralreno.ecar.view.TabLayout;

import java.util.ArrayList;

/**
 * 发布车源
 */

public class SellStatusFragment extends BaseNavHostMvpFragment {

    private HomeSellCarViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Keys and titles are matched by index, and the pager adapter reads statusTitles[position], so
     * both arrays must keep the same length and order.
     */
    private static String[] statusKeys = {"selling", "stop"};
    static String[] statusTitles = { "出售中", "已下架" };
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * With no arguments the return button stays hidden. With arguments that lack
     * "hideReturnButton", Bundle.getBoolean yields false and the button is shown.
     */
    private boolean hideReturnButton = true;

    private void initTitleBar(View rootView){
        ToolbarUtils.setupToolbar(getAttachedActivity(), rootView, "发布车源");
        // The up arrow is hidden only when an action bar exists after toolbar setup.
        if (this.hideReturnButton && getAttachedActivity().getSupportActionBar() != null) {
            getAttachedActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }
    private void readArguments() {
        if (getArguments() != null){
            hideReturnButton = getArguments().getBoolean("hideReturnButton");
        }
    }

    private void initFragments() {
        for (String statusKey : statusKeys) {
            if ("selling".equals(statusKey)) {
                Bundle args = new Bundle();
                args.putString("type", statusKey);
                Fragment sellingFragment = new SellListFragment();
                sellingFragment.setArguments(args);
                this.fragments.add(sellingFragment);
            } else {
                Bundle args = new Bundle();
                args.putString("type", statusKey);
                Fragment stopFragment = new SellListFragment();
                stopFragment.setArguments(args);
                this.fragments.add(stopFragment);
            }
        }
    }

    private void initViewPager() {
        this.tabLayout.setupWithViewPager(this.viewPager);
        SellStatusPagerAdapter sellDataAdapter = new SellStatusPagerAdapter(getChildFragmentManager(), this.fragments);
        this.viewPager.setAdapter(sellDataAdapter);
    }

    private void findViews() {
        this.viewPager = getRootView().findViewById(R.id.layout_sell_status_pager);
        this.tabLayout = getRootView().findViewById(R.id.layout_sell_status_tab);
    }

    @Override
    public void initView(View rootView){

        // Order matters. hideReturnButton must be read before the title bar uses it. The fragment
        // list and the views must exist before the adapter is created.
        readArguments();
        initTitleBar(rootView);
        initFragments();
        findViews();
        initViewPager();
    }

    @Override
    public MvpPresenter createPresenter3() {
        return new MainPresenter();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sell_status;
    }

}
