/*
 * Resolves a user's profile, optionally with its extension parsed into IMConvsInfoEx. It prefers
 * the SDK's local cache and falls back to one shared server-fetch helper. The public methods
 * differ in what counts as a usable cached profile. The helper receives the listener as Object and
 * dispatches on which callback interface it implements, so one request path serves both
 * interfaces.
 */
package com.ralreno.im.model.nim.userinfo;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralreno.im.model.IMConvsInfoEx;

import java.util.ArrayList;
import java.util.List;

public class NIMUserInfoGetter {

    public interface OnUserInfoAwarded {
        void onAwarded(NimUserInfo userInfo);
        void onFailed();
    }

    public interface OnUserAndExInfoAwarded {
        void onAwarded(NimUserInfo userInfo, IMConvsInfoEx convsInfoEx);
        void onFailed();
    }

    /**
     * A cached profile counts as complete only when its extension parses and has a non-empty
     * company name; anything less triggers a fetch. The fetched result is delivered even if its
     * company name is still empty.
     */
    public static void getIdCardExInfo(String account, OnUserAndExInfoAwarded onUserAndExInfoAwarded) {
        com.netease.nimlib.sdk.uinfo.model.NimUserInfo userInfo = NIMSDK.getUserService().getUserInfo(account);
        if (userInfo != null) {
            IMConvsInfoEx convsInfoEx = IMConvsInfoEx.getFromStr(userInfo.getExtension());
            if (convsInfoEx != null && !TextUtils.isEmpty(convsInfoEx.getCompanyName())) {
                onUserAndExInfoAwarded.onAwarded(userInfo,convsInfoEx);
            } else {
                getNetworkUserInfo(account,onUserAndExInfoAwarded);
            }
        } else {
            getNetworkUserInfo(account,onUserAndExInfoAwarded);
        }
    }

    /**
     * Typing the listener as Object lets both callback interfaces share this path. A listener
     * implementing neither interface receives no call. On success only the first returned profile
     * is used.
     */
    private static void getNetworkUserInfo(String account, Object listener) {
        List<String> list = new ArrayList<>();
        list.add(account);
        NIMSDK.getUserService().fetchUserInfo(list).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> nimUserInfos) {
                if (nimUserInfos != null && nimUserInfos.size() > 0) {
                    NimUserInfo userInfo = nimUserInfos.get(0);
                    if (userInfo != null) {
                        if (listener instanceof OnUserInfoAwarded) {
                            ((OnUserInfoAwarded) listener).onAwarded(userInfo);
                        } else if (listener instanceof OnUserAndExInfoAwarded) {
                            IMConvsInfoEx convsInfoEx = IMConvsInfoEx.getFromStr(userInfo.getExtension());
                            // For the extended callback, an extension that fails to parse is
                            // reported as onFailed rather than delivered with null.
                            if (convsInfoEx != null) {
                                ((OnUserAndExInfoAwarded) listener).onAwarded(userInfo, convsInfoEx);
                            } else {
                                ((OnUserAndExInfoAwarded) listener).onFailed();
                            }
                        }
                    } else {
                        // A null first entry is treated as a failure for either listener type.
                        if (listener instanceof OnUserInfoAwarded) {
                            ((OnUserInfoAwarded)listener).onFailed();
                        } else if (listener instanceof OnUserAndExInfoAwarded) {
                            ((OnUserAndExInfoAwarded)listener).onFailed();
                        }
                    }
                } else {
                    // A null or empty result list is also reported as onFailed.
                    if (listener instanceof OnUserInfoAwarded) {
                        ((OnUserInfoAwarded)listener).onFailed();
                    } else if (listener instanceof OnUserAndExInfoAwarded) {
                        ((OnUserAndExInfoAwarded)listener).onFailed();
                    }
                }
            }

            @Override
            public void onFailed(int i) {
                // A server error code is reduced to a plain onFailed; the code is not passed on.
                if (listener instanceof OnUserInfoAwarded) {
                    ((OnUserInfoAwarded)listener).onFailed();
                } else if (listener instanceof OnUserAndExInfoAwarded) {
                    ((OnUserAndExInfoAwarded)listener).onFailed();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                // Exceptions end the same way as server errors, with no detail given to the
                // listener.
                if (listener instanceof OnUserInfoAwarded) {
                    ((OnUserInfoAwarded)listener).onFailed();
                } else if (listener instanceof OnUserAndExInfoAwarded) {
                    ((OnUserAndExInfoAwarded)listener).onFailed();
                }
            }

        });
    }

    /**
     * Falls back to the server only on a cache miss. A cached profile whose extension does not
     * parse gets neither a callback nor a fetch.
     */
    public static void getUserAndExInfo(String account, OnUserAndExInfoAwarded onUserAndExInfoAwarded) {
        com.netease.nimlib.sdk.uinfo.model.NimUserInfo userInfo = NIMSDK.getUserService().getUserInfo(account);
        if (userInfo != null) {
            IMConvsInfoEx convsInfoEx = IMConvsInfoEx.getFromStr(userInfo.getExtension());
            if (convsInfoEx != null) {
                onUserAndExInfoAwarded.onAwarded(userInfo,convsInfoEx);
            }
        } else {
            getNetworkUserInfo(account,onUserAndExInfoAwarded);
        }
    }

    /**
     * A cached profile is delivered before this method returns. A miss is delivered later through
     * the fetch callback, including onFailed on any error.
     */
    public static void getUserInfo(String account, OnUserInfoAwarded onUserInfoAwarded) {
        com.netease.nimlib.sdk.uinfo.model.NimUserInfo userInfo = NIMSDK.getUserService().getUserInfo(account);
        if (userInfo != null) {
            onUserInfoAwarded.onAwarded(userInfo);
        } else {
            getNetworkUserInfo(account,onUserInfoAwarded);
        }
    }

}
