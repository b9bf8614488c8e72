/*
 * File-location and Uri helpers for Android: pick app-private storage depending on whether
 * external storage is mounted, and build shareable Uris. On API 24 and above, getFileUri and
 * setIntentData turn files into FileProvider content Uris; on older versions they use plain file
 * Uris. getImageDir keeps one image folder in a static field shared by all callers.
 */
package cn.talririx.library.tool.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;

/**
 * 文件操作类
 */
public class FileUtils {
    /**
     * Cached on the first getImageDir call and reused afterward, so later changes in storage state
     * do not move it.
     */
    private static File imageDir = null;
    private static final String videoMimePrefix = "video/";

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state != null && state.equals(Environment.MEDIA_MOUNTED);
    }

    public static File getImageDir(Context context) {
        File dir;
        if (FileUtils.isExternalStorageMounted()) {
            // External app storage gets an "images" folder; without mounted external storage the
            // internal files dir gets "images_ex".
            File externalDir = context.getExternalFilesDir("");
            if (FileUtils.imageDir == null) {
                FileUtils.imageDir = new File(externalDir, "images");
            }
        } else {
            File externalDir = context.getFilesDir();
            if (FileUtils.imageDir == null) {
                FileUtils.imageDir = new File(externalDir, "images_ex");
            }
        }
        // Recreated on each call if it was deleted after being cached.
        if (!FileUtils.imageDir.exists()) {
            FileUtils.imageDir.mkdirs();
        }
        dir = FileUtils.imageDir;
        return dir;
    }

    public static boolean isVideoFile(String path) {
        try {
            String mimeType = getMimeType(path);
            // An extension with no known type gives a null mimeType, which throws here and is
            // caught, so the result is false.
            if (!StringUtils.isEmpty(path) && mimeType.contains(videoMimePrefix)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    public static File getBaseDir(Context context) {
        if (context == null) return null;
        // Same storage choice as getImageDir, but not cached; null context gives null.
        return isExternalStorageMounted() ? context.getExternalFilesDir("") : context.getFilesDir();
    }

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return buildProviderUri(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static void setIntentData(Context context, Intent intent, String mimeType, File file, boolean write) {
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(FileUtils.getFileUri(context, file), mimeType);
            // Flags grant the receiving app access to the content Uri; write access is added only
            // on request.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (write) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), mimeType);
        }
    }

    /**
     * 确保文件夹存在，如果不存在就会自动创建新的文件夹。
     *
     * @param path
     *            需要确保存在的文件夹的路径。
     * @return 当文件夹确保存在时返回true，否则返回false。
     */
    public static boolean ensureDirectory(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates missing parents; returns false if creation fails.
            return file.mkdirs();
        } else {
            return true;
        }
    }

    private static String getMimeType(String url) {
        // Uses only the file name's extension via the platform map; returns null for unknown
        // extensions.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeStr = fileNameMap.getContentTypeFor(url);
        return contentTypeStr;
    }

    private static Uri buildProviderUri(Context context, File file) {
        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with this
        // authority is declared and its paths cover the file.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file);
    }

    /**
     * The file path behind a Uri: a file Uri's own path, else the content provider's DATA column
     * (null when the provider has none).
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] column = {android.provider.MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor and skips the close when query returns null.
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            // Only the first row's value is used.
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (RuntimeException e) {
            // a provider without a DATA column
        }
        return null;
    }
}
