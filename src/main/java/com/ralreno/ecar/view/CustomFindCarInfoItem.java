/*
 * A labelled row that inflates a title text view and a content text view into itself and offers
 * setters for their text. setTitleAndContent sets the title directly and routes the content
 * through setContent, so both paths write to the same content view.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.ecar.R;

public class CustomFindCarInfoItem extends RelativeLayout{


    private Context context;
    private TextView titleView, contentView;
    public CustomFindCarInfoItem(Context context) {
        super(context);
        initView(context);
    }

    public CustomFindCarInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomFindCarInfoItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CustomFindCarInfoItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as the root places the children inside this RelativeLayout, so the
        // findViewById calls below find them on this view.
        LayoutInflater.from(context).inflate(R.layout.custom_find_car_info_item, this);
        titleView = findViewById(R.id.id_tv_title);
        contentView = findViewById(R.id.id_tv_content);
    }

    public void setContent(String content){
        this.contentView.setText(content);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setTitleAndContent(String title, String content) {
        this.titleView.setText(title);
        setContent(content);
    }
}
