// Stand-in for NumberPickerView (cn.carbswang.android:NumberPickerView), which no served registry
// has: only the members this project calls, under the library's own names, on top of the
// platform's android.widget.NumberPicker.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel of labels. The value is the index of the label (from getMinValue). The listeners hear
 * the scroll state, each value passed while scrolling, and the value the wheel settles on.
 */
public class NumberPickerView extends NumberPicker {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChange(NumberPickerView view, int scrollState);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public interface OnValueChangeListenerInScrolling {
        void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal);
    }

    private OnScrollListener scrollListener;
    private OnValueChangeListener valueChangeListener;
    private OnValueChangeListenerInScrolling inScrollingListener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /** The value when the current scroll began. */
    private int startValue;

    public NumberPickerView(Context context) {
        super(context);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWrapSelectorWheel(false);
        super.setOnScrollListener((view, state) -> {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                startValue = getValue();
            }
            scrollState = state;
            if (scrollListener != null) {
                scrollListener.onScrollStateChange(this, state);
            }
            if (state == OnScrollListener.SCROLL_STATE_IDLE && startValue != getValue()
                    && valueChangeListener != null) {
                valueChangeListener.onValueChange(this, startValue, getValue());
            }
        });
        super.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (inScrollingListener != null) {
                inScrollingListener.onValueChangeInScrolling(this, oldVal, newVal);
            }
            // A change without a scroll (a tap on a neighbouring row) settles at once.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && valueChangeListener != null) {
                valueChangeListener.onValueChange(this, oldVal, newVal);
            }
        });
    }

    /** Shows these labels instead of the ones before, from index 0, and selects the first. */
    public void refreshByNewDisplayedValues(String[] display) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(display.length - 1);
        setDisplayedValues(display);
        setValue(0);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    public void setOnValueChangeListenerInScrolling(OnValueChangeListenerInScrolling listener) {
        this.inScrollingListener = listener;
    }
}
