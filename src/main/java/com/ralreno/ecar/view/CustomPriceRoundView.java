/*
 * Shows a price-entry panel that slides up from the bottom, lets the user pick one of four price
 * kinds, checks the typed amount against that kind's limit and hands the result to a listener on
 * save. The four kind buttons are taken from the discount row. Which one is selected is stored
 * only in their text colour: getPriceType reads that colour back, and both the text watcher and
 * the save path rely on it. The watcher also decides whether saving is allowed by putting a
 * Boolean in the save button's tag, which onClick reads. updateGuidePrice sets the guide price
 * that caps a money discount.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.UserFormatUtils;

import com.ralreno.ecar.R;

public class CustomPriceRoundView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private LinearLayout frameLayout;
    private ImageView closeButton;
    private TextView saveButton;
    private TextView directPriceText;
    private LinearLayout discountLayout;
    private TextView[] priceButtons = new TextView[4];
    private EditText moneyEditText;
    private TextView unitText;

    private OnPriceClickListener priceListener;
    /**
     * The four arrays are parallel by button index: index i gives the hint, the type reported to
     * the listener, the unit label and the discount label for the i-th child of the discount row.
     */
    private String[] hints = new String[]{"请输入报价钱数", "请输入优惠点数", "请输入优惠钱数", "请输入加价钱数"};
    private int[] priceTypes = new int[]{0, 1, 2, 3};
    private String[] unitTexts = new String[]{"万元", "点", "万元", "万元"};
    private String[] discountLabels = new String[]{"", "优惠", "优惠", "加价"};

    private int normalTextColor;
    private int selectedTextColor;
    private int normalBackground;
    private int selectedBackground;
    private int saveBackgroundEnabled;
    private int saveBackgroundDisabled;

    private String discountLabel;
    private double guidePrice;
    private double inputValue = 0.0;

    /**
     * Returns the mapped type of the first button whose text shows the selected colour, or -1 when
     * none does; for example, with the third button selected it returns priceTypes[2], which is 2.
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
     * Applies the selected look to the button at index and switches the hint, unit and discount
     * label to that index, so all of them follow the most recent button click.
     */
    private void setSelectedBtn(int index) {
        setSelectedType(priceButtons[index]);
        moneyEditText.setHint(hints[index]);
        unitText.setText(unitTexts[index]);
        discountLabel = discountLabels[index];
    }

    /**
     * Acts only when the button currently shows the normal colour, so clicking the
     * already-selected button changes nothing; otherwise every button is reset before this one is
     * marked, leaving exactly one selected.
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
            // A tap on the dimmed background and a tap on the close icon both hide the panel and
            // report a cancel. Taps on the panel frame also reach this method but match no case,
            // so they are absorbed instead of falling through to the background.
            case R.id.id_rlayout_root:
            case R.id.id_iv_close:
                setVisibility(GONE);
                if (priceListener != null) {
                    priceListener.onCancel();
                }
                break;
            case R.id.id_tv_save:
                // The tag is false while the typed amount is blank, unparsable or zero, so save
                // then does nothing and the panel stays open.
                if (!((boolean) saveButton.getTag())) {
                    return;
                }
                setVisibility(GONE);
                if (priceListener != null) {
                    double price = 0;
                    // The tag is true only after the watcher parsed this same text into a positive
                    // value, so the parse here succeeds; a blank field would send 0.
                    if (!UserFormatUtils.isBlank(moneyEditText.getText().toString())) {
                        price = Double.parseDouble(moneyEditText.getText().toString());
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

    @Override
    public void setVisibility(int visibility) {
        if (visibility != VISIBLE) {
            Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
            Animation fadeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
            frameLayout.startAnimation(outAnim);
            this.startAnimation(fadeAnim);
            super.setVisibility(visibility);
        } else {
            super.setVisibility(visibility);
            Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
            Animation fadeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            frameLayout.startAnimation(inAnim);
            this.startAnimation(fadeAnim);
        }
    }

    public CustomPriceRoundView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Builds the panel from its layout, caches colours and background resources, wires the
     * listeners and then selects the first button; all four constructors route here.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_price_round_view, this);
        normalTextColor = getResources().getColor(R.color.search_car_item_text);
        selectedTextColor = getResources().getColor(R.color.colorAccent);
        normalBackground = R.drawable.price_bg_round;
        selectedBackground = R.drawable.price_bg_selected_round;
        saveBackgroundDisabled = R.drawable.button_bg_save_unclick;
        saveBackgroundEnabled = R.drawable.button_bg_save_click;

        rootLayout = (RelativeLayout) findViewById(R.id.id_rlayout_root);
        frameLayout = (LinearLayout) findViewById(R.id.id_llayout_frame);
        closeButton = (ImageView) findViewById(R.id.id_iv_close);
        saveButton = (TextView) findViewById(R.id.id_tv_save);
        directPriceText = (TextView) findViewById(R.id.id_tv_direct_price);
        unitText = (TextView) findViewById(R.id.id_tv_unit);

        rootLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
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
                } else if (0 == getPriceType()) {
                    if (value > 1000) {
                        value = 1000;
                        moneyEditText.setText("1000");
                    }
                }
                inputValue = value;
                // Amounts below 1e-7 count as zero: the save text turns to its disabled colour and
                // the tag blocks saving.
                if (inputValue < 1e-7) {
                    saveButton.setTextColor(context.getResources().getColor(R.color.save_text_unclick));
                    saveButton.setTag(false);
                } else {
                    saveButton.setTextColor(context.getResources().getColor(R.color.white));
                    saveButton.setTag(true);
                }
            }
        });

        // The discount row must have at most four children, all TextViews, because each one fills
        // one slot of the fixed four-element array, and the listeners below use all four slots.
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
        // Selects the first button (a direct quote, type 0) so the hint, unit and label are set
        // before any input.
        priceButtons[0].performClick();
        // Saving starts blocked. The tag must be set here because onClick unboxes it as a boolean,
        // and the watcher may not have run yet.
        saveButton.setTag(false);
    }

    public CustomPriceRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomPriceRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CustomPriceRoundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * guidePrice is the text to display and priceValue is the number used for the discount cap. A
     * blank priceValue keeps the previous number, and a number below 1e-7 shows a placeholder
     * instead of the text.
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
