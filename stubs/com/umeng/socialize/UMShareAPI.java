// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core), which can't be had here: the share
// handed to a platform's app last, whose answer (RESULT_OK shared, else cancelled) goes to its listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    static final int REQUEST_SHARE = 0x5ea2;

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    void pending(SHARE_MEDIA platform, UMShareListener listener) {
        this.platform = platform;
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || listener == null) {
            return;
        }
        UMShareListener done = listener;
        listener = null;
        if (resultCode == Activity.RESULT_OK) {
            done.onResult(platform);
        } else {
            done.onCancel(platform);
        }
    }

    public void release() {
        listener = null;
    }
}
