/*
 * Static helpers for an Android app: device values served through one shared DeviceInfo instance,
 * input checks by regular expression, MD5 hashing of strings and files, version and number
 * comparison, and setup of camera, permission, meta-data and process lookups. The camera helper
 * takes its target file from FileUtils.getImageDir and its Uri from FileUtils.getFileUri, then
 * hands that Uri to grantUriPermissions before attaching it to the intent. Most methods catch
 * their own exceptions, log them through Logger2 and return a fallback value instead of throwing.
 */
package cn.talririx.library.tool.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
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
     * One instance shared by every device getter below, which only delegate to it.
     */
    private static DeviceInfo deviceInfo = new DeviceInfo();
    /**
     * Lookup table for toHexString: a nibble 0..15 indexes its lowercase hex character.
     */
    private static char hexDigits[] = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 判断字符串中每含有中文
     *
     * @param str
     * @return
     */
    public static boolean containsChinese(String str) {
        // The range U+4E00..U+9FA5 covers the common CJK unified ideographs; find() is true as
        // soon as a single such character appears anywhere in the string.
        String regEx = "[\\u4e00-\\u9fa5]";
        Matcher m = Pattern.compile(regEx).matcher(str);

        return m.find();
    }

    public static String getImei() {
        return deviceInfo.getImei();
    }

    public static String getCountryCode() {
        return deviceInfo.getCountryCode();
    }

    public static String getModel() {
        return deviceInfo.getModel();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkInt() {
        return deviceInfo.getSdkInt();
    }

    public static String getSdkVersion() {
        return deviceInfo.getSdkVersion();
    }

    public static int getStatusBarHeight() {
        return deviceInfo.getStatusBarHeight();
    }

    private static String getTimeZoneId() {
        return deviceInfo.getTimeZoneId();
    }


    //判断是否小于某个值
    public static boolean isLessThanNumber(String twoNumber, String oneNumber) {
        // Stays false when either string is not a valid decimal, so bad input reads as "not less
        // than".
        boolean isLessThanNumber = false;
        try {
            BigDecimal Money1 = new BigDecimal(twoNumber);
            BigDecimal Money2 = new BigDecimal(oneNumber);
            // BigDecimal.compareTo ignores scale, so "1.0" against "1.00" is equal and gives
            // false, while "1.5" against "2" gives true.
            if (Money1.compareTo(Money2) == -1) isLessThanNumber = true;
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return isLessThanNumber;
    }

    public static boolean isValidPassword(String password) {
        if (StringUtils.isEmpty(password)) return false;
        // Accepts 8 to 16 non-whitespace characters that are not all uppercase letters, not all
        // lowercase letters, not all digits and not all symbols or underscores; "abcdefgh" fails,
        // while "abcd1234" and "ABCDEF12" pass.
        String regex = "^(?![A-Z]+$)(?![a-z]+$)(?!\\d+$)(?![\\W_]+$)\\S{8,16}$";
        return password.matches(regex);
    }

    public static String md5(String string) {
        String md5 = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes as that
            // charset's bytes.
            byte[] md5Array = messageDigest.digest(string.getBytes());
            StringBuffer strBuf = new StringBuffer();
            for (byte b : md5Array) {
                int bt = b & 0xff;
                // Pads single-digit bytes so each byte gives exactly two characters and the result
                // is always 32 lowercase hex characters; returns "" if hashing fails.
                if (bt < 16) {
                    strBuf.append("0");
                }
                strBuf.append(Integer.toHexString(bt));
            }
            md5 = strBuf.toString();
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return md5;
    }

    public static int compareVersion(String version1, String version2) {
        // Empty or null input on either side counts as equal.
        if (StringUtils.isEmpty(version1) || StringUtils.isEmpty(version2)) return 0;
        int ret = 0;
        try {
            String[] array1 = version1.split("\\.");
            String[] array2 = version2.split("\\.");
            for (int i = 0, size = Math.min(array1.length, array2.length); i < size; i++) {
                // A longer segment counts as larger before comparing characters, so numeric
                // segments order by value: "1.10" against "1.9" gives 2 - 1 = 1, meaning newer.
                ret = array1[i].length() - array2[i].length();
                if (ret != 0) return ret;
                ret = array1[i].compareTo(array2[i]);
                if (ret != 0) return ret;
            }
            // When all shared segments match, the version with more segments is larger: "1.2.1"
            // against "1.2" gives 1.
            return array1.length - array2.length;
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return ret;
    }

    public static Intent createCaptureIntent(Context context, String fileName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Output file and permissions are only set when some activity can take a picture;
        // otherwise the intent goes back bare.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            File file = new File(FileUtils.getImageDir(context), fileName);
            Uri uriForFile = FileUtils.getFileUri(context, file);
            CommonUtils.grantUriPermissions(context, intent, uriForFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        }
        return intent;
    }


    /**
     * Returns 32 uppercase hex characters, unlike md5(String), which gives lowercase; returns null
     * when the file cannot be read.
     */
    public static String fileMd5(File file) {
        String fileMd5 = null;
        FileInputStream in = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[2048];
            int len = 0;
            // Reads in 2048-byte chunks so large files are never held in memory whole.
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            byte[] output = md5.digest();
            fileMd5 = toHexString(output);
        } catch (Exception e) {
            Logger2.logException(e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return fileMd5;
    }

    /**
     * 是不是主进程
     *
     * @param context
     * @return
     */
    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // Compares against the package name because the default process is named after it; an
        // empty name from getProcessName gives false.
        return !StringUtils.isEmpty(processName) && processName.equals(context.getPackageName());
    }

    public static boolean isValidPhone(String string) {
        if (StringUtils.isEmpty(string)) return false;
        // Requires exactly 11 digits: a leading 1, then 3 to 9, then nine more digits; matches()
        // tests the whole string, so "13800138000" passes and a 12-digit string fails.
        return string.matches("[1][3456789]\\d{9}");
    }

    /**
     * Reads only the first 16 bytes, the length of an MD5 digest, then uppercases the result.
     */
    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(32);
        for (int i = 0; i < 16; i++) {
            sb.append(hexDigits[b[i] >>> 4 & 0xf]);
            sb.append(hexDigits[b[i] & 0xf]);
        }
        return sb.toString().toUpperCase();
    }

    public static String getVersionName() {
        return deviceInfo.getVersionName();
    }

    public static String readMetaData(Context context, String key) {
        String value = null;
        try {
            // Reads the application's meta-data from the manifest; if there is no meta-data bundle
            // or the lookup fails, the exception is logged and null is returned.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getString(key);
            Logger2.log("readmeta", key + "====>" + value);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return value;
    }

    public static String formatPercent(double fenzi,double fenmu) {
        // Double division does not throw on a zero divisor, so that case never reaches the catch
        // fallback.
        double baifenbi = fenzi/fenmu;
        String temp = null;
        try {
            NumberFormat nt = NumberFormat.getPercentInstance();
            // Forces two decimals in the default locale's percent format: 1 of 3 gives 0.3333 and
            // formats as "33.33%".
            nt.setMinimumFractionDigits(2);
            temp = nt.format(baifenbi);
        } catch (Exception e) {
            Logger2.logException(e);
            temp = "100.00%";
        }
        return temp;
    }

    public static void grantUriPermissions(Context context, Intent intent, Uri uriToExistingFile) {
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // With exactly one handler nothing is granted; with none the loop does nothing, otherwise
        // each handler's package gets read and write access to the Uri.
        if (resInfoList.size() == 1) return;   //单个情况下就不申请权限了
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uriToExistingFile, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }


    /**
     * Finds the current pid among running app processes; returns "" when no entry matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = manager.getRunningAppProcesses().iterator();
        try {
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo process = iterator.next();
                if (process.pid == pid) {
                    processName = process.processName;
                    break;
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return processName;
    }

}
