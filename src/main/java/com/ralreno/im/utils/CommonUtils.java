/*
 * Static helpers used across the app: masking and formatting of ID, phone and name strings, date
 * formatting, e-mail validation, reading asset text, querying the top activity, running services
 * and version name, opening an SMS screen, and animating a number in a TextView. The network
 * helpers form a chain. getNetworkTypeName calls getNetworkType2, which reads the active
 * connection and, for mobile data, the telephony network type. toNetworkCategory then folds that
 * raw code into a Wi-Fi, 2G, 3G, 4G, unknown or disconnected code, and the name switch turns that
 * code into display text.
 */
package com.ralreno.im.utils;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import app.push.AppUtil;
import cn.talririx.library.tool.tool.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 
 * 常用工具
 */
public class CommonUtils {

    private final static int UNKNOWN_NETWORK_TYPE = -1;
    /**
     * -1 serves both as a raw input to toNetworkCategory and as its output, so a disconnected
     * state passes through the category step unchanged.
     */
    private final static int NETWORK_DISCONNECTED = -1;
    /**
     * Raw mobile network codes, compared against the value returned by
     * TelephonyManager.getNetworkType and grouped by toNetworkCategory.
     */
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    public static final int NETWORK_TYPE_GPRS = 1;
    public static final int NETWORK_TYPE_EDGE = 2;
    public static final int NETWORK_TYPE_UMTS = 3;
    public static final int NETWORK_TYPE_CDMA = 4;
    public static final int NETWORK_TYPE_EVDO_0 = 5;
    public static final int NETWORK_TYPE_EVDO_A = 6;
    public static final int NETWORK_TYPE_1XRTT = 7;
    public static final int NETWORK_TYPE_HSDPA = 8;
    public static final int NETWORK_TYPE_HSUPA = 9;
    public static final int NETWORK_TYPE_HSPA = 10;
    public static final int NETWORK_TYPE_IDEN = 11;
    public static final int NETWORK_TYPE_EVDO_B = 12;
    public static final int NETWORK_TYPE_LTE = 13;
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_HSPAP = 15;

    /**
     * Wi-Fi
     */
    private static final int NETWORK_WIFI = -101;
    /**
     * unknown network class. {@hide}
     */
    private static final int NETWORK_CLASS_UNKNOWN = 0;
    /**
     * 2G
     */
    private static final int NETWORK_CLASS_2_G = 1;
    /**
     * 3G
     */
    private static final int NETWORK_CLASS_3_G = 2;
    /**
     * 4G
     */
    private static final int NETWORK_CLASS_4_G = 3;

