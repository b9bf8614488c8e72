/*
 * A text view that toggles between a normal and a selected look on each finger up, with no link to
 * other views. The selected state exists only as the current text color.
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

public class SelectTextView extends AppCompatTextView implements View.OnTouchListener {

    /**
     * These are per instance and read from color resources during construction.
     */
    private int normalColor;
    private int selectedColor;

    public SelectTextView(Context context) {
        super(context);
        initColors();
    }

    public SelectTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    public SelectTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors();
    }

    private void initColors() {
        // Clickable so the view takes ACTION_DOWN and gets the matching ACTION_UP.
        this.setClickable(true);
        normalColor = this.getResources().getColor(R.color.search_car_info_text);
        selectedColor = this.getResources().getColor(R.color.common_white);
    }


    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // Any text color other than normalColor counts as selected. A view whose starting
                // color differs from normalColor therefore switches to the normal look on its
                // first tap.
                if (getCurrentTextColor() == normalColor) {
                    // 如果是未选中状态，则设为选中
                    setBackgroundResource(R.drawable.search_car_text_selected);
                    setTextColor(selectedColor);
                } else {
                    // 如果当前是选中状态，则再次点击，将其变为非选中状态
                    setBackgroundResource(R.drawable.search_car_text);
                    setTextColor(normalColor);
                }
                break;
            default:
                break;
        }
        // The superclass still handles the event, so click listeners fire after the toggle.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the event unconsumed.
        return false;
    }


}
