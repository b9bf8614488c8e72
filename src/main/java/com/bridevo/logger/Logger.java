/*
 * Each method passes its arguments straight to the Logger2 method of the same name, so output,
 * filtering and formatting depend on Logger2 alone.
 */
package com.bridevo.logger;

/**
 * 日志打印（转交 Logger2）
 */
public final class Logger {

    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger2.error(tag, msg);
    }

    public static void exception(Throwable e) {
        Logger2.exception(e);
    }
}
