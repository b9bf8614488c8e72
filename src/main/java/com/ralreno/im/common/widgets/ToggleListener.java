package com.ralreno.im.common.widgets;

import android.view.View;

/** Hears a ToggleView tapped: turned on, turned off, or tapped while disabled. */
public interface ToggleListener {
    void toggleOn(View v);

    void toggleOff(View v);

    void toggleDisable(View v);
}
