package com.ralreno.im.common.widgets;

import android.view.View;

/**
 * Makes a view an on/off control: a tap flips ON and OFF and tells the listener; while DISABLE
 * the view is shown disabled and a tap only reports toggleDisable.
 */
public class ToggleView implements View.OnClickListener {

    private final View view;
    private final ToggleListener listener;
    private ToggleState state;

    public ToggleView(View view, ToggleState initState, ToggleListener listener) {
        this.view = view;
        this.listener = listener;
        view.setOnClickListener(this);
        setState(initState);
    }

    public void setState(ToggleState state) {
        this.state = state;
        view.setEnabled(state != ToggleState.DISABLE);
        view.setSelected(state == ToggleState.ON);
    }

    public void enable() {
        setState(ToggleState.OFF);
    }

    public void setChecked(boolean checked) {
        setState(checked ? ToggleState.ON : ToggleState.OFF);
    }

    @Override
    public void onClick(View v) {
        if (state == ToggleState.DISABLE) {
            listener.toggleDisable(v);
        } else if (state == ToggleState.ON) {
            setState(ToggleState.OFF);
            listener.toggleOff(v);
        } else {
            setState(ToggleState.ON);
            listener.toggleOn(v);
        }
    }
}
