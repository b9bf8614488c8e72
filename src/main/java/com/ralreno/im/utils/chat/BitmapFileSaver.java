/*
 * Writes a Bitmap as a JPEG at quality 100 into the given file, creating parent directories when
 * the file is absent, and returns that same File object whether the write succeeded or failed.
 */
package com.ralreno.im.utils.chat;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileSaver {
    public static File saveBitmapToFile(File fileName, Bitmap bitmap) {

        if (!fileName.exists() || fileName.isDirectory())
            fileName.getParentFile().mkdirs();

        FileOutputStream out = null;
        try {
            // The file is marked for deletion when the virtual machine exits, so the saved JPEG
            // lasts only as long as the process.
            fileName.deleteOnExit();
            fileName.createNewFile();
            out = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return fileName;
        } catch (IOException e) {
            fileName.deleteOnExit();
            return fileName;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    fileName.deleteOnExit();
                }
            }
        }
    }
}
