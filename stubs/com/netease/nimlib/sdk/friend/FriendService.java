// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.model.Friend;

import java.util.List;
import java.util.Map;

/** Friends and the blacklist of the logged-in account. */
public interface FriendService {
    List<Friend> getFriends();

    Friend getFriendByAccount(String account);

    boolean isMyFriend(String account);

    boolean isInBlackList(String account);

    InvocationFuture<Void> addToBlackList(String account);

    InvocationFuture<Void> removeFromBlackList(String account);

    InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields);
}
