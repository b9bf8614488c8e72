/*
 * A toolbar view that inflates a dark layout into itself, shows a title set through setTitle, and
 * finishes the hosting activity when the back icon is tapped.
 */
package com.ralreno.ecar.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.ecar.R;

public class CustomActionBarView extends RelativeLayout {
    private ImageView backButton;
    private TextView titleView;
    public CustomActionBarView(Context context) {
        super(context);
        initView(context);
    }

    public CustomActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CustomActionBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout,
        // which is what lets findViewById below find them.
        LayoutInflater.from(context). inflate(R.layout.layout_toolbar_dark, this);
        backButton = findViewById(R.id.id_iv_back);
        // The click casts the constructor's context to Activity, so the view must be built with an
        // Activity context or the tap throws ClassCastException.
        backButton.setOnClickListener(view -> ((Activity) context).finish());
        titleView = findViewById(R.id.id_tv_title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
