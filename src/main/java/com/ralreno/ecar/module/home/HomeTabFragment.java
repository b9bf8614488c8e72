/*
 * Two-page tab screen. initView builds one sell-car list page and one find-car list page, then
 * binds them through SellStatusPagerAdapter to a view pager linked with the tab strip. Page order
 * follows TAGS, so the sell page comes first. It uses a MainPresenter and adds no presenter logic
 * of its own.
 */
package com.ralreno.ecar.module.home;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.talririx.library.common.mvp.BaseNavHostMvpFragment;
import cn.talririx.library.common.mvp.MvpPresenter;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.findcar.list.FindCarListFragment;
import com.ralreno.ecar.module.sellcar.list.SellCarListFragment;
import com.ralreno.ecar.view.HomeSellCarViewPager;
import com.ralreno.ecar.view.TabLayout;

import java.util.ArrayList;

import app.sellcar.SellStatusPagerAdapter;

public class HomeTabFragment extends BaseNavHostMvpFragment {
    private final static String SELL_TAG = "_sell";
    private final static String FIND_TAG = "_find";
    /**
     * The order here decides page and tab order, and any tag other than SELL_TAG yields a find-car
     * page.
     */
    private static String[] TAGS = new String[]{SELL_TAG, FIND_TAG};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private HomeSellCarViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * fragments is cleared first, so each call builds exactly one pair of pages.
     */
    private void initFragments() {
        fragments.clear();
        for (String tag : TAGS) {
            if (SELL_TAG.equals(tag)) {
                SellCarListFragment fragment = new SellCarListFragment();
                fragments.add(fragment);
            } else {
                FindCarListFragment fragment = new FindCarListFragment();
                fragments.add(fragment);
            }
        }
    }

    private void setupViewPager() {
        tabLayout.setupWithViewPager(viewPager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        SellStatusPagerAdapter pagerAdapter = new SellStatusPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    private void findViews() {
        viewPager = (HomeSellCarViewPager) (getRootView().findViewById(R.id.layout_sell_status_pager));
        tabLayout = (TabLayout) (getRootView().findViewById(R.id.layout_tab));
    }

    @Override
    public void initView(View view) {
        // Order matters: the fragment list must exist before setupViewPager hands it to the pager
        // adapter, and the views must be found before they are wired.
        initFragments();
        findViews();
        setupViewPager();
    }

    @Override
    public MvpPresenter createPresenter3() {
        return new MainPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_muti_tab;
    }
}
