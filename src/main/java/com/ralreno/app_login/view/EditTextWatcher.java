package com.ralreno.app_login.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.app_login.R;

import app.account.UserFormatUtils;

/**
 * The watcher of one AccountEditLayout row: cuts the text to max characters, shows the tip label
 * while there is text (or focus), the clear button of a password row while it holds text, the
 * divider colour of an unfocused row, then tells the callback the text.
 */
public class EditTextWatcher implements TextWatcher {
    private final int max;
    private final int mode;
    private final TextView tipsView;
    private final RelativeLayout buttonLayout;
    private final EditText editText;
    private final View dividerView;
    private final TextChangeCallback callback;

    public EditTextWatcher(int max, int mode, TextView tipsView, RelativeLayout buttonLayout,
            EditText editText, View dividerView, TextChangeCallback callback) {
        this.max = max;
        this.mode = mode;
        this.tipsView = tipsView;
        this.buttonLayout = buttonLayout;
        this.editText = editText;
        this.dividerView = dividerView;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > max) {
            // The cut changes the text again, and that second call reports it.
            s.delete(max, s.length());
            return;
        }
        boolean hasText = s.length() > 0;
        tipsView.setVisibility(hasText || editText.hasFocus() ? View.VISIBLE : View.INVISIBLE);
        if (mode == AccountEditLayout.MODE_PASSWORD) {
            buttonLayout.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
        }
        if (!editText.hasFocus()) {
            dividerView.setBackgroundResource(UserFormatUtils.isNotBlank(s.toString())
                    ? R.color.color_line_edit_black : R.color.color_line_edit_gray);
        }
        if (callback != null) {
            callback.onTextChange(s.toString());
        }
    }
}
