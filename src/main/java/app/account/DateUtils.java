/*
 * Static date and time helpers that convert between epoch milliseconds, Calendar objects and
 * strings, using the default time zone and locale through Calendar and SimpleDateFormat.
 * todayStartMillis and todayEndMillis build today's date with currentDate, then append a fixed
 * clock time and parse the result. The parsing methods catch every exception, print the stack
 * trace and return a fallback value (0, an empty string, false or null), so a 0 result looks the
 * same as the epoch. Each call creates its own SimpleDateFormat, so no formatter instance is
 * shared.
 */
package app.account;

import cn.talririx.library.tool.tool.StringUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期/时间工具（应用业务层）。
 *
 */
public class DateUtils {
    public static String formatMillis(String pattern, Long millis) {
        // millis is unboxed here, so a null value throws NullPointerException, and nothing catches
        // it.
        return new java.text.SimpleDateFormat(pattern).format(new java.util.Date(millis));
    }

    /**
     * 获取当前日期，返回格式为：yyyy-M-d
     */
    public static String currentDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the + 1; month and day are not zero-padded, unlike
        // in currentDateIso.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        return year + "-" + month + "-" + day;
    }

    /**
     * 获取当天的结束时间的毫秒数
     */
    public static long todayEndMillis() {
        // The unpadded string still parses, because when parsing, SimpleDateFormat ignores the
        // count of pattern letters for numeric fields that have separators between them.
        String currDate = currentDate();
        return endOfDayMillis(currDate);
    }

    /**
     * 获取当天的开始时间的毫秒数
     */
    public static long todayStartMillis() {
        String currDate = currentDate();
        return startOfDayMillis(currDate);
    }

    /**
     * 获取当前日期，返回格式为：yyyy-MM-dd
     */
    public static String currentDateIso() {
        Date date = new Date();
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * 获取前一天
     */
    public static String previousDay(String currDate) {
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd");
        try {
            // Calendar.add rolls across month and year boundaries; unparseable or null input
            // returns an empty string.
            Date date = formatter.parse(currDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, -1);
            return new java.text.SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断是否是 今天
     */
    public static boolean isToday(String strDate) {
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = formatter.parse(strDate);

            // Formatting the parsed date again normalizes the input, so the padded and unpadded
            // forms of the same day compare equal; any parse failure, including null, ends at
            // false.
            String str1 = new java.text.SimpleDateFormat("yyyy-MM-dd").format(date);
            String str2 = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date());

            if (str1.equals(str2)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将 "a:b" 格式的时间换算为 (a * 60 + b) * 60 * 1000 毫秒
     */
    public static long toMillisFromHourMinute(String strDate) {
        try {
            // Empty input returns 0; a string without ':' throws on split[1] and also returns 0
            // through the catch.
            if (StringUtils.isEmpty(strDate)) return 0;
            String[] split = strDate.split(":");
            int h = Integer.parseInt(split[0]);
            int m = Integer.parseInt(split[1]);
            // Worked example: "1:30" gives (60 + 30) * 60 * 1000 = 5400000. The minutes are
            // counted in int, so a very large h overflows before widening to long.
            return (h * 60 + m) * 60 * 1000L;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取一天结束的毫秒数。格式为：yyyy-MM-dd
     */
    public static long endOfDayMillis(String strDate) {
        try {
            // The end is 23:59:59.000 local time, so the last 999 ms of the day fall after it.
            String s = strDate + " 23:59:59";
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取一天开始的毫秒数。格式为：yyyy-MM-dd
     */
    public static long startOfDayMillis(String strDate) {
        try {
            String s = strDate + " 00:00:00";
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 将毫秒数转换成 HH:mm 格式的字符串
     */
    public static String formatHourMinute(long millis) {
        Date date = new Date(millis);
        // The hour depends on the default zone, so a duration such as 5400000 ms shows as 01:30
        // only where the offset is zero.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * 获取后一天
     */
    public static String nextDay(String currDate) {
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = formatter.parse(currDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Mirrors previousDay one day forward, and also returns an empty string on a parse
            // failure.
            cal.add(Calendar.DATE, 1);
            return new java.text.SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解析日期格式，并返回日期的毫秒数。格式为：yyyy-MM-dd
     */
    public static long parseDateMillis(String formatDate) {
        try {
            String str = formatDate;
            return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String formatChineseDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based; the pattern keeps only year and month, so day matters
        // only when lenient overflow (day 32 of month 1, for example) rolls the date into the next
        // month.
        c.set(year, month - 1, day);
        Date date = new Date(c.getTimeInMillis());
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }

    /**
     * 将毫秒数转换成 yyyy-MM-dd HH:mm 格式的字符串
     */
    public static String formatDateTime(long millis) {
        Date date = new Date(millis);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * 解析 yyyy-MM-dd 格式的日期，返回对应的 Calendar，失败返回 null
     */
    public static Calendar parseCalendar(String formatDate) {
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy-MM-dd");
        try {
            // Callers must check for null, which is returned when the string does not parse.
            Date date = formatter.parse(formatDate);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return 获取当前日期
     */
    public static Calendar currentCalendar() {
        try {
            return Calendar.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 计算两时间点之间相差的分钟数
     */
    public static long minutesBetween(long startTime, long endTime) {
        // Integer division truncates toward zero: 150000 ms gives 2, and an end before the start
        // gives a negative count.
        return (endTime - startTime) / (60 * 1000);
    }

    /**
     * 格式化分钟为中文时长，小于 60 返回 "N分钟"，否则 "M时N分"
     */
    public static String formatMinutes(int minutes) {
        // Negative values take this branch too; 125 gives "2时5分", and exactly 60 gives "1时0分".
        if (minutes < 60) {
            return minutes + "分钟";
        }
        int hours = minutes / 60;
        int mins = minutes % 60;
        return hours + "时" + mins + "分";
    }
}
