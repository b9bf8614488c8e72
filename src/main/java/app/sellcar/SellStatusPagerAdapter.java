/*
 * Pages a fixed list of fragments. Each fragment is added to the given FragmentManager on demand,
 * and its root view is placed in the pager and used as the page key.
 */
package app.sellcar;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class SellStatusPagerAdapter extends PagerAdapter {
    
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public SellStatusPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this.fragments = fragments;
        this.fragmentManager = fm;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // Only the view is detached. The fragment stays added, so a later instantiateItem reuses
        // its existing view.
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return SellStatusFragment.statusTitles[position];
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);

        // Added without a container id. executePendingTransactions runs the add now so getView is
        // available below. Both list fragments share the tag "SellListFragment".
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        if (fragment.getView() != null) {
            // A view already attached from an earlier call is not added twice.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }
        }
        return fragment.getView();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
