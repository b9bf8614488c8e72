// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView 4.x), which no served
// registry has: only the members this project calls, under the library's own names.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A bottom dialog of date/time wheels (one NumberPicker a column), kept within the range. Its own
 * layout (setLayoutRes) wires its buttons to returnData and dismiss; without one, a confirm text
 * sits above the wheels. The lunar switch is remembered, but the wheels always show the
 * Gregorian calendar.
 */
public class TimePickerView {
    /**
     * Draws one platform NumberPicker per column enabled in type, not the library's own wheels;
     * each wheel move goes through select, clamp and refresh, which keep the shared Calendar
     * current inside start..end and copy it back onto every wheel.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final Calendar current = Calendar.getInstance();
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Dialog dialog;
    private boolean lunarCalendar;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date,
            Calendar startDate, Calendar endDate, boolean[] type, int layoutRes,
            CustomListener customListener, int bgColor, int textColorCenter) {
        this.listener = listener;
        start.clear();
        start.set(1900, Calendar.JANUARY, 1);
        end.clear();
        end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        if (startDate != null) start.setTimeInMillis(startDate.getTimeInMillis());
        if (endDate != null) end.setTimeInMillis(endDate.getTimeInMillis());
        if (date != null) current.setTimeInMillis(date.getTimeInMillis());
        clamp();

        View root;
        ViewGroup container;
        if (layoutRes != 0) {
            root = LayoutInflater.from(context).inflate(layoutRes, null);
            container = root.findViewById(R.id.timepicker);
        } else {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            TextView submit = new TextView(context);
            submit.setText("确定");
            submit.setGravity(Gravity.END);
            submit.setPadding(30, 30, 30, 30);
            submit.setOnClickListener(v -> {
                returnData();
                dismiss();
            });
            box.addView(submit);
            container = new LinearLayout(context);
            box.addView(container);
            root = box;
        }
        root.setBackgroundColor(bgColor);
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || i >= type.length || !type[i]) continue;
            final int column = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setWrapSelectorWheel(false);
            wheel.setFormatter(value -> (column == 1 ? value + 1 : value) + LABELS[column]);
            // textColorCenter reaches the wheels only on Android 10 and later, which added
            // NumberPicker.setTextColor; the library colours its wheels on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) wheel.setTextColor(textColorCenter);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> select(column, newVal));
            container.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheels[i] = wheel;
        }
        refresh();
        if (customListener != null) customListener.customLayout(root);

        // Always a Dialog, whatever isDialog was given; the library, without isDialog(true), shows
        // the picker inside the activity's decor view.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the time on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        // The view is always null here; the library passes the view whose click confirmed the
        // time.
        listener.onTimeSelect(current.getTime(), null);
    }

    public boolean isLunarCalendar() {
        return lunarCalendar;
    }

    public void setLunarCalendar(boolean lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
    }

    /** A wheel moved: the day stays in its month (31 March to February gives 28 or 29). */
    private void select(int column, int value) {
        int day = current.get(Calendar.DAY_OF_MONTH);
        if (column == 2) {
            current.set(Calendar.DAY_OF_MONTH, value);
        } else {
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[column], value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clamp();
        refresh();
    }

    private void clamp() {
        if (current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
    }

    /** Each wheel's bounds: the field's own, narrowed by the range where the larger fields meet it. */
    private void refresh() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) continue;
            int min = i == 0 ? start.get(Calendar.YEAR) : current.getActualMinimum(FIELDS[i]);
            int max = i == 0 ? end.get(Calendar.YEAR) : current.getActualMaximum(FIELDS[i]);
            if (i > 0 && sameAbove(start, i)) min = Math.max(min, start.get(FIELDS[i]));
            if (i > 0 && sameAbove(end, i)) max = Math.min(max, end.get(FIELDS[i]));
            wheels[i].setMinValue(min);
            wheels[i].setMaxValue(max);
            wheels[i].setValue(current.get(FIELDS[i]));
        }
    }

    private boolean sameAbove(Calendar bound, int column) {
        for (int j = 0; j < column; j++) {
            if (bound.get(FIELDS[j]) != current.get(FIELDS[j])) return false;
        }
        return true;
    }
}
