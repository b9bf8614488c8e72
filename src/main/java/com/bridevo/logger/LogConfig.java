/*
 * Holds process-wide logging settings as static fields. configure replaces the four mutable ones
 * at once; file count, retention days and file suffix stay final.
 */
package com.bridevo.logger;

/**
 * 日志配置
 */
public class LogConfig {
    // 是否开启日志
    public static boolean enabled = false;
    // 默认日志Tag
    public static String tag = "logger";
    // 日志最大消息长度
    public static int maxLength = 4000;
    // 保存在设备上的日志文件的最大数
    public static final int maxFileCount = 4;
    // 保存在设备上的日志文件的保存天数
    public static final int keepDays = 4;
    // 日志文件命名前缀
    public static String filePrefix = "logger_";
    // 日志文件后缀
    public static final String fileSuffix = ".log";

    /**
     * No argument is checked, so a null tag or prefix, or a zero or negative maxLength, is stored
     * as given.
     */
    public static void configure(boolean enabled, int maxLength, String tag, String filePrefix) {
        LogConfig.enabled = enabled;
        LogConfig.maxLength = maxLength;
        LogConfig.tag = tag;
        LogConfig.filePrefix = filePrefix;
    }
}
