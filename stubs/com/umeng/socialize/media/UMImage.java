// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core), which can't be had here: an image
// given by resource id or URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;
    private String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }

    /** The image's address when given by URL, else null. */
    public String toUrl() {
        return url;
    }

    public int getResId() {
        return resId;
    }
}
