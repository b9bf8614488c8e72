package cn.talririx.library.tool.tool;

import android.content.Context;

/**
 * Readies the tool classes that need a one-time setup: SystemInfo's display metrics.
 */
public class ToolInitializer {

    public static void init(Context context) {
        SystemInfo.initDisplayMetrics(context);
    }
}
