package cn.talririx.library.tool.tool;

import android.content.Context;

public class DensityUtils {

    /**
     * Rounded to the nearest pixel with the context's display density.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
