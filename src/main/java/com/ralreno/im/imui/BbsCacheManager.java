/*
 * Caches lists of serializable objects as files on external storage, in a directory for each
 * account. saveList writes a whole list with Java serialization to "<name>.ralreno" under
 * getCacheDir(). loadList reads it back through readCacheFile, which only resolves allowed class
 * names. A missing file, any read error or a non-ArrayList result all come back as an empty list.
 * The directory depends on the user logged in at call time, so a save and a load only meet if they
 * run under the same user. computeSize sums the file lengths under a directory.
 */
package com.ralreno.im.imui;

import android.content.Context;
import android.os.Environment;

import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.StringUtils;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.bridevo.logger.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * BBS缓存
 */
public class BbsCacheManager {
    /**
     * Ends with a separator so that the account id can be appended directly.
     */
    private static String cacheRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ralreno" + File.separator + "cache" + File.separator;
    private static String bbsDir = File.separator + "bbs" + File.separator;
    private static String imDir = File.separator + "im" + File.separator;

    /**
     * Example: for user id "42" the result is "<external>/ralreno/cache/42/im/". With no user bean
     * it is "<external>/ralreno/cache/temp/im/".
     */
    public static String getCacheDir() {
        String account = "temp";
        if (UserManager.getInstance().getUserBean() != null) {
            account = UserManager.getInstance().getUserBean().getUserId();
        }
        return StringUtils.concat(new String[]{cacheRoot, account, imDir});
    }

    private static Object readCacheFile(String name) {
        // The child name starts with a separator after a parent that ends with one, and
        // java.io.File collapses the doubled separator.
        File f = new File(getCacheDir(), File.separator + name + ".ralreno");
        if (!f.exists()) {
            // A missing file gives an empty list rather than null, so callers can iterate the
            // result straight away.
            return new ArrayList();
        }
        Object value = null;
        try {
            FileInputStream fis = new FileInputStream(f);
            try {
                // The file sits on shared storage, so only the cached list's own types are read back.
                ObjectInputStream in = new ObjectInputStream(fis) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        // Only these names pass: top-level java.lang or java.util classes whose
                        // simple name starts with an uppercase letter (java.util.ArrayList passes,
                        // java.util.concurrent classes do not), and anything under
                        // com.netease.nimlib. or com.ralreno.. Array class names such as
                        // "[Ljava.lang.String;" do not match. Any rejected class throws
                        // InvalidClassException, which ends in the empty-list fallback below.
                        if (!desc.getName().matches("(java\\.(lang|util)\\.[A-Z]|com\\.netease\\.nimlib\\.|com\\.ralreno\\.).*")) {
                            throw new InvalidClassException(desc.getName(), "not a cached type");
                        }
                        return super.resolveClass(desc);
                    }
                };
                value = in.readObject();
                in.close();
            } finally {
                // Runs even when readObject throws, so the file handle is released on every path.
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        }
        return value;
    }

    /**
     * Returns false without writing when storage is not mounted, the list is null or the list is
     * empty. All three cases log the same unmounted message. Because empty lists are never
     * written, a file saved earlier stays in place.
     */
    public static <T> boolean saveList(Context context, String name, List<T> list) {
        String sdcardState = Environment.getExternalStorageState();
        if (!sdcardState.equals(Environment.MEDIA_MOUNTED) || list == null || list.size() == 0) {
            Logger2.log("BBSCacheManager", "saveBBSList fail, MEDIA UNMOUNTED!");
            return false;
        }
        File dir = new File(getCacheDir());
        try {
            if (!dir.exists()) {//创建目录
                if (!dir.mkdirs()) {
                    Logger2.log("BBSCacheManager", "mkdirs fail, pls check PERMISSION ");
                    return false;
                }
            }
            File file = new File(URI.create("file://" + dir + File.separator + name + ".ralreno"));
            // Passing false truncates the file, so each save replaces the whole earlier list.
            FileOutputStream outputStream = new FileOutputStream(file, false);
            try {
                ObjectOutputStream out = new ObjectOutputStream(outputStream);
                out.writeObject(list);
                Logger2.log("BBSCacheManager", "saved bbs cache = " + file.getAbsolutePath());
                out.close();
            } finally {
                outputStream.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log("BBSCacheManager", "save Exception--- ");
            return false;
        }

    }

    /**
     * Deletes the files and subdirectories inside a directory, depth first, and then the directory
     * itself. A plain file passed in directly is left alone. The results of delete are not
     * checked.
     */
    private static void deleteRecursive(File filePath) throws Exception {
        if (filePath != null && filePath.exists()) {
            if (filePath.isDirectory()) {
                for (File item : filePath.listFiles()) {
                    if (item.isFile()) {
                        item.delete();
                    } else if (item.isDirectory()) {
                        deleteRecursive(item);
                    }
                }
                filePath.delete();
            }
        }
    }

    public static ArrayList<IMMessage> loadList(String name) {
        try {
            // The raw ArrayList cast throws ClassCastException when the stored object is some
            // other type, and that case also falls back to an empty list. Element types are not
            // checked here, so a wrong element only fails when it is used as an IMMessage.
            return (ArrayList) readCacheFile(name);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return new ArrayList();
        }
    }



    /**
     * Recurses into subdirectories; directory entries themselves add nothing. If listFiles returns
     * null (a plain file or an unreadable directory), the result is 0. Example: a 10-byte file
     * plus a subdirectory holding a 5-byte file gives 15.
     */
    public static long computeSize(File file) {
        File[] list = file.listFiles();
        long size = 0;
        if (list != null) {
            for (File single : list) {
                size += single.isDirectory() ? computeSize(single) : single.length();
            }
        }
        return size;
    }

}
