package com.ralreno.im.common.widgets;

/** A call control's state: switched on, switched off, or not usable yet. */
public enum ToggleState {
    ON,
    OFF,
    DISABLE
}
