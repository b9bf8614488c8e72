// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

/** An attachment that is a file: kept at a local path; url is where it is served (here the path). */
public class FileAttachment implements MsgAttachment {
    protected String path;
    protected String fileName;
    protected String extension;
    protected long size;

    public FileAttachment(File file) {
        if (file != null) {
            path = file.getAbsolutePath();
            fileName = file.getName();
            int dot = fileName.lastIndexOf('.');
            extension = dot >= 0 ? fileName.substring(dot + 1) : "";
            size = file.length();
        }
    }

    public String getPath() {
        return path;
    }

    /** The served copy; in this in-process service the stored file itself. */
    public String getUrl() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExtension() {
        return extension;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"path\":\"" + path + "\",\"name\":\"" + fileName + "\",\"ext\":\"" + extension + "\",\"size\":" + size + "}";
    }
}
