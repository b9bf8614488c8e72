/*
 * Finds the distribution channel tag packed into the installed APK and caches it in a static field
 * for the life of the process. The first getChannel call opens the APK at the app's sourceDir,
 * takes the first matching entry and keeps the text left after the prefix is removed. If no entry
 * matches or reading fails, the default channel is used. Because the default is cached as well,
 * setDefaultChannel only has an effect before the first read.
 */
package com.bridevo.tool.tool;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
    private static String channel;
    private static String defaultChannel = "2000";

    public static void setDefaultChannel(String defaultChannel) {
        ChannelUtils.defaultChannel = defaultChannel;
    }

    // Reads the channel from a "META-INF/channel_" entry in the APK, falling back to the default channel.
    private static String readChannel(Context context) {
        // Any non-null cached value is returned without opening the APK again.
        if(channel != null) {
            return channel;
        } else {
            String sourceDir = context.getApplicationInfo().sourceDir;
            ZipFile zipFile = null;

            try {
                zipFile = new ZipFile(sourceDir);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();

                while(entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // Matching uses contains rather than a prefix test, and the first hit wins;
                    // for example an entry named META-INF/channel_abc gives the channel abc.
                    if(name.contains("META-INF/channel_")) {
                        channel = name.replace("META-INF/channel_", "");
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if(zipFile != null) {
                        zipFile.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This runs in the finally block, so an IOException, a missing entry or an empty
                // suffix all end with the default channel being stored.
                if(channel == null || channel.length() <= 0) {
                    channel = defaultChannel;
                }

            }

            return channel;
        }
    }

    public static String getChannel(Context context) {
        String result = readChannel(context);
        return result;
    }
}
