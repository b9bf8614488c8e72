/*
 * Resolves app storage directories and file URIs. getImagesDir caches its directory in a static
 * field on the first call, choosing external or internal storage by the mount state at that
 * moment, and later calls reuse it. getFileUri and setIntentData use FileProvider content URIs
 * from Android 7 and file URIs before it.
 */
package com.bridevo.tool.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;

public class FileUtils {
    private static File imagesDir = null;
    private static final String VIDEO_MIME_PREFIX = "video/";

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // "mounted" is the value of Environment.MEDIA_MOUNTED, the only state counted as usable
        // here.
        if (state != null && state.equals("mounted")) {
            return true;
        }
        return false;
    }

    public static File getImagesDir(Context context) {
        if (isExternalStorageMounted()) {
            File file = context.getExternalFilesDir("");
            // The null check makes the first call's choice stick, so a later change in mount state
            // does not move the directory.
            if (imagesDir == null) {
                imagesDir = new File(file, "images");
            }
        } else {
            File file = context.getFilesDir();
            if (imagesDir == null) {
                imagesDir = new File(file, "images_ex");
            }
        }

        if (!imagesDir.exists()) {
            imagesDir.mkdirs();
        }
        return imagesDir;
    }


    public static boolean isVideoFile(String path) {
        try {
            String mimeType = getMimeType(path);
            // getMimeType returns null for an unknown extension; the contains call then throws and
            // the catch returns false, as it does for any failure.
            if (!StringUtils.isEmpty(path) && mimeType.contains(VIDEO_MIME_PREFIX)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static File getAppFilesDir(Context context) {
        if (context == null) {
            return null;
        }
        return isExternalStorageMounted() ? context.getExternalFilesDir("") : context.getFilesDir();
    }

    public static Uri getFileUri(Context context, File file)    {
        // From API 24 this is a FileProvider content URI, and the file must lie under a path
        // configured for that provider or getUriForFile throws.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getProviderUri(context, file) : Uri.fromFile(file);
    }

    public static void setIntentData(Context context, Intent intent, String mimeType, File file, boolean mayWrite) {
        // Content URIs always get the read flag, and the write flag only when mayWrite; file URIs
        // before Android 7 get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(getFileUri(context, file), mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //读权限
            if (mayWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); //写权限
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), mimeType);
        }
    }

    public static boolean ensureDirExists(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File f = new File(path);
        if(!f.exists()) {
            // Returns true whenever the path already exists, even as a plain file.
            return f.mkdirs();
        }
        return true;
    }

    private static String getMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        return fileNameMap.getContentTypeFor(path);
    }

    private static Uri getProviderUri(Context context, File file) {
        // The authority is the package name plus ".android7.fileprovider" and must match a
        // provider declared in the manifest.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file);
    }
}
