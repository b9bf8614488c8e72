package com.ralreno.ecar.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip, as named in its layouts; tabs, listeners and pager wiring are those of the
 * Material Components TabLayout.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
