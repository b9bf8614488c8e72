/*
 * Shows a price-entry panel with four price-kind buttons, a money field and close and save
 * actions, and passes the chosen kind, amount, unit and label to a listener. The selected kind is
 * stored only as a button's text colour, which getPriceType reads back. Here the button order
 * starts with the points discount and ends with the direct quote. Saving is never blocked: the
 * text watcher only clamps the amount, and onClick parses the field itself.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.UserFormatUtils;

import com.ralreno.ecar.R;

public class CustomPriceView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private TextView closeButton;
    private TextView saveButton;
    private TextView directPriceText;
    private LinearLayout discountLayout;
    private TextView[] priceButtons = new TextView[4];
    private EditText moneyEditText;
    private TextView unitText;

    private OnPriceClickListener priceListener;
    /**
     * Parallel by button index, but the reported type differs from the index: the first button
     * reports type 1 and the last reports type 0.
     */
    private String[] hints = new String[]{"请输入优惠点数", "请输入优惠钱数", "请输入加价钱数", "请输入报价钱数"};
    private int[] priceTypes = new int[]{1, 2, 3, 0};
    private String[] unitTexts = new String[]{"点", "万元", "万元", "万元"};
    private String[] discountLabels = new String[]{"优惠", "优惠", "加价", ""};

    private int normalTextColor;
    private int selectedTextColor;
    private int normalBackground;
    private int selectedBackground;

    private String discountLabel;
    private double guidePrice;
    private double inputValue = 0.0;

    /**
     * Returns the mapped type of the first button showing the selected colour, or -1 when none
     * does; selecting the fourth button yields priceTypes[3], which is 0.
     */
    private int getPriceType() {
        for (int i = 0; i < priceButtons.length; i++) {
            if (priceButtons[i].getCurrentTextColor() == selectedTextColor) {
                return priceTypes[i];
            }
        }
        return -1;
    }

    /**
     * Updates the colours, hint, unit and discount label together for the given index, so they
     * always match the last clicked button.
     */
    private void setSelectedBtn(int index) {
        setSelectedType(priceButtons[index]);
        moneyEditText.setHint(hints[index]);
        unitText.setText(unitTexts[index]);
        discountLabel = discountLabels[index];
    }

    /**
     * Does nothing when the button is already selected; otherwise it resets all four buttons to
     * the normal look first, so only one is ever marked.
     */
    private void setSelectedType(TextView selectedBtn) {
        if (selectedBtn.getCurrentTextColor() == normalTextColor) {
            for (int i = 0; i < priceButtons.length; i++) {
                priceButtons[i].setTextColor(normalTextColor);
                priceButtons[i].setBackgroundResource(normalBackground);
            }
            selectedBtn.setTextColor(selectedTextColor);
            selectedBtn.setBackgroundResource(selectedBackground);
        }
    }

    public EditText getEdittext() {
        return moneyEditText;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close hides the panel and reports a cancel. Taps on the root layout also come here
            // but match no case, so they are consumed without closing.
            case R.id.id_tv_close:
                setVisibility(GONE);
                if (priceListener != null) {
                    priceListener.onCancel();
                }
                break;
            case R.id.id_tv_save:
                // Save always hides the panel and confirms. A blank or unparsable field is sent as
                // 0, so the listener can receive a zero amount.
                setVisibility(GONE);
                if (priceListener != null) {
                    double price = 0;
                    if (!UserFormatUtils.isBlank(moneyEditText.getText().toString())) {
                        try {
                            price = Double.parseDouble(moneyEditText.getText().toString());
                        } catch (NumberFormatException e) {
                            price = 0;
                        }
                    }
                    priceListener.onConfirm(getPriceType(), price, unitText.getText().toString(), discountLabel);
                }
                break;
        }
    }

    public interface OnPriceClickListener {
        void onConfirm(int priceType, double price, String unit, String discountLabel);

        void onCancel();
    }

    public void setOnMyClickListener(OnPriceClickListener listener) {
        priceListener = listener;
    }

    public CustomPriceView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the layout, caches colours, looks up the views and wires the listeners; every
        // constructor calls this.
        LayoutInflater.from(context).inflate(R.layout.custom_price_view, this);
        normalTextColor = getResources().getColor(R.color.search_car_item_text);
        selectedTextColor = getResources().getColor(R.color.colorAccent);
        normalBackground = R.drawable.price_bg;
        selectedBackground = R.drawable.price_bg_selected;

        rootLayout = (RelativeLayout) findViewById(R.id.id_rlayout_root);
        closeButton = (TextView) findViewById(R.id.id_tv_close);
        saveButton = (TextView) findViewById(R.id.id_tv_save);
        directPriceText = (TextView) findViewById(R.id.id_tv_direct_price);
        unitText = (TextView) findViewById(R.id.id_tv_unit);

        rootLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        discountLayout = findViewById(R.id.id_llayout_discount);
        moneyEditText = (EditText) findViewById(R.id.id_et_money);
        moneyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                double value;
                if (!UserFormatUtils.isBlank(s.toString())) {
                    try {
                        value = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        value = 0;
                    }
                } else {
                    value = 0;
                }
                if (1 == getPriceType()) {
                    if (value >= 100) {
                        value = 99;
                        moneyEditText.setText("99");
                    }
                } else if (2 == getPriceType()) {
                    if (!(guidePrice < 1e-07) && value > guidePrice) {
                        value = guidePrice;
                        moneyEditText.setText("" + guidePrice);
                    }
                }
                inputValue = value;
            }
        });

        // The discount row may hold at most four TextView children, one per array slot, and the
        // listeners below expect all four.
        for (int i = 0; i < discountLayout.getChildCount(); i++) {
            priceButtons[i] = (TextView) discountLayout.getChildAt(i);
        }

        priceButtons[0].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedBtn(0);
            }
        });

        priceButtons[1].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedBtn(1);
            }
        });

        priceButtons[2].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedBtn(2);
            }
        });

        priceButtons[3].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedBtn(3);
            }
        });
        // Starts with the first button selected, which here is the points discount, type 1.
        priceButtons[0].performClick();
    }

    public CustomPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CustomPriceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * priceValue sets the numeric guide price used for the discount cap and keeps the previous
     * number when blank. guidePrice is only display text, replaced by a placeholder when the
     * number is below 1e-7.
     */
    public void updateGuidePrice(String guidePrice, String priceValue) {
        if (!UserFormatUtils.isBlank(priceValue)) {
            this.guidePrice = Double.parseDouble(priceValue);
        }
        if (this.guidePrice < 1e-07) {
            directPriceText.setText("指导价：暂无");
        } else {
            directPriceText.setText(guidePrice);
        }
    }
}
