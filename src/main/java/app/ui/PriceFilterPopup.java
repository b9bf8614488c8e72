/*
 * Shows a drop-down under an anchor view where the user enters a minimum and a maximum price,
 * checks the input, and reports either a cancel or a valid range to a listener. setPriceRange
 * fills the two fields from the current values and shows the window. Confirming runs the checks
 * and calls the listener only when both fields hold digit-only numbers and the minimum is not
 * above the maximum. The popup does not dismiss itself on cancel or confirm; tapping its
 * background view does, and dismissal restores the activity window's alpha to 1.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.account.UserFormatUtils;
import cn.talririx.library.common.view.ToastHelper;

import com.ralreno.ecar.R;

public class PriceFilterPopup extends PopupWindow {

    public interface PriceFilterListener {
        void onCancel();

        /**
         * Receives only values that passed every check in bindClicks: both are non-negative whole
         * numbers, and minPrice is no greater than maxPrice, with equal values allowed.
         */
        void onConfirm(double minPrice, double maxPrice);
    }

    private Activity activity;
    private View anchorView;

    private EditText minPriceInput;
    private EditText maxPriceInput;
    private TextView cancelView;
    private TextView confirmView;
    private View backgroundView;

    private double minPriceValue;
    private double maxPriceValue;

    private PriceFilterListener listener;

    public PriceFilterPopup(Activity activity, View anchorView,
                            PriceFilterListener listener) {
        // The anchor view passed to super as the content view is replaced by the inflated layout
        // when setupViews calls setContentView.
        super(anchorView, WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.anchorView = anchorView;
        this.listener = listener;
        setupViews();
    }

    private void bindClicks() {
        cancelView.setOnClickListener(view -> listener.onCancel());
        confirmView.setOnClickListener(view -> {
            // The checks run in order and stop at the first problem, each with its own toast:
            // empty minimum, empty maximum, non-digit text, then minimum above maximum.
            if (UserFormatUtils.isBlank(minPriceInput.getText().toString())) {
                ToastHelper.showToast(activity, "请输入最低价格");
                return;
            }
            if (UserFormatUtils.isBlank(maxPriceInput.getText().toString())) {
                ToastHelper.showToast(activity, "请输入最高价格");
                return;
            }
            // isDigitsOnly accepts only digit characters, so inputs like 12.5 or -3 are rejected
            // here and only whole numbers reach parseDouble.
            if (!TextUtils.isDigitsOnly(minPriceInput.getText().toString()) ||
                    !TextUtils.isDigitsOnly(maxPriceInput.getText().toString())) {
                ToastHelper.showToast(activity, "请输入数字");
                return;
            }
            double minPrice = Double.parseDouble(minPriceInput.getText().toString());
            double maxPrice = Double.parseDouble(maxPriceInput.getText().toString());
            // Equal bounds pass, for example 100 and 100, while 200 and 100 stop here.
            if (minPrice > maxPrice) {
                ToastHelper.showToast(activity, "最低价格不能小于最高价格");
                return;
            }
            listener.onConfirm(minPrice, maxPrice);
        });
    }

    private void setupViews() {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popwindow_filter_price, null);
        setBackgroundDrawable(null);
        setContentView(popupView);
        setFocusable(true);
        setOutsideTouchable(true);
        findViews(popupView);
        bindClicks();
        // Every dismissal, by a background tap or otherwise, sets the activity window back to full
        // opacity.
        setOnDismissListener(() -> setWindowAlpha(1));
        backgroundView.setOnClickListener(view -> dismiss());
    }

    private void findViews(View popupView) {
        minPriceInput = (EditText) popupView.findViewById(R.id.et_filter_price_min);
        maxPriceInput = (EditText) popupView.findViewById(R.id.et_filter_price_max);
        cancelView = (TextView) popupView.findViewById(R.id.et_filter_price_cancel);
        confirmView = (TextView) popupView.findViewById(R.id.et_filter_price_confirm);
        backgroundView = popupView.findViewById(R.id.view_background);
    }

    // -1 表示该价格未设置，输入框置空
    public void setPriceRange(double minPrice, double maxPrice) {
        // Any value other than exactly -1 is shown through formatPrice, so 50 appears as
        // "50".
        setWindowAlpha(1f);
        if (minPrice == -1d) {
            minPriceInput.setText("");
        } else {
            minPriceInput.setText(formatPrice(minPrice));
        }
        if (maxPrice == -1d) {
            maxPriceInput.setText("");
        } else {
            maxPriceInput.setText(formatPrice(maxPrice));
        }
        showAsDropDown(anchorView);
    }

    private String formatPrice(double price) {
        // Whole values lose the trailing .0 through the long cast, so 80.0 becomes 80, while 99.5
        // fails the rint test and keeps its decimal through String.valueOf.
        return price == Math.rint(price) ? String.valueOf((long) price) : String.valueOf(price);
    }

    private void setWindowAlpha(float alpha) {
        // The attributes are read, changed and then written back with setAttributes so that the
        // window picks up the new alpha.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }
}
