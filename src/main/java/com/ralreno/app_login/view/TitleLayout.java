/*
 * All three constructors funnel into init, which builds the three child views in code with no
 * layout inflation, pins them to the start, the centre and the end, and hides them. Each show or
 * hide method then sets the content, the listener and the visibility of a single child. The left
 * and right views fill the bar's height and get 12dp of side padding, so their touch areas span
 * the bar; the title only wraps its text.
 */
package com.ralreno.app_login.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.app_login.R;

import cn.talririx.library.tool.tool.DensityUtils;

/**
 * The title bar of the account screens: a left button (back or another icon), a centred title and
 * an optional text button on the right. All three start hidden.
 */
public class TitleLayout extends RelativeLayout {

    private ImageView leftButton;
    private TextView titleText;
    private TextView rightText;

    public TitleLayout(Context context) {
        super(context);
        init(context);
    }

    public TitleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 12dp is converted to pixels once and shared by the left and right padding; at density
        // 2.0 this gives 12 × 2 + 0.5 = 24.5, truncated to 24px.
        int padding = DensityUtils.dp2px(context, 12F);
        leftButton = new ImageView(context);
        leftButton.setPadding(padding, 0, padding, 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        addView(leftButton, leftParams);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Single line so a long title can't wrap and change the bar's height.
        titleText.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);

        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setGravity(Gravity.CENTER_VERTICAL);
        rightText.setPadding(padding, 0, padding, 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        addView(rightText, rightParams);

        // Hidden with GONE, not INVISIBLE, so a view that hasn't been shown takes no space.
        leftButton.setVisibility(GONE);
        titleText.setVisibility(GONE);
        rightText.setVisibility(GONE);
    }

    /** The back arrow; a tap acts as the back key of the activity. */
    public void showBackButton(final Activity activity) {
        // The lambda holds the activity, so the bar keeps a reference to it for as long as this
        // listener is set.
        showLeftIcon(R.drawable.ico_back, v -> activity.onBackPressed());
    }

    /** Changes the left icon and shows it; the tap action stays as it was. */
    public void showLeftIcon(int iconRes) {
        leftButton.setImageResource(iconRes);
        leftButton.setVisibility(VISIBLE);
    }

    public void showLeftIcon(int iconRes, View.OnClickListener listener) {
        showLeftIcon(iconRes);
        leftButton.setOnClickListener(listener);
    }

    public void hideLeftButton() {
        leftButton.setVisibility(GONE);
        // The listener is dropped too, so a later one-argument showLeftIcon shows an icon that
        // does nothing on tap.
        leftButton.setOnClickListener(null);
    }

    public void showTitle(String title) {
        titleText.setText(title);
        titleText.setVisibility(VISIBLE);
    }

    public void showRightText(String text, View.OnClickListener listener) {
        rightText.setText(text);
        // Passing null removes any earlier tap action while the text stays visible.
        rightText.setOnClickListener(listener);
        rightText.setVisibility(VISIBLE);
    }

    /** colorRes is a colour resource id. */
    public void showRightText(String text, int colorRes, View.OnClickListener listener) {
        // The colour persists: a later call without colorRes keeps this one, since nothing resets
        // it.
        rightText.setTextColor(getResources().getColor(colorRes));
        showRightText(text, listener);
    }
}
