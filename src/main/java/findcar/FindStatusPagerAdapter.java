/*
 * Pages a fixed list of fragments: on first use it adds each fragment to the given fragment
 * manager, then places the fragment's view into the pager container itself. Destroying a page only
 * removes the view, so the fragment stays added and its view is attached again when the page comes
 * back.
 */
package findcar;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class FindStatusPagerAdapter extends PagerAdapter {
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    FindStatusPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView(this.fragments.get(position).getView());
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return FindStatusFragment.statusTexts[position];
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment targetFragment = this.fragments.get(position);
        if (!targetFragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Added without a container under its class's simple name, so both list fragments
            // share one tag; pending work runs at once so the add is done before the view is read
            // below.
            transaction.add(targetFragment, targetFragment.getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        // A view that already has a parent is not added again.
        if(targetFragment.getView() != null && targetFragment.getView().getParent() == null){
            container.addView(targetFragment.getView());
        }
        return targetFragment.getView();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
