/*
 * Lazily builds and caches two Intent flag arrays: new task with clear task, and clear top alone.
 * Each getter hands back the same array on every call, so a caller that writes into it changes it
 * for all later callers.
 */
package com.ralreno.ecar.app;

import android.content.Intent;

/**
 * Intent 标志组
 */
public class WindowFlags {
    private static int[] DEFAULT_WINDOW_FLAGS;
    private static int[] TRANSLUCENT_WINDOW_FLAGS;

    public static int[] getDefaultWindowFlags() {
        if (DEFAULT_WINDOW_FLAGS == null) {
            DEFAULT_WINDOW_FLAGS = new int[]{Intent.FLAG_ACTIVITY_NEW_TASK, Intent.FLAG_ACTIVITY_CLEAR_TASK};
        }
        return DEFAULT_WINDOW_FLAGS;
    }

    public static int[] getTranslucentWindowFlags() {
        if (TRANSLUCENT_WINDOW_FLAGS == null) {
            TRANSLUCENT_WINDOW_FLAGS = new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP};
        }
        return TRANSLUCENT_WINDOW_FLAGS;
    }
}
