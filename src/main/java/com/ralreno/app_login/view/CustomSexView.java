/*
 * Two-value sex picker content. init loads a NumberPickerView with the displayed values 男 and 女
 * and wires the cancel and sure buttons. On sure, getCurrentContent maps the picker's value to its
 * displayed string and passes it to SexSelectListener.onSexConfirmed; cancel calls onCancel. This
 * view registers itself for the scroll and value-change callbacks, but only the in-scroll change
 * does anything, and that is logging.
 */
package com.ralreno.app_login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.ralreno.app_login.R;

public class CustomSexView extends LinearLayout implements View.OnClickListener , NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling{


    private Context context;
    private NumberPickerView picker;

    public CustomSexView(Context context) {
        super(context);
        init(context);
    }

    public CustomSexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomSexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomSexView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    private SexSelectListener listener;

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.custom_sex_view, this);
        picker = findViewById(R.id.picker);
        final String[] displayedValues = new String[]{"男", "女"};
        picker.refreshByNewDisplayedValues(displayedValues);
        picker.setOnScrollListener(this);
        picker.setOnValueChangedListener(this);
        picker.setOnValueChangeListenerInScrolling(this);
        findViewById(R.id.id_tv_cancel).setOnClickListener(this);
        findViewById(R.id.id_tv_sure).setOnClickListener(this);
    }

    /**
     * The index is the value minus the picker's minimum: with a minimum of 0, a value of 1 selects
     * the second entry. A null array, or any exception such as an out-of-range index, yields an
     * empty string.
     */
    private String  getCurrentContent() {
        try {
            String[] displayedValues  = picker.getDisplayedValues();
            if (displayedValues != null) {
                return displayedValues[picker.getValue() - picker.getMinValue()];
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public void onClick(View v) {
        // Both buttons do nothing when no listener has been set.
        if (v.getId() == R.id.id_tv_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == R.id.id_tv_sure) {
            if (listener != null) {
                listener.onSexConfirmed(getCurrentContent());
            }
        }


    }

    public void setMyOnClickListener(SexSelectListener onClickListener) {
        this.listener = onClickListener;
    }

    public interface SexSelectListener {
        /**
         * 性别确定
         * @param sex 选中的性别
         */
        void onSexConfirmed(String sex);

        /**
         * 取消选择
         */
        void onCancel();
    }

    /**
     * Only logs the old and new values while scrolling; the selection is read from the picker when
     * sure is pressed, not tracked here.
     */
    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

        Log.d("CustomSexView", "onValueChangeInScrolling oldVal : " + oldVal + " newVal : " + newVal);
    }

    @Override
    public void onScrollStateChange(NumberPickerView picker, int scrollState) {

    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

    }
}
