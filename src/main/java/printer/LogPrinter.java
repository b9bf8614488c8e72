/*
 * Sends log output to logcat and does nothing when LogConfig.enabled is false. Objects become text
 * through ObjectPrinter.toText. Text longer than maxLength is cut into successive chunks, each
 * logged as its own entry with the same tag and level.
 */
package printer;

import android.text.TextUtils;
import android.util.Log;

import com.bridevo.logger.LogConfig;

import output.ObjectPrinter;

/**
 * 按级别把日志打印到 android.util.Log
 */
public final class LogPrinter {

    private LogPrinter() {
    }

    /**
     * @param level   2..7 同 android.util.Log 的 VERBOSE..ASSERT；1 为 trace（按 VERBOSE 打印并附上调用位置），
     *                8 为 fatal（按 Log.wtf 打印）
     * @param tag     为空时使用 LogConfig.tag
     * @param objects 要打印的对象（可变参数时为数组）
     */
    public static void print(int level, String tag, Object objects) {
        if (!LogConfig.enabled) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = LogConfig.tag;
        }
        String msg = ObjectPrinter.toText(objects);
        // Log.VERBOSE is 2, so level 1 or lower counts as trace and gets the call site appended.
        if (level < Log.VERBOSE) {
            msg = msg + "\n" + caller();
        }
        // The floor of 1 keeps the loop advancing even when maxLength is 0 or negative.
        int max = Math.max(1, LogConfig.maxLength);
        int start = 0;
        // Using do-while means even an empty message is logged once. With maxLength 4000, a
        // 9000-character message goes out as 0–4000, 4000–8000 and 8000–9000.
        do {
            String part = msg.substring(start, Math.min(msg.length(), start + max));
            if (level > Log.ASSERT) {
                Log.wtf(tag, part);
            } else {
                // Math.max raises trace level 1 to VERBOSE.
                Log.println(Math.max(Log.VERBOSE, level), tag, part);
            }
            start += max;
        } while (start < msg.length());
    }

    /**
     * 日志调用处（跳过日志库自身的栈帧）
     */
    private static String caller() {
        // Returns the first frame whose class lies outside printer. and com.bridevo.logger., or ""
        // when there is none.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String name = element.getClassName();
            if (!name.startsWith("printer.") && !name.startsWith("com.bridevo.logger.")) {
                return "at " + element;
            }
        }
        return "";
    }
}
