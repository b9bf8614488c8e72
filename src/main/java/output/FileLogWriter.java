/*
 * Appends log lines to a file, each line prefixed by a millisecond timestamp and a tag. When the
 * given file is not an existing regular file, it is treated as a directory and a per-day file
 * inside it is used. That directory is then recorded in LOG_DIRS for LogCleaner. write is
 * synchronized on the class, the same lock LogCleaner takes, so a clean never runs while a write
 * is under way.
 */
package output;

import android.text.TextUtils;
import android.util.Log;

import com.bridevo.logger.LogConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 把日志行追加写入文件。
 * file 是已存在的普通文件时直接追加；否则把它当作日志目录，写入
 * LogConfig.filePrefix + [fileSubName_] + yyyyMMdd + LogConfig.fileSuffix。
 */
public final class FileLogWriter {

    /** 写过日志的目录，供 LogCleaner 清理 */
    static final Set<File> LOG_DIRS = new LinkedHashSet<>();

    private FileLogWriter() {
    }

    public static synchronized void write(String tag, File file, String fileSubName, Object lines) {
        if (file == null) {
            return;
        }
        Date now = new Date();
        File target = file;
        // A path that does not exist yet also takes this branch and is created as a directory.
        // With fileSubName "net", the name is filePrefix + "net_" + the eight-digit day +
        // fileSuffix.
        if (!file.isFile()) {
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
            String sub = TextUtils.isEmpty(fileSubName) ? "" : fileSubName + "_";
            target = new File(file, LogConfig.filePrefix + sub + day + LogConfig.fileSuffix);
            if (!file.exists() && !file.mkdirs()) {
                Log.e(LogConfig.tag, "cannot create log dir " + file);
                return;
            }
            // Being a set, it keeps one entry per directory however often that directory is
            // written to.
            LOG_DIRS.add(file);
        }
        String head = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                + " " + (TextUtils.isEmpty(tag) ? LogConfig.tag : tag) + ": ";
        // Object arrays and collections give one line per element, all with the same head. Any
        // other value, null included, gives a single line, and a primitive array prints as one
        // bracketed line.
        Object[] items = lines instanceof Object[] ? (Object[]) lines
                : lines instanceof Collection ? ((Collection<?>) lines).toArray() : new Object[]{lines};
        // The true argument opens the file in append mode. Try-with-resources closes the writer
        // even when a write fails, and the failure is logged rather than thrown.
        try (Writer writer = new FileWriter(target, true)) {
            for (Object item : items) {
                writer.write(head + ObjectPrinter.format(item) + "\n");
            }
        } catch (IOException e) {
            Log.e(LogConfig.tag, "write log file failed: " + target, e);
        }
    }
}
