package com.bridevo.logger;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import output.FileLogWriter;
import output.LogCleaner;
import output.ObjectPrinter;
import printer.LogPrinter;

/**
 * 日志打印
 *
 */
public final class Logger2 {

    /*========================= Log Print =========================*/
    /**
     * 使用默认的log tag打印
     *
     * @param objects The objects to log.
     */
    public static void assertion(String objects) {
        // Passes null as the tag, which the docs above call the default tag. Level 7 equals
        // android.util.Log.ASSERT.
        LogPrinter.print(7, null, objects);
    }
    public static void fatal(String objects) {
        // 8 is one above android.util.Log.ASSERT, the highest android.util.Log priority.
        LogPrinter.print(8, null, objects);
    }

    /**
     * 使用默认的log tag打印
     *
     * @param objects The objects to log.
     */
    public static void error(Object objects) {
        // error("text") with one String binds here, not to error(String, Object...), because the
        // non-varargs overload is chosen first; the text goes under the default tag. Levels 2 to 6
        // in these calls match android.util.Log VERBOSE to ERROR.
        LogPrinter.print(6, null, objects);
    }
    /**
     * 使用默认的log tag打印
     *
     * @param objects The objects to log.
     */
    public static void verbose(Object objects) {
        LogPrinter.print(2, null, objects);
    }

    /**
     * 使用默认的log tag打印
     *
     * @param objects The objects to log.
     */
    public static void warn(Object objects) {
        LogPrinter.print(5, null, objects);
    }

    /**
     * 使用默认的log tag打印
     *
     * @param objects The objects to log.
     */
    public static void debug(Object objects) {
        LogPrinter.print(3, null, objects);
    }

    /**
     * 使用默认的log tag打印
     *
     * @param objects The objects to log.
     */
    public static void info(Object objects) {
        LogPrinter.print(4, null, objects);
    }

    /**
     * 使用默认的log tag打印
     *
     * @param objects objects
     */
    public static void dump(Object objects) {
        ObjectPrinter.print(null, objects);
    }

    /**
     * 使用默认的log tag打印
     */
    public static void trace() {
        // 1 is below android.util.Log.VERBOSE; "execute" is the fixed message when no argument is
        // given.
        LogPrinter.print(1, null, "execute");
    }

    /**
     * 使用默认的log tag打印
     *
     * @param objects objects
     */
    public static void trace(Object objects) {
        LogPrinter.print(1, null, objects);
    }

    /*========================= tag Log Print =========================*/

    /**
     * 使用指定的log tag打印
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param objects The objects to log.
     */
    public static void assertion(String tag, String objects) {
        // With two or more arguments, the first one is always taken as the tag.
        LogPrinter.print(7, tag, objects);
    }

    public static void fatal(String tag, String objects) {
        LogPrinter.print(8, tag, objects);
    }

    /**
     * 使用指定的log tag打印
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param objects The objects to log.
     */
    public static void error(String tag, Object... objects) {
        LogPrinter.print(6, tag, objects);
    }

    /**
     * 使用指定的log tag打印
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param objects The objects to log.
     */
    public static void verbose(String tag, Object... objects) {
        LogPrinter.print(2, tag, objects);
    }

    /**
     * 使用指定的log tag打印
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param objects The objects to log.
     */
    public static void warn(String tag, Object... objects) {
        LogPrinter.print(5, tag, objects);
    }

    /**
     * 使用指定的log tag打印
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param objects The objects to log.
     */
    public static void debug(String tag, Object... objects) {
        LogPrinter.print(3, tag, objects);
    }

    /**
     * 使用指定的log tag打印
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param objects The objects to log.
     */
    public static void info(String tag, Object... objects) {
        LogPrinter.print(4, tag, objects);
    }


    /**
     * 使用指定的log tag打印
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param objects The objects to log.
     */
    public static void dump(String tag, Object... objects) {
        // Goes through ObjectPrinter rather than LogPrinter, so no level is passed.
        ObjectPrinter.print(tag, objects);
    }


    /**
     * 使用指定的log tag打印
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param objects The objects to log.
     */
    public static void trace(String tag, Object... objects) {
        LogPrinter.print(1, tag, objects);
    }

    /**
     * 清理日志文件
     */
    public static void clear() {
        LogCleaner.clear();
    }

    /*========================= Write File =========================*/

    /**
     * 把文本写入到文件中
     *
     * @param file  文件对象
     * @param lines 要写入的行(可多行)
     */
    public static void writeFile(String tag, File file, Object lines) {

        // fileSubName is null here; use the four-argument form to set it.
        FileLogWriter.write(tag, file, null, lines);
    }

    /**
     * 把文本写入到文件中
     *
     * @param file        文件对象
     * @param fileSubName file subject
     * @param lines       lines
     */
    public static void writeFile(String tag, File file, String fileSubName, Object lines) {
        FileLogWriter.write(tag, file, fileSubName, lines);
    }

    /**
     * 把文本写入到文件中
     *
     * @param file  文件对象
     * @param lines 要写入的行(可多行)
     */
    public static void writeFile(File file, Object lines) {

        // Both tag and fileSubName are passed as null.
        FileLogWriter.write(null, file, null, lines);
    }

    /**
     * Same as info("execute"): level 4, null tag, fixed message.
     */
    public static void info() {
        LogPrinter.print(4, null, "execute");
    }

    public static void error() {
        LogPrinter.print(6, null, "execute");
    }

    public static void verbose() {
        LogPrinter.print(2, null, "execute");
    }

    public static void warn() {
        LogPrinter.print(5, null, "execute");
    }

    public static void debug() {
        LogPrinter.print(3, null, "execute");
    }

    public static void dump() {
        // Dumps the literal string "execute" with a null tag.
        ObjectPrinter.print(null, "execute");
    }

    /*========================= Short forms used by callers =========================*/

    /** 开关日志打印 */
    public static void setDebug(boolean debug) {
        LogConfig.enabled = debug;
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(Throwable e) {
        error(e);
    }

    public static void logException(Throwable e) {
        error(e);
    }

    public static void logError(Throwable e) {
        error(e);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void exception(Throwable e) {
        error(e);
    }

    /**
     * 把JSON字符串格式化(缩进)后打印；不是JSON时原样打印
     */
    public static void json(String tag, String json) {
        String text = json;
        try {
            String trimmed = json.trim();
            text = trimmed.startsWith("[") ? new JSONArray(trimmed).toString(2) : new JSONObject(trimmed).toString(2);
        } catch (Exception e) {
            // not JSON
        }
        debug(tag, text);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void c(String tag, String msg) {
        debug(tag, msg);
    }

    public static void a(Throwable e) {
        error(e);
    }
}
