// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.uinfo.model;

/** An IM account's profile. */
public interface NimUserInfo extends UserInfo {
    String getAccount();

    String getName();

    String getAvatar();

    /** The free JSON text the app keeps in the profile. */
    String getExtension();
}
