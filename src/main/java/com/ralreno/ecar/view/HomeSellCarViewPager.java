/*
 * A view pager whose swipe paging stays off until setSlide(true) is called.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HomeSellCarViewPager extends ViewPager {

    private boolean slideEnabled = false;

    public HomeSellCarViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With sliding off, the short-circuit skips the superclass check entirely, so the pager
        // never takes touches away from its children.
        return slideEnabled && super.onInterceptTouchEvent(ev);//false禁止滚动，true允许滚动
    }

    // 设置其是否能左右滚动
    public void setSlide(boolean whether) {
        slideEnabled = whether;
    }

    public HomeSellCarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
