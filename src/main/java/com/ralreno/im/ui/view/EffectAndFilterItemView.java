/*
 * Item in an effect or filter picker: an icon and an optional label, inflated from a layout. Mode
 * picks the background style: mode 0 uses circular backgrounds for selected and unselected, and
 * any other mode uses a square selected background and a transparent unselected one. The (Context,
 * int) constructor sets mode before it inflates the view.
 */
package com.ralreno.im.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.im.R;

public class EffectAndFilterItemView extends LinearLayout {
    private ImageView iconView;
    private TextView textView;
    /**
     * Set only by the two-argument constructor; defaults to 0.
     */
    private int mode;


    public EffectAndFilterItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        View view = LayoutInflater.from(context).inflate(R.layout.effect_and_filter_item_view, this,true);
        iconView = view.findViewById(R.id.item_icon);
        textView = view.findViewById(R.id.item_text);
        // The label is made visible only in mode 1; in any other mode it keeps the layout's own
        // visibility.
        if (mode == 1){
            textView.setVisibility(VISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setUnselectedState() {
        if (mode == 0) {
            iconView.setBackground(getResources().getDrawable(R.drawable.effect_item_circle_unselected));
        } else {
            // A fully transparent colour clears the square selection background.
            iconView.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    public void setItemIcon(int res) {
        iconView.setImageDrawable(getResources().getDrawable(res));
    }

    public void setItemText(String content) {
        textView.setText(content);
    }
    /**
     * mode 1表示文字模式
     */
    public EffectAndFilterItemView(Context context, int mode) {
        super(context);
        // Assigned before initView, because initView reads mode.
        this.mode = mode;
        initView(context);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setSelectedState() {
        // Any mode other than 0 gets the square selected background.
        if (mode == 0) {
            iconView.setBackground(getResources().getDrawable(R.drawable.effect_item_circle_selected));
        }else{
            iconView.setBackground(getResources().getDrawable(R.drawable.effect_item_square_selected));
        }
    }
}
