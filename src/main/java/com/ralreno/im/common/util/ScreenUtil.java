package com.ralreno.im.common.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** The screen's size in pixels and dp to pixel conversion. */
public class ScreenUtil {

    private static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    public static int screenWidth = metrics.widthPixels;
    public static int screenHeight = metrics.heightPixels;

    public static int dip2px(float dip) {
        return (int) (dip * metrics.density + 0.5f);
    }
}
