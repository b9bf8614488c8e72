/*
 * Forwards to Logger2: log calls Logger2.log, print calls Logger2.debug.
 */
package com.bridevo.logger;

/**
 * 日志打印（转交 Logger2）
 */
public final class LogUtils {

    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    public static void print(String tag, String msg) {
        Logger2.debug(tag, msg);
    }
}
