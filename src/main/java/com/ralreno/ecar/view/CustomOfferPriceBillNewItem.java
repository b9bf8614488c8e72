/*
 * A price-option row in which each of two tags is a clickable layout holding a text and a circle
 * icon. Selection is stored as the tag text's colour and shown by swapping the icon between the
 * default and selected drawables; selecting one tag clears the other. onClick reports the tag
 * index and its model to an optional OfferPriceNewTagListener, or null when a selected tag is
 * tapped again. setTag fills the texts from a CarParaModel list.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.CarParaModel;

import java.util.List;

public class CustomOfferPriceBillNewItem extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private TextView nameView,  tag1View, tag2View;
    private LinearLayout tag1Layout, tag2Layout;
    private ImageView tag1Icon, tag2Icon;

    private OfferPriceNewTagListener listener;
    private List<CarParaModel> tagModels;
    private int selectedColor;
    private int normalColor;
    public CustomOfferPriceBillNewItem(Context context) {
        super(context);
        initView(context);
    }

    public CustomOfferPriceBillNewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomOfferPriceBillNewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CustomOfferPriceBillNewItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.custom_offer_price_bill_new_item, this);
        nameView = findViewById(R.id.id_tv_name);
        tag1View = findViewById(R.id.id_tv_tag1);
        tag2View = findViewById(R.id.id_tv_tag2);
        tag1Layout = findViewById(R.id.id_llayout_tag1);
        tag2Layout = findViewById(R.id.id_llayout_tag2);
        tag1Icon = findViewById(R.id.id_iv_tag1);
        tag2Icon = findViewById(R.id.id_iv_tag2);
        // A tag counts as selected exactly when its getCurrentTextColor() equals this resolved
        // accent colour.
        selectedColor = getResources().getColor(R.color.colorAccent);
        normalColor = getResources().getColor(R.color.color_text_tip);

        // The listeners sit on the containing layouts, and onClick switches on those layout ids.
        tag1Layout.setOnClickListener(this);
        tag2Layout.setOnClickListener(this);
    }


    public void setName(String name) {
        this.nameView.setText(name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_llayout_tag1:
                // Deselecting needs no models. Selecting tag1 runs only when the list has at least
                // one entry, so taps before setTag or with an empty list do nothing.
                if (tag1View.getCurrentTextColor() == selectedColor) {
                    tag1View.setTextColor(normalColor);
                    tag1Icon.setImageResource(R.drawable.offer_price_circle_default);
                    if (listener!=null) {
                        listener.onTagSelected(0, null);
                    }
                } else if (tagModels != null && !tagModels.isEmpty()) {
                    tag1View.setTextColor(selectedColor);
                    tag2View.setTextColor(normalColor);
                    tag1Icon.setImageResource(R.drawable.offer_price_circle_selected);
                    tag2Icon.setImageResource(R.drawable.offer_price_circle_default);

                    if (listener!=null) {
                        listener.onTagSelected(0, tagModels.get(0));
                    }
                }
                break;
            case R.id.id_llayout_tag2:
                if (tag2View.getCurrentTextColor() == selectedColor) {
                    tag2View.setTextColor(normalColor);
                    tag2Icon.setImageResource(R.drawable.offer_price_circle_default);

                    if (listener!=null) {
                        listener.onTagSelected(1, null);
                    }
                } else if (tagModels != null && tagModels.size() > 1) {
                    // Tag2 selects only when there are two or more models. Example with models
                    // [A]: a tap on tag2 does nothing, while a tap on tag1 sets the accent colour
                    // and selected icon and reports (0, A).
                    tag1View.setTextColor(normalColor);
                    tag2View.setTextColor(selectedColor);

                    tag1Icon.setImageResource(R.drawable.offer_price_circle_default);
                    tag2Icon.setImageResource(R.drawable.offer_price_circle_selected);
                    if (listener!=null) {
                        listener.onTagSelected(1, tagModels.get(1));
                    }
                }
                break;
        }
    }

    public interface OfferPriceNewTagListener {
        void onTagSelected(int i, CarParaModel carParaModel);
    }

    public void setOnMyClickListener(OfferPriceNewTagListener listener) {
        this.listener = listener;
    }

    /**
     * Only the two text views are hidden and re-shown; the layouts and icons keep their
     * visibility, and the colours and icons of an earlier selection are not reset. A null list
     * returns early with both texts hidden and stores null, which stops any tag from being
     * selected.
     */
    public void setTag(List<CarParaModel> tagModels) {
        tag1View.setVisibility(GONE);
        tag2View.setVisibility(GONE);
        this.tagModels = tagModels;
        if (tagModels == null) {
            return;
        }
        // With one model, its name goes on tag1. With two or more, the first model's name goes on
        // tag2 and the second's on tag1, and any later models are not shown.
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
