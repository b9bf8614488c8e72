package com.ralreno.im.utils.chat;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files the chat records into: voice messages live in the app's own files directory.
 */
public class ChatFileUtils {

    /** The voice directory, ending with a separator so a file name can be appended. */
    public static String getUserVoiceDir(Context context) {
        File dir = new File(context.getFilesDir(), "voice");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** Creates the (empty) file; null when it cannot be created. */
    public static File createFileInDir(String dir, String fileName, Context context) {
        File parent = new File(dir);
        parent.mkdirs();
        File file = new File(parent, fileName);
        try {
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String buildTimestampFileName(String extension) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + "." + extension;
    }
}
