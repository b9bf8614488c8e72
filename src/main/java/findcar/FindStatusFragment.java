/*
 * Hosts the "my find-car" screen: a title bar, a tab strip and a pager holding one
 * FindCarListFragment for each status key, "Finding" and then "stop". initView runs its steps in a
 * fixed order: the fragments must exist before the pager adapter takes the list, and the views
 * must be bound before the tabs are wired to the pager. Tab labels come from statusTexts, whose
 * indexes line up with statusKeys; the pager adapter also reads statusTexts for page titles.
 */
package findcar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.talririx.library.common.mvp.BaseNavHostMvpFragment;
import cn.talririx.library.common.mvp.MvpPresenter;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.view.HomeSellCarViewPager;
import com.ralreno.ecar.view.TabLayout;

import java.util.ArrayList;

public class FindStatusFragment extends BaseNavHostMvpFragment {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Sent as the "type" argument to each list fragment; the order here sets the page order.
     */
    private static String[] statusKeys = {"Finding", "stop"};
    /**
     * Has the same length and order as statusKeys; getPageTitle indexes it by page position.
     */
    static String[] statusTexts = {"寻车中", "已下架"};

    private HomeSellCarViewPager viewPager;
    private TabLayout tabLayout;

    private void setupTitleBar(View rootView) {
        ToolbarUtils.setupToolbar(getAttachedActivity(), rootView, "我的寻车");
    }

    private View createTabView(int position) {
        // Inflated without a parent; the label is picked by tab index, so tab 0 gets the first
        // text.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab, null);
        TextView textView = (TextView) v.findViewById(R.id.tab_item_textview);
        textView.setText(statusTexts[position]);
        return v;
    }

    private void createFragments() {
        // Each key yields one list fragment whose only argument is its type.
        for(String type : statusKeys) {
            if ("Finding".equals(type)) {
                Bundle carArgs = new Bundle();
                carArgs.putString("type", type);
                FindCarListFragment fragment = new FindCarListFragment();
                fragment.setArguments(carArgs);
                fragments.add(fragment);
            }else {
                Bundle carArgs = new Bundle();
                carArgs.putString("type", type);
                FindCarListFragment fragment = new FindCarListFragment();
                fragment.setArguments(carArgs);
                fragments.add(fragment);
            }
        }
    }

    private void setupTabs() {
        tabLayout.setupWithViewPager(this.viewPager);
        // The child fragment manager holds the list fragments that the adapter adds.
        FindStatusPagerAdapter pagerAdapter = new FindStatusPagerAdapter(getChildFragmentManager(), this.fragments);
        this.viewPager.setAdapter(pagerAdapter);
        // The tabs exist only once the pager has its adapter.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab fTab = tabLayout.getTabAt(i);
            if (fTab != null) {
                // Each tab shows the label inflated by createTabView for its index.
                fTab.setCustomView(createTabView(i));
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab fTab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab fTab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab fTab) {
            }
        });
    }

    private void bindViews() {
        viewPager = getRootView().findViewById(R.id.layout_find_status_pager);
        tabLayout = getRootView().findViewById(R.id.layout_find_status_tab);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_status;
    }

    @Override
    public void initView(View rootView) {
        setupTitleBar(rootView);
        createFragments();
        bindViews();
        setupTabs();
    }

    @Override
    public MvpPresenter createPresenter3() {
        return new MainPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
