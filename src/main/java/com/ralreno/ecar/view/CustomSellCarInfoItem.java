/*
 * Displays one labelled row of sell-car information: a title, its content and a divider line whose
 * visibility the caller controls, each set through small setters after every constructor has
 * inflated the layout.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.ecar.R;

public class CustomSellCarInfoItem extends RelativeLayout {

    private Context context;
    private TextView titleText;
    private TextView contentText;
    private View lineView;

    public CustomSellCarInfoItem(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Keeps the context and looks up the three child views; the setters depend on this having run,
     * which every constructor ensures.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.custom_sell_car_info_item, this);
        titleText = (TextView) findViewById(R.id.id_tv_title);
        contentText = (TextView) findViewById(R.id.id_tv_content);
        lineView = findViewById(R.id.id_view_line);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE, so callers can hide the divider,
     * for example on the last row of a list.
     */
    public void setLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public CustomSellCarInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomSellCarInfoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CustomSellCarInfoItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Sets the title and content in one call; either can be replaced later through its own setter.
     */
    public void setInfo(String title, String content) {
        setTitle(title);
        setContent(content);
    }

}
