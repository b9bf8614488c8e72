// Stand-in for the Umeng share SDK (com.umeng.umsdk:share-core), which can't be had here. open()
// shows the board as a plain list and reports the tapped entry; share() hands the web page to the
// chosen platform's app (a send intent to its package) and the app's answer, which comes back
// through UMShareAPI.onActivityResult, to the callback; no app for it is an error.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb media;
    private final List<SnsPlatform> board = new ArrayList<>();
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA p : platforms) {
            SnsPlatform entry = new SnsPlatform();
            entry.mPlatform = p;
            entry.mKeyword = p.name();
            entry.mShowWord = p.name();
            board.add(entry);
        }
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform entry = new SnsPlatform();
        entry.mShowWord = showWord;
        entry.mKeyword = keyword;
        entry.mIcon = icon;
        entry.mGrayIcon = grayIcon;
        board.add(entry);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /**
     * The library opens its own icon board; this stub shows a plain dialog listing only the show
     * words, and tapping a custom button reports a null platform.
     */
    public void open() {
        String[] words = new String[board.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = board.get(i).mShowWord;
        }
        new AlertDialog.Builder(activity).setItems(words, (dialog, which) -> {
            if (boardListener != null) {
                boardListener.onclick(board.get(which), board.get(which).mPlatform);
            }
        }).show();
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageOf(platform));
        if (media != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
            send.putExtra(Intent.EXTRA_TEXT, media.getDescription() + " " + media.toUrl());
        }
        try {
            UMShareAPI.get(activity).pending(platform, callback);
            activity.startActivityForResult(send, UMShareAPI.REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            UMShareAPI.get(activity).pending(null, null);
            if (callback != null) {
                callback.onError(platform, new Throwable("no app for " + platform));
            }
        }
    }

    /**
     * Every platform but SINA goes to the WeChat package here, so WEIXIN_CIRCLE and
     * WEIXIN_FAVORITE become the same send intent, unlike the library, which keeps them apart.
     */
    private static String packageOf(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.SINA ? "com.sina.weibo" : "com.tencent.mm";
    }
}
