/*
 * A tag-style text view for choosing one option from a group. On finger up it resets every view
 * passed to setAllTextView to the unselected look, then toggles its own look. Selection is tracked
 * only by comparing the current text color with normalColor.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralreno.ecar.R;

/**
 * <P>描述:标签条件选择文本
 */

public class SelectPriceTextView extends AppCompatTextView implements View.OnTouchListener {

    /**
     * These fields are static, so every constructor call overwrites the values shared by all
     * instances, reading the same color resources each time.
     */
    public static int normalColor;
    public static int selectedColor;

    public SelectPriceTextView(Context context) {
        super(context);
        initColors();
    }

    public SelectPriceTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    public SelectPriceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors();
    }

    private void initColors() {
        // Being clickable makes the view accept ACTION_DOWN, so the later ACTION_UP reaches this
        // method.
        this.setClickable(true);
        normalColor = this.getResources().getColor(R.color.search_car_item_text);
        selectedColor = this.getResources().getColor(R.color.colorAccent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // 首先，把所有兄弟都设置为未选中状态
                if (null != siblings) {
                    for (int i = 0; i < siblings.length; i++) {
                        siblings[i].setBackgroundResource(R.drawable.price_bg);
                        siblings[i].setTextColor(normalColor);
                    }
                }

                // 切换当前的选中状态
                if (getCurrentTextColor() == normalColor) {
                    // 如果是未选中状态，则设为选中
                    setBackgroundResource(R.drawable.price_bg_selected);
                    setTextColor(selectedColor);
                } else {
                    // 如果当前是选中状态，则再次点击，将其变为非选中状态
                    setBackgroundResource(R.drawable.price_bg);
                    setTextColor(normalColor);
                }
                break;
            default:
                break;
        }
        // Calling the superclass keeps the usual press and click handling, and click listeners see
        // the look already toggled.
        return super.onTouchEvent(motionEvent);
    }

    private SelectPriceTextView[] siblings;

    public void setAllTextView(SelectPriceTextView[] siblings) {
        this.siblings = siblings;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the event unconsumed.
        return false;
    }


}
