package com.ralreno.app_login.view;

/**
 * Told the whole text of an input row after each change (see EditTextWatcher).
 */
public interface TextChangeCallback {
    void onTextChange(String text);
}
