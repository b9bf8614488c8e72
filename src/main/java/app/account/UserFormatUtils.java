/*
 * String helpers for showing user data: phone masking, gender labels and codes, and a blank check
 * that also treats the literal "null" as blank.
 */
package app.account;

import android.text.TextUtils;

import cn.talririx.library.tool.tool.StringUtils;

/**
 * 用户信息脱敏/字符串工具（应用业务层）。
 *
 */
public class UserFormatUtils {
    /**
     * 脱敏手机号：保留前 3 位和第 8 位之后，中间替换为 ****
     */
    public static String maskPhone(String phone) {
        // Needs at least 7 characters or substring throws; "12345678901" becomes "123****8901",
        // still 11 characters long.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 性别码转中文：F → 女，其它 → 男
     */
    public static String genderLabel(String gender) {
        // The match is case-sensitive, so "f" also gives 男.
        if (StringUtils.isEmpty(gender) || !"F".equals(gender)) {
            return "男";
        }
        return "女";
    }

    /**
     * 判断字符串是否为空白（null / 空 / "null" 字面量）。
     */
    public static boolean isBlank(String value) {
        // Any casing of "null", such as "NULL", counts as blank.
        return (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value));
    }

    /**
     * 判断字符串是否非空白。
     */
    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    /**
     * 性别 int → 性别码：2=女，其它=男
     */
    public static String genderCode(int gender) {
        if (2 == gender) {
            return "F";
        }
        return "M";
    }
}
