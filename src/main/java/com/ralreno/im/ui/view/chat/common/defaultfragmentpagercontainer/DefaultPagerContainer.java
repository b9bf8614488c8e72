/*
 * Holds a ViewPager and a bottom bar of tabs, each tab paired with the fragment at the same
 * position. addTab inflates a tab view, appends it to the bar, schedules square sizing, adds the
 * fragment to a shared list and gives the pager a new adapter over that list. Selection stays in
 * sync both ways: tapping a tab or calling selectTab moves the pager, and a page change highlights
 * the matching tab. A tab's index is the tabCount when it was added, so tabs and fragments line up
 * only while each tab comes through addTab.
 */
package com.ralreno.im.ui.view.chat.common.defaultfragmentpagercontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralreno.im.R;

import java.util.ArrayList;
import java.util.List;

public class DefaultPagerContainer extends LinearLayout {

    private ViewPager pager;
    private LinearLayout bottomBar;

    /**
     * Kept in the same order as fragments and the bar's children.
     */
    private List<BottomTab> tabs;
    private List<Fragment> fragments;
    /**
     * Index the next added tab will get.
     */
    private int tabCount;
    private Context context;

    /**
     * Pairs a tab view with its pager index, its two icon backgrounds and the tag that selectTab
     * matches. labelView stays null for icon-only tabs.
     */
    private class BottomTab {
        private int index;
        private TextView labelView;
        private ImageView iconView;
        private String labelText;
        private int selectedBackground;
        private int normalBackground;
        private String tag;
        private LinearLayout root;

        private BottomTab(LinearLayout root, int index, int selectedBackground, int normalBackground, ImageView iconView, String tag, TextView labelView, String labelText) {
            this.root = root;
            this.index = index;
            this.selectedBackground = selectedBackground;
            this.normalBackground = normalBackground;
            this.iconView = iconView;
            this.tag = tag;
            this.labelView = labelView;
            this.labelText = labelText;
        }


        /**
         * Leaves labelView and labelText null, which attachTab checks before showing a label.
         */
        private BottomTab(LinearLayout root, int index, int selectedBackground, int normalBackground, ImageView iconView, String tag) {
            this.root = root;
            this.index = index;
            this.selectedBackground = selectedBackground;
            this.normalBackground = normalBackground;
            this.iconView = iconView;
            this.tag = tag;
        }
    }

    public DefaultPagerContainer(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Each call adds another listener. After three addTab calls, a page change runs highlightTab
     * three times with the same index, which ends as one call would.
     */
    private void registerPageListener() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                highlightTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    // Sizes every tab as a square matching the bottom bar height, then re-adds it to its parent.
    public void relayoutTabs() {
        // Posted so that it runs after layout, when bottomBar has a measured height. For a bar
        // measured at 120 px, each tab becomes 120 by 120.
        post(() -> {
            for (int i = 0; i < tabs.size(); i++) {
                LinearLayout view = tabs.get(i).root;
                LinearLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
                params.height = bottomBar.getMeasuredHeight();
                params.width = bottomBar.getMeasuredHeight();
                view.setLayoutParams(params);
                ViewGroup parent = (ViewGroup) view.getParent();
                // Removing and re-adding in index order restores the original order. For tabs A, B
                // and C the order goes to B,C,A, then C,A,B, then A,B,C, provided the bar holds
                // only tabs.
                parent.removeView(view);
                parent.addView(view);
            }
        });
    }


    private void initView(Context context) {
        this.context = context;
        // Inflates into this view; pager and bottomBar must exist before any addTab.
        inflate(context, R.layout.layout_main_container, this);
        pager = findViewById(R.id.layout_main_fragment);
        bottomBar = findViewById(R.id.layout_main_bottom_bar);
        tabCount = 0;
        fragments = new ArrayList<>();
        tabs = new ArrayList<>();
    }

    public DefaultPagerContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DefaultPagerContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void addTab (AppCompatActivity activity, Fragment fragment, int selectedImageRes, int normalImageRes, String tag) {
        // Icon-only overload, inflated with the view's context; the other overload uses the
        // activity's inflater and shows a label.
        LinearLayout root = (LinearLayout) inflate(context, R.layout.item_bottom_bar, null);
        ImageView imageView = root.findViewById(R.id.iv_bottom_image);
        BottomTab tab = new BottomTab(root, tabCount, selectedImageRes, normalImageRes, imageView, tag);
        tabs.add(tab);
        attachTab(tab);
        relayoutTabs();
        // The adapter is rebuilt over the grown list, so the pager sees the new page count.
        addFragment(fragment, activity);
        registerPageListener();
        // Incremented last, so the tab built above took the old count: the first tab gets 0 and
        // the second 1.
        tabCount++;
    }


    public void addTab (AppCompatActivity activity, Fragment fragment, String label, int selectedImageRes, int normalImageRes, String tag) {
        LinearLayout root = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.item_bottom_bar, null);
        TextView labelView = root.findViewById(R.id.tv_bottom_text);
        ImageView imageView = root.findViewById(R.id.iv_bottom_image);
        BottomTab tab = new BottomTab(root, tabCount, selectedImageRes, normalImageRes, imageView, tag, labelView, label);
        tabs.add(tab);
        attachTab(tab);
        relayoutTabs();
        addFragment(fragment, activity);
        registerPageListener();
        tabCount++;
    }

    /**
     * Applies every tab whose tag matches, so with duplicate tags the last one wins. An unknown
     * tag changes nothing.
     */
    public void selectTab (String tag) {
        for (BottomTab tab : tabs) {
            if (tab.tag.equals(tag)) {
                highlightTab(tab.index);
                pager.setCurrentItem(tab.index);
            }
        }
    }

    private void addFragment (Fragment fragment, AppCompatActivity activity) {
        fragments.add(fragment);
        // The list is passed by reference, so the adapter reads later additions directly.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(activity.getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
    }

    private void attachTab (BottomTab tab) {

        bottomBar.addView(tab.root);
        if (tab.labelView != null) {
            tab.labelView.setVisibility(View.VISIBLE);
            tab.labelView.setText(tab.labelText);
        }
        // Only index 0 starts highlighted, matching the pager's first page.
        if (tab.index == 0) {
            tab.iconView.setBackgroundResource(tab.selectedBackground);
            tab.root.setBackgroundColor(getResources().getColor(R.color.CF5F6F7));
        } else {
            tab.iconView.setBackgroundResource(tab.normalBackground);
            tab.root.setBackgroundColor(getResources().getColor(R.color.white));
        }
        tab.root.setOnClickListener(view -> {
            highlightTab(tab.index);
            pager.setCurrentItem(tab.index);
        });


    }


    /**
     * Uses the same colour and background pair as attachTab. An index that no tab has leaves every
     * tab in its normal look.
     */
    private void highlightTab (int index) {
        for (BottomTab tab : tabs) {
            if (tab.index == index) {
                tab.iconView.setBackgroundResource(tab.selectedBackground);
                tab.root.setBackgroundColor(getResources().getColor(R.color.CF5F6F7));
            } else {
                tab.iconView.setBackgroundResource(tab.normalBackground);
                tab.root.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

}
