// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core), which can't be had here: told
// which board entry was tapped; share_media is null for a custom button.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
