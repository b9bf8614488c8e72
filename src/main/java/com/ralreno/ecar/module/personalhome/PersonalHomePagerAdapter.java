/*
 * Pages the personal home fragments by their root views instead of using a fragment pager adapter:
 * instantiateItem adds each fragment to the FragmentManager once, then attaches its view to the
 * pager container, and destroyItem only detaches the view. The fragment list is the one
 * PersonalHomeActivity builds, and page titles come from its tabTitles by index.
 */
package com.ralreno.ecar.module.personalhome;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PersonalHomePagerAdapter extends PagerAdapter {
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public PersonalHomePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // instantiateItem returns the fragment's root view as the page key, so the view itself is
        // compared.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // Only the view leaves the container; the fragment stays added and is reused by the next
        // instantiateItem for this position.
        container.removeView(fragments.get(position).getView());
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        // Each fragment is added once, without a container and tagged by its class name;
        // executePendingTransactions runs the add at once so its view can be read just below.
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(fragment, fragment.getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        // 防止重复addView异常
        if (fragment.getView() != null && fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        return fragment.getView();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Indexed by position, so tabTitles must match the fragment order.
        return PersonalHomeActivity.tabTitles[position];
    }

}
