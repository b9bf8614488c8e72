/*
 * Toolbar that adds two TextViews of its own at construction: a bold centered title styled by
 * ToolbarTitleText and a left-aligned white 14sp back label. Both setTitle overloads blank the
 * built-in title and write to the title view, and getTitle reads it back. setBackShowTxt puts text
 * in the back label and removes the navigation icon, and setBackOnclickListener makes that label
 * clickable.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.ralreno.ecar.R;

public class XTToolbarWgt extends Toolbar {

    Context context;

    public XTToolbarWgt(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    TextView titleView;
    TextView backView;
    /**
     * Holds a title passed to setTitle before initViews has run, for example any call made while
     * the superclass constructor is still executing. It has no initializer, so the value survives
     * until initViews applies it.
     */
    CharSequence pendingTitle;

    boolean backShown = false;

    public void initViews() {
        titleView = new TextView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setLayoutParams(params);
        titleView.setTextAppearance(context, R.style.ToolbarTitleText);
        // Applies a title that arrived before this view existed; it is null when none did.
        titleView.setText(pendingTitle);

        backView = new TextView(context);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setTextColor(Color.WHITE);
        backView.setTextSize(14f);
        LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.LEFT;
        backView.setLayoutParams(params1);

        addView(titleView);
        addView(backView);
    }

    @Override
    public CharSequence getTitle() {
        // Reads the custom view, because both setTitle overloads keep the built-in title blank.
        return titleView.getText();
    }

    public void setBackOnclickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setBackShowTxt(String txt) {
        backView.setText(txt);
        setNavigationIcon(null);
    }


    @Override
    public void setTitle(@StringRes int resId) {
        super.setTitle("");
        titleView.setText(resId);
    }

    //修改toolbar标题，不在toolbar直接设置，而是采用自定义的textview进行设置
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle("");
        // titleView is null only before initViews, so the title is parked in pendingTitle for
        // initViews to apply.
        if (titleView == null) {
            pendingTitle = title;
            return;
        }
        titleView.setText(title);
    }


    public XTToolbarWgt(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public XTToolbarWgt(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }
}
