/*
 * Makes a grid view report the full height of all its rows instead of scrolling on its own, so it
 * can sit inside another scrolling container.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridInScrollView extends GridView {
    public GridInScrollView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift by two keeps the size inside the bits a MeasureSpec reserves for size, since
        // its top two bits hold the mode; AT_MOST with this near-unlimited bound lets the grid
        // take its whole content height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST); // 高度按内容全部展开，以便嵌套在滚动视图中
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public GridInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridInScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GridInScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
