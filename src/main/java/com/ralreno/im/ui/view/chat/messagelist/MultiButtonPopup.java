/*
 * A popup with one text button per key of the given map; each button runs its listener and then
 * closes the popup. The constructor builds and measures the content so that showAboveView can
 * centre the popup over a view and place it above that view. Buttons follow the HashMap's
 * iteration order.
 */
package com.ralreno.im.ui.view.chat.messagelist;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.im.R;
import cn.talririx.library.tool.tool.DensityUtils;

import java.util.HashMap;

class MultiButtonPopup extends PopupWindow {

    // 弹窗高度
    private int popupHeight;
    // 弹窗宽度
    private int popupWidth;

    MultiButtonPopup(Activity context, final HashMap<String, View.OnClickListener> menus){

        // 设置弹窗布局界面
        View popupView = context.getLayoutInflater().inflate(R.layout.dialog_multi_button, null);
        LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.layout_multi_button);
        for (final String key: menus.keySet()) {

            final TextView textView = new TextView(context);
            textView.setText(key);
            textView.setTextSize(DensityUtils.dpToPx(context, 5));
            textView.setTextColor(context.getResources().getColor(R.color.white));
            textView.setPadding(DensityUtils.dpToPx(context, 5),
                    0, DensityUtils.dpToPx(context, 5), 0);

            textView.setOnClickListener(view -> {
                // The listener receives the button TextView as its view, not the view that opened
                // the popup.
                menus.get(key).onClick(textView);
                dismiss();
            });

            layout.addView(textView);
        }

        // measure(0, 0) uses unspecified specs, so the measured width is the content's natural
        // width.
        popupView.measure(0, 0);
        setWidth(popupView.getMeasuredWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PopViewAnimFade);

        setContentView(popupView);
        setOutsideTouchable(true);
        update();

        // These measured sizes are the only input showAboveView uses to place the popup.
        layout.measure(0, 0);
        popupHeight = layout.getMeasuredHeight();
        popupWidth = layout.getMeasuredWidth();
    }

    /**
     * A second call while the popup is showing closes it instead of moving it.
     */
    void showAboveView(View lanuchView) {
        int[] location = new int[2];
        lanuchView.getLocationOnScreen(location);

        // 让弹窗展示在目标控件正上方，已显示时再次调用则关闭
        if (!isShowing()) {
            // x centres the popup over the view: at left 100 and width 200 with a popup width of
            // 120, x = 100 + 100 - 60 = 140. y puts the popup's bottom 50 pixels above the view's
            // top.
            showAtLocation(lanuchView, Gravity.NO_GRAVITY,
                    location[0] + lanuchView.getWidth() / 2 - popupWidth / 2,
                    location[1] - popupHeight - 50);
        } else {
            dismiss();
        }
    }
}