    /**
     * 网络类型
     */
    private static final int TYPE_MOBILE = 0;
    /**
     * Same value as NETWORK_WIFI, so the Wi-Fi code set in getNetworkType2 hits the NETWORK_WIFI
     * cases later; being outside 0 to 15 it cannot collide with a mobile code.
     */
    private final static int WIFI_TYPE = -101;
    private static DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * A {@link android.animation.TypeEvaluator} for the {@link java.math
     * .BigDecimal} type.
     */
    private static class BigDecimalEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            // Both values must be BigDecimal or the casts throw ClassCastException. The fraction
            // goes through its string form, so 0.25f becomes exactly 0.25 instead of the float's
            // binary expansion. Example: start 5, end 105, fraction 0.25 gives 5 + 100 * 0.25 =
            // 30.00.
            BigDecimal startDecimal = (BigDecimal) startValue;
            BigDecimal endDecimal = (BigDecimal) endValue;
            return endDecimal.subtract(startDecimal).multiply(new BigDecimal(fraction
                    + "")).add(startDecimal);
        }
    }

    /*
     * 身份证号隐藏，仅显示首尾各1位
     */
    public static String maskIdCard(String idCard) {

        // Null, empty or any length other than 18 yields "". An 18-character input becomes its
        // first character, 16 asterisks and its last character.
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isEmpty(idCard))
            return sb.toString();

        if (idCard.length() != 18)
            return sb.toString();

        sb.append(idCard.substring(0, 1));
        for (int i = 0; i < (idCard.length() - 2); i++) {
            sb.append("*");
        }
        sb.append(idCard.substring(idCard.length() - 1, idCard.length()));
        return sb.toString();
    }

    /*
     * 手机号（4 - 7位）隐藏
     */
    public static String maskPhoneNumber(String number) {

        // Unlike maskIdCard, bad input is returned unchanged rather than as "". "12345678901"
        // becomes "123****8901": indices 0-2 and 7-10 stay, 3-6 are hidden.
        if (StringUtils.isEmpty(number))
            return number;

        if (number.length() != 11)
            return number;

        StringBuilder sb = new StringBuilder();
        sb.append(number.substring(0, 3));
        sb.append("****");
        sb.append(number.substring(7));
        return sb.toString();

    }

    /**
     * 隐藏姓名的前1个字符<br>
     *
     * @param name
     * @return
     */
    public static String maskSurname(String name) {
        //必须是大于1 个字符
        if (!StringUtils.isEmpty(name) && name.length() > 1) {
            // One asterisk replaces the first character, e.g. "abc" gives "*bc"; null, empty or
            // single-character names fall through to "".
            return String.format("*%s", name.substring(1));
        }
        return "";
    }

    /*
     * 网络状态
     */
    public static boolean isNetworkAvailable(Context context) {
        return AppUtil.isNetworkAvailable(context);
    }

    /*
     * 显示clickspan
     */
    public static SpannableString buildClickableSpan(String text, ClickableSpan spanClick,
                                                     int start, int end, int color) {
        // start and end must satisfy 0 <= start <= end <= text length, or setSpan throws
        // IndexOutOfBoundsException. Both spans cover the same range, so the clickable part is
        // also the coloured part.
        SpannableString word = new SpannableString(text);
        word.setSpan(spanClick, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        word.setSpan(new ForegroundColorSpan(color), start, end, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return word;
    }

    /*
     * 验证邮箱
     */
    public static boolean isEmail(String email) {
        Pattern p;
        Matcher m;
        boolean b = false;
        try {
            p = Pattern.compile("^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
            m = p.matcher(email);
            b = m.matches();
        } catch (Exception e) {
        }
        return b;
    }


    /**
     * 获取软件版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            // Stays null when the package lookup throws, so callers must handle a null name.
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /*
     * 格式化手机号
     */
    public static String formatPhoneNumber(String number) {

        if (StringUtils.isEmpty(number))
            return number;

        if (number.length() != 11)
            return number;

        StringBuilder sb = new StringBuilder();
        sb.append(number.substring(0, 3));
        sb.append(" ");
        sb.append(number.substring(3, 7));
        sb.append(" ");
        sb.append(number.substring(7, 11));
        return sb.toString();

    }

    /*
     * 获取栈顶Activity的类名
     */
    public static String getTopActivityName(Context pContext) {
        // Asks for only the most recent task; returns null when no task info comes back.
        ActivityManager activityManager = (ActivityManager) pContext
                .getSystemService(pContext.ACTIVITY_SERVICE);
        // 获取当前最新运行的一个activity
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            return runningTaskInfos.get(0).topActivity.getClassName();
        } else {
            return null;
        }
    }


    /**
     * Examples: 13 (LTE) gives 3, the 4G class; 8 (HSDPA) gives 2; -101 and -1 pass through
     * unchanged; 0 or any unlisted code such as 16 falls to 0, unknown.
     */
    private static int toNetworkCategory(int state) {
        switch (state) {
            case NETWORK_WIFI:
                return NETWORK_WIFI;
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1XRTT:
            case NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2_G;
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_LTE:
                return NETWORK_CLASS_4_G;
            case NETWORK_DISCONNECTED:
                return NETWORK_DISCONNECTED;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }


    /**
     * 获取网络类型
     *
     * @param context
     * @return
     */
    private static int getNetworkType2(Context context) {
        // Starts at 0, so a connected network that is neither Wi-Fi nor mobile, or an exception
        // before any assignment, ends up as category 0, unknown.
        int netType = TYPE_MOBILE;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.isConnected()) {
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        //wifi
                        netType = WIFI_TYPE;
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        //2g 3g 4g
                        TelephonyManager telephonyManager = (TelephonyManager) context.
                                getSystemService(Context.TELEPHONY_SERVICE);
                        netType = telephonyManager.getNetworkType();
                        break;
                }
            } else {
                // No active network, or one not available or not connected, is reported as -1 and
                // mapped to the disconnected label.
                netType = NETWORK_DISCONNECTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toNetworkCategory(netType);
    }

    /**
     * 格式化日期时间
     *
     * @param time
     * @return
     */
    public static String formatDateMinute(long time) {
        // Epoch milliseconds are formatted in the device's default time zone. A new
        // SimpleDateFormat per call means no formatter instance is shared between threads; the
        // same holds for formatDate and formatDateTime.
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    /**
     * Default "未知" also covers any code the switch does not list. Example: LTE flows 13 to 3 to
     * "4G"; no connection flows -1 to "无".
     */
    public static String getNetworkTypeName(Context context) {
        int ntw = getNetworkType2(context);
        String name = "未知";
        switch (ntw) {
            case NETWORK_WIFI:
                name = "Wi-Fi";
                break;
            case NETWORK_CLASS_2_G:
                name = "2G";
                break;
            case NETWORK_CLASS_3_G:
                name = "3G";
                break;
            case NETWORK_CLASS_4_G:
                name = "4G";
                break;
            case NETWORK_CLASS_UNKNOWN:
                name = "未知";
                break;
            case NETWORK_DISCONNECTED:
                name = "无";
                break;
        }
        return name;
    }

    /**
     * 通过值动画来过渡数字
     * 注意：目标数字不能大于999
     *
     * @param view
     * @param source
     * @param target
     */
    public static void animateNumber(final TextView view, String source, String target) {
        // Any failed guard returns without touching the view: both strings non-empty, digits only
        // (so non-negative), and target at most 999. The source has no upper bound here.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target))
            return;

        if (!TextUtils.isDigitsOnly(source) || !TextUtils.isDigitsOnly(target))
            return;

        int sourceV = Integer.valueOf(source);
        int targetV = Integer.valueOf(target);

        if (targetV > 999)
            return;

        // true selects the "#" pattern in formatDecimal, so every frame shows a whole number.
        final boolean isInt = true;

        // Runs over 1000 ms with ease-in-out. The evaluator interpolates linearly in BigDecimal
        // and the interpolator shapes the fraction. Example: 5 to 105 at fraction 0.5 shows "55".
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BigDecimalEvaluator(),
                new BigDecimal(sourceV),
                new BigDecimal(targetV));
        valueAnimator.setTarget(view);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BigDecimal point = (BigDecimal) animation.getAnimatedValue();
                view.setText(formatDecimal(isInt, point));
            }
        });
        valueAnimator.start();
    }

    /**
     * 值格式化
     *
     * @param isInt
     * @param gsPoint
     */
    private static String formatDecimal(boolean isInt, BigDecimal gsPoint) {
        // "#" rounds to an integer using DecimalFormat's default HALF_EVEN, so 54.5 shows "54".
        // "#,##0.00" groups thousands and keeps two decimals, so 1234.5 shows "1,234.50".
        String pattern = isInt ? "#" : "#,##0.00";
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(gsPoint);
    }

    /**
     * Assets中读取文件
     *
     * @param context
     * @param fileName 文件名
     * @return
     */
    public static String readAssetFile(Context context, String fileName) {

        // readLine drops line terminators, so lines are joined with nothing between them; a file
        // with lines "ab" and "cd" yields "abcd". If the open or any read throws, result is never
        // assigned and "" is returned. Closing br also closes the asset stream.
        AssetManager am = context.getAssets();
        String result = "";
        BufferedReader br = null;
        try {
            InputStream in = (InputStream) am.open(fileName);

            StringBuilder builder = new StringBuilder();
            br = new BufferedReader(new InputStreamReader(in));

            String text = null;
            while ((text = br.readLine()) != null) {
                builder.append(text);
            }

            result = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                }
        }
        return result;
    }

    /**
     * 打印函数调用堆栈
     */
    public static void printCallStack() {
        // The first frame is printCallStack itself, followed by its callers outward. Each frame
        // prints to standard output as class(file:line)method and then a blank line.
        StackTraceElement[] ste = (new Throwable()).getStackTrace();
        if (ste != null) {
            System.out.println("-----------------------------------");
            for (int i = 0; i < ste.length; i++) {
                System.out.print(ste[i].getClassName() + "(");
                System.out.print(ste[i].getFileName() + ":");
                System.out.print(ste[i].getLineNumber() + ")");
                System.out.println(ste[i].getMethodName() + "\n");
            }
            System.out.println("-----------------------------------");
        }
    }

    /**
     * 判断指定服务是否在运行中
     *
     * @param context
     * @param className
     * @return
     */
    public static boolean isServiceRunning(Context context, String className) {

        // Integer.MAX_VALUE asks for every running service. A match needs the exact fully
        // qualified class name.
        ActivityManager myAM = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> runningServiceInfos = myAM.getRunningServices(Integer.MAX_VALUE);

        if (runningServiceInfos.size() <= 0) {
            return false;
        }

        for (int i = 0; i < runningServiceInfos.size(); i++) {
            if (runningServiceInfos.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }

        return false;
    }

    /*
     * 格式化日期
     */
    public static String formatDate(long time) {
        // Date only, with slashes, in the default time zone.
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(date);
    }

    /*
     * 发送短信
     * @param context
     * @param phoneNumber
     */
    public static void sendSms(Context context, String phoneNumber, String body) {
        // Numbers rejected by PhoneNumberUtils return silently. Otherwise an SMS app opens with
        // the smsto: recipient and the text prefilled through the "sms_body" extra; the user still
        // sends it. startActivity throws ActivityNotFoundException if no app handles the intent.
        if (!PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber))
            return;

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        //设置短信内容
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }

    /*
    格式化日期时间
    */
    public static String formatDateTime(long time) {
        // Second precision, with dashes and a 24-hour clock.
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
}
