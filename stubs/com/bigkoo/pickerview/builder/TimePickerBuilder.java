// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView 4.x), which no served
// registry has: only the members this project calls, under the library's own names.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * The options of a TimePickerView, set in a chain and ended by build().
 */
public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date;
    private Calendar startDate;
    private Calendar endDate;
    /** year, month, day, hours, minutes, seconds: which columns show. */
    private boolean[] type = new boolean[]{true, true, true, false, false, false};
    private int layoutRes;
    private CustomListener customListener;
    private int bgColor = 0xFFFFFFFF;
    private int textColorCenter = 0xFF2A2A2A;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The time selected when the picker opens. */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** The earliest and latest time that can be picked. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /** A layout of one's own; it must hold a LinearLayout with the id timepicker for the wheels. */
    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    public TimePickerBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    /** Taken but not shown: the platform wheels draw every row in the centre colour. */
    public TimePickerBuilder setTextColorOut(int textColorOut) {
        return this;
    }

    /** Taken but not shown: the platform wheels draw their own divider. */
    public TimePickerBuilder setDividerColor(int dividerColor) {
        return this;
    }

    /** Taken but not shown: every row carries its label (年, 月, 日, ...). */
    public TimePickerBuilder isCenterLabel(boolean isCenterLabel) {
        return this;
    }

    /** Taken but not shown: the confirm text keeps the platform colour. */
    public TimePickerBuilder setSubmitColor(int submitColor) {
        return this;
    }

    /** Taken: the picker always shows as a bottom dialog. */
    public TimePickerBuilder isDialog(boolean isDialog) {
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, date, startDate, endDate, type, layoutRes,
                customListener, bgColor, textColorCenter);
    }
}
