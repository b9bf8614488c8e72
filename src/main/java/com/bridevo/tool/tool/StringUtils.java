/*
 * String helpers in which "empty" means null, "" or the text "null" in any case; isEmpty defines
 * this, and anyEmpty, isNotEmpty and nullToEmpty build on it.
 */
package com.bridevo.tool.tool;

import android.text.TextUtils;

public class StringUtils {
    public static String concat(String... strings) {
        if (strings == null || strings.length == 0) {
            return "";
        }
        
        StringBuilder builder = new StringBuilder();
        try {
            for(String s : strings) {
                // A null element is appended as "null", so concat("a", null) gives "anull".
                builder.append(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return builder.toString();
    }

    public static boolean anyEmpty(String... s) {
        for (String s1 : s) {
            if (isEmpty(s1)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBlank(String pwd) {
        if (!TextUtils.isEmpty(pwd)) {
            // Trimming first makes "  NULL " and "   " blank, though isEmpty treats "   " as
            // non-empty.
            pwd = pwd.trim();
        }

        return TextUtils.isEmpty(pwd) || "null".equalsIgnoreCase(pwd);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s);
    }

    public static String safeFormat(String format, Object... arg) {
        // With no arguments "" is returned, even if the format has no placeholders.
        if (isEmpty(format) || arg == null || arg.length == 0) {
            return "";
        }

        return String.format(format, arg);
    }

    public static String nullToEmpty(String value) {
        return isEmpty(value) ? "" : value;
    }

}
