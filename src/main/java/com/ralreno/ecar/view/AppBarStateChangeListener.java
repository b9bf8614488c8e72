/*
 * Maps the vertical offset reported by an AppBarLayout to EXPANDED, COLLAPSED or IDLE, and calls
 * onStateChanged only when that state differs from the last one. An offset of 0 counts as
 * expanded, an absolute offset at or beyond getTotalScrollRange() counts as collapsed, and
 * anything in between counts as idle.
 */
package com.ralreno.ecar.view;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first in-between offset fires no callback, while a first offset of 0
     * fires EXPANDED.
     */
    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            currentState = State.IDLE;
        }
    }

    /**
     * 状态发生变化时回调
     * @param appBarLayout 布局
     * @param state 状态
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

}
