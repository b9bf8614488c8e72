/*
 * Updates a friend's alias on the server through FriendService and reports the outcome to the
 * caller's callback.
 */
package com.ralreno.im.model.nim.userinfo;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.model.Friend;

import java.util.HashMap;
import java.util.Map;

public class NIMUserNameSetter {

    /**
     * The account must be in the local friend list, because the looked-up Friend's extension is
     * read directly.
     */
    public static void setUserAlias(String account, String name, RequestCallback<Void> requestCallback) {
        Friend friend = NIMSDK.getFriendService().getFriendByAccount(account);

        Map<FriendFieldEnum, Object> map = new HashMap<>();
        map.put(FriendFieldEnum.ALIAS, name);
        // The existing extension is sent along with the new alias when the friend has one.
        if (friend.getExtension() != null) {
            map.put(FriendFieldEnum.EXTENSION, friend.getExtension());
        }

        NIMClient.getService(FriendService.class).updateFriendFields(account,map)
                .setCallback(requestCallback);
    }

}
