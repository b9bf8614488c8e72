/*
 * A price-option row showing a name and up to two tag text views that act as a toggle pair, with
 * selection stored only as each tag's text colour. setTag fills the tags from a list of
 * CarParaModel. onClick flips the tags and reports each change to an optional
 * OfferPriceTagListener with the tag index and a model, or with null on deselect.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.CarParaModel;

import java.util.List;

public class CustomOfferPriceBillItem extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private TextView nameView,  tag1View, tag2View;
    private OfferPriceTagListener listener;
    private List<CarParaModel> tagModels;
    private int selectedColor;
    private int normalColor;
    public CustomOfferPriceBillItem(Context context) {
        super(context);
        initView(context);
    }

    public CustomOfferPriceBillItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomOfferPriceBillItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CustomOfferPriceBillItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.custom_offer_price_bill_item, this);
        nameView = findViewById(R.id.id_tv_name);
        tag1View = findViewById(R.id.id_tv_tag1);
        tag2View = findViewById(R.id.id_tv_tag2);

        // The colours are resolved once so that onClick can compare getCurrentTextColor() against
        // them; a tag counts as selected exactly when its text colour equals selectedColor.
        selectedColor = getResources().getColor(R.color.common_white);
        normalColor = getResources().getColor(R.color.search_car_info_text);
        tag1View.setOnClickListener(this);
        tag2View.setOnClickListener(this);
    }


    public void setName(String name) {
        this.nameView.setText(name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_tv_tag1:
                // Example with one model A: the first tap on tag1 gives it the selected colour and
                // background and reports (0, A). A second tap restores the normal look and reports
                // (0, null).
                if (tag1View.getCurrentTextColor() == selectedColor) {
                    tag1View.setTextColor(normalColor);
                    tag1View.setBackgroundResource(R.drawable.search_car_text);
                    if (listener!=null) {
                        listener.onTagSelected(0, null);
                    }
                } else {
                    tag1View.setTextColor(selectedColor);
                    // Selecting one tag also resets the other tag to the normal colour and
                    // background, so selecting never leaves both selected.
                    tag2View.setTextColor(normalColor);
                    tag1View.setBackgroundResource(R.drawable.search_car_text_selected);
                    tag2View.setBackgroundResource(R.drawable.search_car_text);
                    if (listener!=null) {
                        listener.onTagSelected(0, tagModels.get(0));
                    }
                }
                break;
            case R.id.id_tv_tag2:
                if (tag2View.getCurrentTextColor() == selectedColor) {
                    tag2View.setTextColor(normalColor);
                    tag2View.setBackgroundResource(R.drawable.search_car_text);
                    if (listener!=null) {
                        listener.onTagSelected(1, null);
                    }
                } else {
                    tag1View.setTextColor(normalColor);
                    tag2View.setTextColor(selectedColor);
                    tag1View.setBackgroundResource(R.drawable.search_car_text);
                    tag2View.setBackgroundResource(R.drawable.search_car_text_selected);
                    if (listener!=null) {
                        listener.onTagSelected(1, tagModels.get(1));
                    }
                }
                break;
        }
    }

    public interface OfferPriceTagListener {
        void onTagSelected(int i, CarParaModel carParaModel);
    }

    public void setOnMyClickListener(OfferPriceTagListener listener) {
        this.listener = listener;
    }

    /**
     * Both tags are hidden first, so a null or empty list leaves them hidden, and the list is kept
     * for onClick even when it is null. Colours and backgrounds are not reset, so a tag selected
     * earlier still looks selected.
     */
    public void setTag( List<CarParaModel> tagModels) {
        tag1View.setVisibility(GONE);
        tag2View.setVisibility(GONE);
        this.tagModels = tagModels;
        if (tagModels == null) {
            return;
        }
        // With exactly one model, its name goes on tag1. With two or more, the first model's name
        // goes on tag2 and the second's on tag1, and any later models are not shown.
        for (int i=0;i<tagModels.size();i++) {
            if (tagModels.size() == 1) {
                tag1View.setText(tagModels.get(i).getName());
                tag1View.setVisibility(VISIBLE);
            } else {
                if (i == 0) {
                    tag2View.setText(tagModels.get(i).getName());
                    tag2View.setVisibility(VISIBLE);
                } else if(i == 1) {
                    tag1View.setText(tagModels.get(i).getName());
                    tag1View.setVisibility(VISIBLE);
                }
            }
        }
    }
}
