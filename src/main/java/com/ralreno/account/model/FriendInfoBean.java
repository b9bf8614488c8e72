/*
 * Plain data holder pairing a chat identifier with a creation time. createTime is kept as a
 * string, so no date parsing or validation happens here.
 */
package com.ralreno.account.model;

import com.bridevo.tool.tool.KeepNotProguard;

@KeepNotProguard
public class FriendInfoBean {
    private String chatIdentifier;
    private String createTime;

    public String getChatIdentifier() {
        return chatIdentifier;
    }

    public void setChatIdentifier(String chatIdentifier) {
        this.chatIdentifier = chatIdentifier;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
