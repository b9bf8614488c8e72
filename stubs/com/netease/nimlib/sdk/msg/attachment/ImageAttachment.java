// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

/** An image file. */
public class ImageAttachment extends FileAttachment {
    public ImageAttachment(File file) {
        super(file);
    }

    public String getThumbUrl() {
        return getUrl();
    }
}
