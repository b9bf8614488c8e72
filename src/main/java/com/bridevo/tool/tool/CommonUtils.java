/*
 * Static helpers for an Android app: device and app values forwarded to one shared DeviceInfo,
 * process checks through ActivityManager, MD5 of strings and files, version and number comparison,
 * input validation, meta-data lookup and percent formatting. createCameraIntent takes an output
 * URI from FileUtils and passes it to grantUriToApps. Empty checks use StringUtils.isEmpty, which
 * also treats the text "null" as empty.
 */
package com.bridevo.tool.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;

import com.bridevo.logger.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * Shared by the forwarding getters below, which return the named delegate method's result
     * unchanged.
     */
    private static DeviceInfo delegate = new DeviceInfo();

    /**
     * True when any character lies in U+4E00–U+9FA5, so "abc中" is true; the pattern is recompiled
     * on every call.
     */
    public static boolean containsChinese(String name) {
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(name);
        return m.find();
    }

    public static String getDeviceModel() {
        return delegate.getCountry2();
    }

    public static String getOsVersion() {
        return delegate.getModel();
    }

    public static String getDeviceBrand() {
        return delegate.getLanguage2();
    }

    public static String getDeviceId() {
        return delegate.getNetworkType();
    }

    public static int getVersionCode() {
        return delegate.getSdkInt();
    }

    public static String getVersionName() {
        return delegate.getSdkVersion();
    }

    public static int getSdkLevel() {
        return delegate.getStatusBarHeight();
    }

    private static String getSerialNumber() {
        return delegate.getTimeZoneId();
    }

    public static String getChannelName(Context ctx) {
        return delegate.getDeviceId(ctx);
    }

    public static boolean isMainProcess(Context ctx) {
        String processName = getCurrentProcessName(ctx);
        // The main process is named after the package, so a name such as "pkg:remote" or an
        // unresolved "" gives false.
        return !StringUtils.isEmpty(processName) && processName.equals(ctx.getPackageName());
    }

    public static String md5(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            byte[] result = digest.digest(content.getBytes());
            StringBuffer buffer = new StringBuffer();
            for (byte b : result) {
                // Masking maps the signed byte to 0–255 (byte -1 gives "ff"), and single digits
                // get a leading zero so 10 prints "0a"; the result is 32 lowercase hex characters.
                int number = b & 0xff;
                String str = Integer.toHexString(number);
                if (str.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(str);
            }

            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 版本号比较
     */
    public static int compareVersion(String s1, String s2) {
        // Positive means s1 is newer, negative older; the magnitude has no fixed meaning, and an
        // empty input gives 0.
        if (StringUtils.isEmpty(s1) || StringUtils.isEmpty(s2)) {
            return 0;
        }
        try {
            String[] ss1 = s1.split("\\.");
            String[] ss2 = s2.split("\\.");
            int ret = 0;
            int min = Math.min(ss1.length, ss2.length);
            for (int i = 0; i < min; i++) {
                // Segment length is compared before text, so "1.10" beats "1.9" (ret = 2 - 1 = 1);
                // the first differing segment ends the loop.
                if ((ret = ss1[i].length() - ss2[i].length()) == 0
                        && (ret = ss1[i].compareTo(ss2[i])) == 0) {
                    continue;
                } else {
                    break;
                }
            }

            // With an equal common prefix, more segments wins: "1.2" vs "1.2.0" gives 2 - 3 = -1.
            return ret == 0 ? ss1.length - ss2.length : ret;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 比较大小
     */
    public static boolean isLessThan(String s1, String s2) {
        // Unparseable or null input is caught and leaves false; compareTo ignores scale, so "1.0"
        // and "1.00" count as equal.
        boolean isLess = false;

        try {
            BigDecimal a = new BigDecimal(s1);
            BigDecimal b = new BigDecimal(s2);

            int result = a.compareTo(b);

            isLess = (result == -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isLess;
    }

    public static boolean isValidPassword(String password) {
        if (StringUtils.isEmpty(password)) {
            return false;
        }

        // Needs 8 to 16 non-whitespace characters, not all uppercase, all lowercase, all digits or
        // all symbols: "abcdefgh" fails, "abcd1234" passes.
        return password.matches("^(?![A-Z]+$)(?![a-z]+$)(?!\\d+$)(?![\\W_]+$)\\S{8,16}$");
    }

    public static Intent createCameraIntent(Context context, String name) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a handling activity no URI or grant is added, so getting an intent back does not
        // mean a camera is present.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Uri fileUri = FileUtils.getFileUri(context, new File(FileUtils.getImagesDir(context), name));
            grantUriToApps(context, intent, fileUri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        }
        return intent;
    }

    public static String fileMd5(File file) {
        MessageDigest MD5 = null;
        FileInputStream in = null;

        try {
            MD5 = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);

            byte[] buf = new byte[2048];
            int len = 0;
            // Reads in 2048-byte chunks; the result is uppercase hex, unlike md5's lowercase, or
            // null on any failure, and the stream is closed in finally either way.
            while ((len = in.read(buf)) != -1) {
                MD5.update(buf, 0, len);
            }

            return toHexString(MD5.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isValidPhone(String phoneNumber) {
        if (StringUtils.isEmpty(phoneNumber)) {
            return false;
        }

        // matches() needs the whole string: 11 digits, the first 1 and the second 3–9, so
        // "13812345678" passes and "12812345678" fails.
        return phoneNumber.matches("[1][3456789]\\d{9}");
    }

    private static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static String toHexString(byte[] b) {
        //一个byte为8位，可用两个十六进制位标识
        char[] buf = new char[b.length * 2];
        int position = 0;
        for (byte b1 : b) {
            // The byte is sign-extended before the shift, so the mask keeps only the high nibble:
            // -85 (0xAB) becomes 0xFFFFFFAB, then 0x0FFFFFFA, then 0xA.
            buf[position++] = HEX_DIGITS[b1 >>> 4 & 0xf];
            buf[position++] = HEX_DIGITS[b1 & 0xf];
        }
        return new String(buf).toUpperCase();
    }

    public static String getUniqueId() {
        return delegate.getAppVersionName();
    }

    public static String readMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // Null comes back when the key is missing or not a string, or when the lookup throws,
            // such as when no meta-data leaves metaData null.
            String value = bundle.getString(key);

            Logger2.verbose("readmeta", key + "====>" + value);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatPercent(double currentSize, double totalSize) {
        String value = "100.00%";

        double result = (double) currentSize / (double) totalSize;

        try {
            NumberFormat percent = NumberFormat.getPercentInstance();
            percent.setMinimumFractionDigits(2);
            // The percent format multiplies by 100 and shows exactly two decimals, so 1/3 gives
            // "33.33%" in a period-decimal locale; the "100.00%" default survives only if
            // formatting throws.
            value = percent.format(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static void grantUriToApps(Context context, Intent intent, Uri uri) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // With exactly one matching activity no grant is made; otherwise each match gets read and
        // write access.
        if (resInfoList.size() == 1) {
            return;
        }
        for (ResolveInfo resolveInfo : resInfoList) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * 取得当前进程名
     */
    public static String getCurrentProcessName(Context context) {
        // Returns the name whose pid matches this process, or "" when none matches or the
        // iteration throws.
        int pid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = mActivityManager.getRunningAppProcesses().iterator();
        try {
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
