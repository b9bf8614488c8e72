/*
 * Draws a two-tab switch between a selling tab and a stop tab, each with a text and an underline.
 * Clicking a tab recolours both tabs, shows only that tab's underline and then tells the listener
 * which tab was chosen. selectSelling and selectStop apply the same look without notifying anyone,
 * so callers can set the state from code.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.ecar.R;

public class CustomTabView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private RelativeLayout sellingTab;
    private TextView sellingText;
    private View sellingLine;
    private RelativeLayout stopTab;
    private TextView stopText;
    private View stopLine;

    private int selectedColor;
    private int normalColor;
    private OnTabSwitchListener tabListener;

    public CustomTabView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Reads the colours before inflating the layout. Neither tab is selected here, so the look
     * given by the layout stays until a select method runs or a tab is clicked.
     */
    private void initView(Context context) {
        this.context = context;
        selectedColor = getResources().getColor(R.color.search_car_item);
        normalColor = getResources().getColor(R.color.search_car_item_text);
        LayoutInflater.from(context).inflate(R.layout.custom_tab_view, this);
        sellingTab = (RelativeLayout) findViewById(R.id.id_rlayout_selling);
        sellingText = (TextView) findViewById(R.id.id_tv_selling);
        sellingLine = findViewById(R.id.id_selling_line);
        stopTab = (RelativeLayout) findViewById(R.id.id_rlayout_stop);
        stopText = (TextView) findViewById(R.id.id_tv_stop);
        stopLine = findViewById(R.id.id_stop_line);
        sellingTab.setOnClickListener(this);
        stopTab.setOnClickListener(this);
    }

    /**
     * Text and underline share one colour so the tab reads as a single unit.
     */
    private void setSellingColor(int color) {
        sellingText.setTextColor(color);
        sellingLine.setBackgroundColor(color);
    }

    private void setStopColor(int color) {
        stopText.setTextColor(color);
        stopLine.setBackgroundColor(color);
    }

    /**
     * Colours the selling tab as selected and greys the stop tab, hiding the stop underline rather
     * than only recolouring it.
     */
    public void selectSelling() {
        setSellingColor(selectedColor);
        setStopColor(normalColor);
        sellingLine.setVisibility(VISIBLE);
        stopLine.setVisibility(GONE);
    }

    public void selectStop() {
        setSellingColor(normalColor);
        setStopColor(selectedColor);
        sellingLine.setVisibility(GONE);
        stopLine.setVisibility(VISIBLE);
    }

    /**
     * The tab look is updated first and the listener is told afterwards; with no listener set,
     * only the look changes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_rlayout_selling:
                selectSelling();
                if (tabListener != null) {
                    tabListener.onSelling();
                }
                break;
            case R.id.id_rlayout_stop:
                selectStop();
                if (tabListener != null) {
                    tabListener.onStop();
                }
                break;
        }
    }

    public interface OnTabSwitchListener {
        void onSelling();

        void onStop();
    }

    public void setOnMyClickListener(OnTabSwitchListener listener) {
        tabListener = listener;
    }

    public CustomTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CustomTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

}
