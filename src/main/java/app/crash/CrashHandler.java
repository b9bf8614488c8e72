/*
 * Installs itself as the process-wide default uncaught-exception handler and, on a crash, writes a
 * text log of app version, Build fields and stack traces under the app's external files directory,
 * then ends the process. init must run first. It stores the Context that collectDeviceInfo and
 * saveCrashLog both read, and it keeps the previous default handler. uncaughtException calls
 * handleException, which fills deviceInfo before passing the throwable to saveCrashLog, which
 * reads that map.
 */
package app.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /** 程序的Context对象 */
    private Context context = null;
    /** 用来存储设备信息 */
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    /** 用于格式化时间和作为日志文件名的一部分 */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Writes deviceInfo as key=value lines, then the stack trace of throwable, then the trace of
     * each cause down the getCause chain. Returns the file name, or null when any step in the try
     * block throws. The name is returned even when external storage is not mounted and nothing was
     * written.
     */
    private String saveCrashLog(Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        throwable.printStackTrace(pw);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String result = writer.toString();
        sb.append(result);

        try {
            String time = dateFormat.format(new Date());
            String fileName = "crash-" + time + ".log";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = String.format("%s/%s", context.getExternalFilesDir("").getAbsolutePath(), "Log/carsh/");
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Keeps the folder near 20 entries. Once it holds 20 or more, only the first entry
                // listFiles returns is removed, and only if it is a regular file, so each crash
                // deletes at most one old log.
                if (dir.listFiles().length >= 20 && dir.listFiles()[0].isFile()) {
                    dir.listFiles()[0].delete();
                }
                // Names have second resolution, so two crashes in the same second share one name,
                // and the FileOutputStream below truncates the earlier file.
                File file = new File(path + fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }
            }
            return fileName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Call once, with a Context that stays usable for the life of the process. The handler that
     * was the default before this call is kept for delegation.
     */
    public void init(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        // handleException returns false only for a null throwable, so the saved default handler
        // runs only in that case. Any real crash ends the process with exit status 10 after the
        // log attempt.
        if (!handleException(throwable) && this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, throwable);
        } else {
            System.exit(10);
            System.gc();
        }
    }

    private boolean handleException(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        // saveCrashLog prints whatever deviceInfo holds, so it must be filled first; the returned
        // file name is not used.
        collectDeviceInfo();
        saveCrashLog(throwable);
        return true;
    }

    private void collectDeviceInfo() {
        // A failed package lookup is swallowed, leaving versionName and versionCode out of the
        // log.
        try {
            PackageManager pm = context.getPackageManager();
            int flag = PackageManager.GET_ACTIVITIES;
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), flag);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                this.deviceInfo.put("versionName", versionName);
                this.deviceInfo.put("versionCode", versionCode);
            }
        } catch (Exception e) {
        }

        // Every field Build declares is read by reflection with a null receiver, which suits
        // static fields. A field whose value is null, or that cannot be read, throws inside the
        // loop and is left out.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                this.deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
    }

}
