/*
 * Finds the app's channel ID by scanning its own installed package, read as a zip archive, for an
 * entry whose name holds the channel prefix, and falls back to a settable default. The result is
 * cached in a static field after the first lookup.
 */
package cn.talririx.library.tool.tool;

import android.content.Context;

import com.bridevo.logger.Logger2;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道工具类
 *
 * 简单实现，读取安装包中的指定前缀文件，如果不存在就使用默认值
 */
public class ChannelUtils {

    /**
     * Once set, this is returned by every later call, so changing the default afterwards has no
     * effect.
     */
    private static String channel;

    private static String defaultChannel="2000";


    /**
     * 设置默认渠道
     * @param defaultChannelId 读取不到渠道时使用的渠道
     */
    public static void setDefaultChannel(String defaultChannelId){
        defaultChannel=defaultChannelId;
    }

    private static String readChannel(Context context) {

        if (channel != null) {
            return channel;
        }

        // sourceDir is the path of the installed package file, which is opened as a zip archive.
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        String entryName;
        try {
            zipFile = new ZipFile(sourceDir);
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                entryName = ((ZipEntry) entries.nextElement()).getName();
                // The first matching entry wins; for an entry named META-INF/channel_abc the
                // channel becomes abc.
                if (entryName.contains("META-INF/channel_")) {
                    channel = entryName.replace("META-INF/channel_", "");
                    break;
                }
            }
        } catch (IOException e) {
            Logger2.error(e);
        } finally {
            if(null!=zipFile){
                try{
                    zipFile.close();
                }catch (Exception ex){
                    Logger2.error(ex);
                }
            }
            // This runs even after an IOException, so a read failure or an empty suffix still
            // yields the default channel.
            if(null==channel || channel.length()<=0){
                channel=defaultChannel;
            }
        }
        return channel;
    }

    public static String getChannel(Context context) {
        return readChannel(context);
    }

}
