// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core), which can't be had here: one entry
// of the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public String mKeyword;
    public String mShowWord;
    public String mIcon;
    public String mGrayIcon;
    public int mIndex;
    /** Null for a custom button. */
    public SHARE_MEDIA mPlatform;
}
