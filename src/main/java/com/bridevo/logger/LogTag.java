/*
 * Collects fixed tag strings for grouping log output by area: tab layout, permissions, requests,
 * sockets, temporary and error messages.
 */
package com.bridevo.logger;

/**
 * 不同类型的日志tag
 */
public class LogTag {
    public static final String tabLayoutTag = "tablayout";
    public static final String permissionTag = "permission";

    public static final String requestTag = "request";

    public static final String socketTag = "socket";

    public static final String tempTag = "temp";

    public static final String errorTag = "error";
}
