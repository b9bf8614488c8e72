package com.ralreno.ecar.module;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralreno.ecar.R;
import com.ralreno.ecar.view.XTToolbar4Appbar;
import com.ralreno.ecar.view.XTToolbarWgt;

/**
 * Sets up the title bar of a screen. The bar is an {@link XTToolbarWgt} with id R.id.toolbar in
 * the activity's layout (or in a fragment's root view), or an {@link XTToolbar4Appbar} inside an
 * AppBarLayout. It becomes the activity's support action bar, so menus set with setMenuItems show
 * in it; the activity's theme must therefore have no window action bar.
 */
public class ToolbarUtils {

    /**
     * Title bar with the back arrow, which closes the activity.
     */
    public static XTToolbarWgt setupDefaultToolbar(Activity activity, String title) {
        return setupWindowToolbarWithListener(activity, title, v -> activity.finish());
    }

    /**
     * Title bar whose back arrow runs backListener instead of closing the activity.
     */
    public static XTToolbarWgt setupWindowToolbarWithListener(Activity activity, String title, View.OnClickListener backListener) {
        XTToolbarWgt toolbar = activity.findViewById(R.id.toolbar);
        install(activity, toolbar, title, backListener);
        return toolbar;
    }

    /**
     * Title bar with a text (e.g. "取消") in place of the back arrow; tapping it closes the
     * activity.
     */
    public static XTToolbarWgt setupWindowToolbarWithBackText(Activity activity, String title, String backText) {
        XTToolbarWgt toolbar = activity.findViewById(R.id.toolbar);
        install(activity, toolbar, title, null);
        toolbar.setBackShowTxt(backText);
        toolbar.setBackOnclickListener(v -> activity.finish());
        return toolbar;
    }

    /**
     * Title bar of a fragment: the R.id.toolbar inside rootView, with the back arrow that closes
     * the activity, but none in a tab of the main screen. Returns null when the fragment's layout
     * has none.
     */
    public static XTToolbarWgt setupToolbar(Activity activity, View rootView, String title) {
        XTToolbarWgt toolbar = rootView.findViewById(R.id.toolbar);
        if (toolbar != null) {
            install(activity, toolbar, title, activity instanceof MainActivity ? null : v -> activity.finish());
        }
        return toolbar;
    }

    /**
     * Collapsing title bar: the XTToolbar4Appbar with toolbarId inside rootView, titled through
     * its R.id.toolbar_title child, which its title callback shows and hides.
     */
    public static XTToolbar4Appbar setupAppbar(Activity activity, View rootView, int toolbarId, String title, View.OnClickListener backListener) {
        XTToolbar4Appbar toolbar = rootView.findViewById(toolbarId);
        // The title child exists only once the layout is inflated, after the toolbar's constructor.
        toolbar.initTitleView();
        install(activity, toolbar, title, backListener);
        toolbar.setTitleFun(new XTToolbar4Appbar.TitleCallback() {
            @Override
            public void show() {
                toolbar.showTitle();
            }

            @Override
            public void hide() {
                toolbar.hideTitle();
            }
        });
        return toolbar;
    }

    private static void install(Activity activity, Toolbar toolbar, String title, View.OnClickListener backListener) {
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            appCompatActivity.setSupportActionBar(toolbar);
            ActionBar actionBar = appCompatActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(backListener != null);
            }
        }
        toolbar.setTitle(title);
        if (backListener != null) {
            toolbar.setNavigationIcon(R.drawable.back_arr_white);
            // Set after setSupportActionBar, which routes the navigation click to the options menu.
            toolbar.setNavigationOnClickListener(backListener);
        }
    }
}
