/*
 * Prunes every directory FileLogWriter has written to. Matching log files older than keepDays are
 * deleted, and of those left, only the maxFileCount most recently modified are kept. It holds the
 * FileLogWriter class lock throughout, so no write interleaves.
 */
package output;

import com.bridevo.logger.LogConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 清理日志目录：删除超过 LogConfig.keepDays 天的日志文件，并只保留最新的 LogConfig.maxFileCount 个
 */
public final class LogCleaner {

    private LogCleaner() {
    }

    public static void clear() {
        // The 24L makes the product a long so it cannot overflow int. With keepDays 7, the cutoff
        // is 604,800,000 ms before now.
        long expire = System.currentTimeMillis() - LogConfig.keepDays * 24L * 60 * 60 * 1000;
        synchronized (FileLogWriter.class) {
            for (File dir : FileLogWriter.LOG_DIRS) {
                // listFiles returns null when the directory is gone or unreadable, so that
                // directory is skipped.
                File[] files = dir.listFiles();
                if (files == null) {
                    continue;
                }
                List<File> logs = new ArrayList<>();
                for (File f : files) {
                    String name = f.getName();
                    if (f.isFile() && name.startsWith(LogConfig.filePrefix) && name.endsWith(LogConfig.fileSuffix)) {
                        if (f.lastModified() < expire) {
                            f.delete();
                        } else {
                            logs.add(f);
                        }
                    }
                }
                // 最新的在前
                Collections.sort(logs, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                // Everything past the first maxFileCount entries is deleted. With maxFileCount 5
                // and eight files, indices 5 to 7 go, which are the three oldest.
                for (int i = LogConfig.maxFileCount; i < logs.size(); i++) {
                    logs.get(i).delete();
                }
            }
        }
    }
}
