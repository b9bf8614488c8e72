/*
 * Builds a vertical settings list row by row. addTextItem and addSwitchItem inflate a row layout,
 * fill it in, append it to this layout, and return the row. The caller keeps that row and passes
 * it to the other methods, which find its children by id to attach listeners or update the shown
 * value or switch image. The switch methods work only on rows from addSwitchItem, and setItemValue
 * only on rows from addTextItem.
 */
package com.ralreno.im.ui.view.chat.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.im.R;

public class SettingLayout extends LinearLayout {

    public SettingLayout( Context context) {
        super(context);
    }

    public SettingLayout( Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingLayout( Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinearLayout addTextItem(String title, String value, boolean hasLine) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null parent means the row root's layout_ attributes are not applied;
        // addView gives the row default LinearLayout params.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_setting_text, null);
        TextView title_tv = layout.findViewById(R.id.tv_setting_layout_title);
        TextView value_tv = layout.findViewById(R.id.tv_setting_layout_value);
        View line_v = layout.findViewById(R.id.view_setting_line);
        // The divider is only ever made visible here; without hasLine it keeps the visibility set
        // in the row's XML.
        if(hasLine) {
            line_v.setVisibility(VISIBLE);
        }
        title_tv.setText(title);
        value_tv.setText(value);
        this.addView(layout);
        return layout;
    }

    public LinearLayout addSwitchItem(String title, boolean value, boolean hasLine) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_setting_open_and_close, null);
        TextView title_tv = layout.findViewById(R.id.tv_setting_layout_title);
        ImageView switch_iv = layout.findViewById(R.id.iv_setting_layout_switch);
        View line_v = layout.findViewById(R.id.view_setting_line);
        if(hasLine) {
            line_v.setVisibility(VISIBLE);
        }
        // The switch state is only a background drawable: open when true, closed when false.
        if(value) {
            switch_iv.setBackgroundResource(R.drawable.png_chat_switch_open);
        }else {
            switch_iv.setBackgroundResource(R.drawable.png_chat_switch_close);
        }
        title_tv.setText(title);
        this.addView(layout);
        return layout;
    }

    /**
     * Makes the whole row react to clicks.
     */
    public void setItemClickListener(LinearLayout layout, View.OnClickListener clickListener) {
        layout.setClickable(true);
        layout.setFocusable(true);
        layout.setOnClickListener(clickListener);
    }

    /**
     * Only the switch icon reacts to clicks. For a row without iv_setting_layout_switch,
     * findViewById returns null and this throws NullPointerException.
     */
    public void setSwitchClickListener(LinearLayout layout, View.OnClickListener clickListener) {
        ImageView switch_iv = layout.findViewById(R.id.iv_setting_layout_switch);
        switch_iv.setClickable(true);
        switch_iv.setFocusable(true);
        switch_iv.setOnClickListener(clickListener);
    }

    public void setItemValue(LinearLayout layout, String value) {
        TextView value_tv = layout.findViewById(R.id.tv_setting_layout_value);
        value_tv.setText(value);
    }

    /**
     * Only the image changes; the caller keeps the real on/off state and passes it in.
     */
    public void setSwitchState(LinearLayout layout, boolean value) {
        ImageView switch_iv = layout.findViewById(R.id.iv_setting_layout_switch);
        if(value) {
            switch_iv.setBackgroundResource(R.drawable.png_chat_switch_open);
        }else {
            switch_iv.setBackgroundResource(R.drawable.png_chat_switch_close);
        }
    }
}
