/*
 * Static helpers for sharing through the Umeng social SDK and for checking which apps are
 * installed. share4 opens a share board with WeChat, WeChat Moments and Sina Weibo, plus an
 * optional custom button. Tapping the custom button reports its keyword to the caller. Tapping a
 * platform first checks that the app it needs is installed, then runs the share and reports the
 * platform when it succeeds. Each install check scans the full list of installed packages on every
 * call.
 */
package com.ralreno.ecar.module.web;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.ralreno.ecar.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

    /**
     * Gathers every installed package name and tests for an exact match with uri, which holds a
     * package name rather than a URI. A null package list gives false.
     */
    private static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfo = pm.getInstalledPackages(0);
        List<String> packageName = new ArrayList<>();
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                packageName.add(packageInfo.get(i).packageName);
            }
        }
        return packageName.contains(uri);
    }

    /**
     * Item index 0 is the WeChat invite, and any other index is the QQ invite.
     */
    public static void showInviteDialog(final Activity activity, String title, final double lat, final double lng) {
        String[] items = new String[]{"微信邀请", "QQ邀请"};
        AlertDialog dialog = new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:

                        break;
                    default:
                        isAppInstalled(activity, "com.baidu.BaiduMap");
                        break;
                }
            }
        }).create();
        dialog.show();
    }

    /**
     * Returns true at the first exact match of the QQ package name. It returns false when the list
     * is null or has no match.
     */
    public static boolean isQQInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isQQInstalled, but it matches the WeChat package name.
     */
    public static boolean isWeChatInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A non-null snsPlatform adds a custom button to the board. callback may be null, and nothing
     * is then reported back.
     */
    public static void share4(final Activity activity, UMWeb umWeb, final SnsPlatform snsPlatform, final XTBaseBribery callback) {
        ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform1, final SHARE_MEDIA share_media) {
                // A null media means the custom button was tapped. The callback fires only if the
                // tapped button's mKeyword equals the one passed in, and it then gets onSuccess
                // with that keyword string.
                if (share_media == null) {
                    if (snsPlatform1.mKeyword.equals(snsPlatform.mKeyword)) {
                        if(callback != null){
                            callback.onSuccess(snsPlatform.mKeyword);
                        }
                    }
                }else {
                    // WeChat and Moments both need the WeChat app, and Weibo needs its own app. If
                    // the app is missing, a toast appears and the method returns without sharing.
                    // Any other platform goes straight to the share.
                    if (share_media.equals(SHARE_MEDIA.WEIXIN)
                            || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                        if (!ShareHelper.isAppInstalled(activity, "com.tencent.mm")) {
                            ToastHelper.showToast(activity, "请先安装微信");
                            return;
                        }
                    } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                        if (!ShareHelper.isAppInstalled(activity, "com.sina.weibo")) {
                            ToastHelper.showToast(activity, "请先安装新浪微博");
                            return;
                        }
                    }
                    new ShareAction(activity).setPlatform(share_media).setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            isWeChatMedia(share_media);
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            if(callback != null){
                                // onSuccess receives the SHARE_MEDIA value only for the three
                                // board platforms, so a result from any other platform is not
                                // passed to the caller.
                                if(share_media == SHARE_MEDIA.WEIXIN){
                                    callback.onSuccess(SHARE_MEDIA.WEIXIN);
                                }
                                if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
                                    callback.onSuccess(SHARE_MEDIA.WEIXIN_CIRCLE);
                                }
                                if(share_media == SHARE_MEDIA.SINA){
                                    callback.onSuccess(SHARE_MEDIA.SINA);
                                }

                                isWeChatMedia(share_media);
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            // Errors from WeChat targets, favourites included, show no toast.
                            // Other targets show the share_fail text followed by the throwable's
                            // message.
                            if(!isWeChatMedia(share_media)){
                                ToastHelper.showToast(activity, activity.getString(R.string.share_fail) + throwable.getMessage());
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            isWeChatMedia(share_media);
                        }
                    }).withMedia(umWeb).share();
                }
            }
        };

        // Both branches list the same three platforms and differ only in the custom button.
        if(snsPlatform != null){
            new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                    .addButton(snsPlatform.mShowWord, snsPlatform.mKeyword, snsPlatform.mIcon, snsPlatform.mGrayIcon )
                    .setShareboardclickCallback(shareBoardlistener).open();
        }else {
            new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                    .setShareboardclickCallback(shareBoardlistener).open();
        }
    }

    /**
     * True for WeChat chat, Moments and favourites.
     */
    private static boolean isWeChatMedia(SHARE_MEDIA media) {
        return media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE || media == SHARE_MEDIA.WEIXIN_FAVORITE;
    }
}
