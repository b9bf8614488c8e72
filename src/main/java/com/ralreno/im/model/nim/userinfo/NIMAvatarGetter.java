/*
 * Looks up a user's avatar URL and the user level parsed from the profile's extension string. It
 * reads the SDK's local user cache first and fetches from the server only on a cache miss. A
 * cached user is answered synchronously; a fetched one is answered later from the request
 * callback. The callback fires only when the extension parses. A failed parse, an empty result, a
 * server error or an exception calls nothing.
 */
package com.ralreno.im.model.nim.userinfo;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralreno.im.model.IMConvsInfoEx;

import java.util.ArrayList;
import java.util.List;

public class NIMAvatarGetter {

    public interface OnAvatarAwarded {
        void onAwarded(String url, String isWallet);
    }

    /**
     * Requests a one-account list from the server and uses only the first returned profile.
     */
    private static void getNetworkAvatar(String account, OnAvatarAwarded onAvatarAwarded) {
        List<String> list = new ArrayList<>();
        list.add(account);
        NIMSDK.getUserService().fetchUserInfo(list).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> nimUserInfos) {
                if (nimUserInfos != null && nimUserInfos.size() > 0) {
                    NimUserInfo userInfo = nimUserInfos.get(0);
                    IMConvsInfoEx imConvsInfoEx = IMConvsInfoEx.getFromStr(userInfo.getExtension());
                    if (imConvsInfoEx != null) {
                        // The second argument passed is the user level from the parsed extension.
                        onAvatarAwarded.onAwarded(userInfo.getAvatar(), imConvsInfoEx.getUserLevel());
                    }
                }
            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    public static void getUserAvatar(String account, OnAvatarAwarded onAvatarAwarded) {
        com.netease.nimlib.sdk.uinfo.model.NimUserInfo userInfo = NIMSDK.getUserService().getUserInfo(account);
        // A null local profile means the user is not cached, so the server is asked instead.
        if (userInfo == null) {
            getNetworkAvatar(account, onAvatarAwarded);
        } else {
            IMConvsInfoEx imConvsInfoEx = IMConvsInfoEx.getFromStr(userInfo.getExtension());
            if (imConvsInfoEx != null) {
                onAvatarAwarded.onAwarded(userInfo.getAvatar(), imConvsInfoEx.getUserLevel());
            }
        }
    }

}
