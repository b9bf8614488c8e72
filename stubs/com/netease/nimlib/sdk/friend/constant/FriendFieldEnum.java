// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.friend.constant;

/** The friend fields updateFriendFields can change. */
public enum FriendFieldEnum {
    ALIAS,
    EXTENSION
}
