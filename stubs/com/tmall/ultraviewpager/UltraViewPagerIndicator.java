// Stand-in for UltraViewPager (com.alibaba.android:ultraviewpager). The served 1.0.7.8 is built on
// the old support library, so it can't take the app's androidx PagerAdapters: this one wraps an
// androidx ViewPager, with only the members this project calls.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

/** The page dots of an UltraViewPager, set up in a chain ended by build(). */
public class UltraViewPagerIndicator extends View {

    private final UltraViewPager pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius = 4;
    private int padding = 8;
    private int focusColor = Color.WHITE;
    private int normalColor = Color.GRAY;
    private int gravity;
    private final int[] margin = new int[4];

    UltraViewPagerIndicator(Context context, UltraViewPager pager) {
        super(context);
        this.pager = pager;
    }

    public UltraViewPagerIndicator setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /** The space between two dots. */
    public UltraViewPagerIndicator setIndicatorPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public UltraViewPagerIndicator setMargin(int left, int top, int right, int bottom) {
        margin[0] = left;
        margin[1] = top;
        margin[2] = right;
        margin[3] = bottom;
        return this;
    }

    public UltraViewPagerIndicator setFocusColor(int color) {
        this.focusColor = color;
        return this;
    }

    public UltraViewPagerIndicator setNormalColor(int color) {
        this.normalColor = color;
        return this;
    }

    public UltraViewPagerIndicator setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Places the dots over the pager. */
    public void build() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin[0], margin[1], margin[2], margin[3]);
        int horizontal = gravity & android.view.Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK;
        lp.addRule(horizontal == android.view.Gravity.LEFT ? RelativeLayout.ALIGN_PARENT_LEFT
                : horizontal == android.view.Gravity.RIGHT ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(vertical == android.view.Gravity.TOP ? RelativeLayout.ALIGN_PARENT_TOP
                : vertical == android.view.Gravity.CENTER_VERTICAL ? RelativeLayout.CENTER_VERTICAL : RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (getParent() == null) pager.addView(this, lp);
        else setLayoutParams(lp);
    }

    private int count() {
        PagerAdapter adapter = pager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        setMeasuredDimension(n == 0 ? 0 : n * 2 * radius + (n - 1) * padding, 2 * radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        int current = pager.getViewPager().getCurrentItem();
        for (int i = 0; i < n; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            canvas.drawCircle(radius + i * (2 * radius + padding), radius, radius, paint);
        }
    }
}
