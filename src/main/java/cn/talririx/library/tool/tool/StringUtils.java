/*
 * String helpers built on Android's TextUtils.isEmpty, which treats both null and "" as empty.
 * Concatenation, any-empty checks, blank checks and formatting all fall back to "" or false
 * instead of throwing.
 */
package cn.talririx.library.tool.tool;

import android.text.TextUtils;

import com.bridevo.logger.Logger2;

public class StringUtils {
    public static String concat(String... any) {
        // A null item inside the array is appended by StringBuilder as the text "null".
        if (any == null || any.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        try {
            for (String item : any) {
                sb.append(item);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return sb.toString();
    }

    public static boolean anyEmpty(String... any) {
        // With no arguments, the loop finds nothing and returns false.
        for (String item : any) {
            if (isEmpty(item)) return true;
        }
        return false;
    }

    public static boolean isBlankOrNull(String text) {
        if (!isEmpty(text)) text = text.trim();
        // Surrounding whitespace is trimmed and the literal word "null" in any case counts as
        // blank, so " NULL " gives true.
        return isEmpty(text) || "null".equalsIgnoreCase(text);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static String format(String str, Object... any) {
        // Without arguments, even a non-empty pattern yields "": format("Hello") returns "", not
        // "Hello".
        if (!isEmpty(str) && any != null && any.length != 0) {
            return String.format(str, any);
        }
        return "";
    }

    public static String nullToEmpty(String str) {
        return isEmpty(str) ? "" : str;
    }
}
