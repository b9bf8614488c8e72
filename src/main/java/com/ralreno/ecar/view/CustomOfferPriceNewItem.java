/*
 * Compound row view that inflates custom_offer_price_new_item into itself and offers setters for
 * its name, star marker, content text and divider. Every constructor goes through initViews, so
 * the child references exist as soon as the object is built. The row starts in display mode, and
 * showEditField replaces the content text with an input field; nothing here switches it back.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.ecar.R;

public class CustomOfferPriceNewItem extends RelativeLayout {

    private TextView nameView;
    private TextView starView;
    private TextView contentView;
    private EditText editText;
    private View lineView;
    private Context context;

    public CustomOfferPriceNewItem(Context context) {
        super(context);
        initViews(context);
    }

    public CustomOfferPriceNewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomOfferPriceNewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public CustomOfferPriceNewItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.custom_offer_price_new_item, this);
        nameView = findViewById(R.id.id_tv_name);
        starView = findViewById(R.id.id_tv_star);
        contentView = findViewById(R.id.id_tv_content);
        editText = findViewById(R.id.id_et_content);
        lineView = findViewById(R.id.id_view_line);

    }

    /**
     * Only the display TextView is written; the edit field keeps whatever text it holds.
     */
    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * Returns the display view itself, so callers can change its style or add listeners.
     */
    public TextView getTextView() {
        return contentView;
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE; setLineView takes the same values.
     */
    public void setVisibilityStar(int visibility) {
        starView.setVisibility(visibility);
    }

    public void setLineView(int visibility) {
        lineView.setVisibility(visibility);
    }

    public void showEditField() {
        contentView.setVisibility(GONE);
        editText.setVisibility(VISIBLE);
    }

    public void fillNameAndContent(String name, String content) {
        setName(name);
        setContent(content);
    }

}
