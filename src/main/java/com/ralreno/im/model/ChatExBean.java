/*
 * Wraps one row of a conversation list. Shared parts are the NIM SDK RecentContact, a pinned flag
 * and the IMConvsInfoEx extra info. A system-message detail serves system rows, and itemType marks
 * which kind of row this is. The deprecated name, icon, userlevel and notRemind fields only store
 * what callers set; nothing here derives them from the other fields.
 */
package com.ralreno.im.model;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.Serializable;
import java.util.List;

public class ChatExBean implements Serializable {
    /**
     * Values for itemType. The setter does not check that itemType is one of them, and nothing
     * here links TYPE_SYS to systemMessage being set.
     */
    public static final int TYPE_SYS = 1001;
    public static final int TYPE_CHAT = 1002;

    //0 公共部分
    private RecentContact nimConvs;

    /**
     * A pin flag kept on the row itself. It is separate from the pinned-session list in
     * IMConvsInfoEx unless a caller copies one into the other.
     */
    private boolean top;

    /**
     * The conversation's extra info; it is null until set.
     */
    private IMConvsInfoEx infoEx;

    //1-1 系统消息部分
    private MessageBean.DetailsBean systemMessage;

    //1-1 自定义聊天内容
    //user
    @Deprecated
    private String userlevel;

    //group情况
    @Deprecated
    private boolean notRemind;
    @Deprecated
    private String name;
    @Deprecated
    private List<String> icon;
    /**
     * Defaults to TYPE_CHAT, so a row counts as a system row only after setItemType(TYPE_SYS).
     */
    private int itemType = TYPE_CHAT;

    public List<String> getIcon() {
        return icon;
    }

    public IMConvsInfoEx getInfoEx() {
        return infoEx;
    }

    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public RecentContact getNimConvs() {
        return nimConvs;
    }

    public MessageBean.DetailsBean getSystemMessage() {
        return systemMessage;
    }

    public String getUserlevel() {
        return userlevel;
    }

    public boolean isNotRemind() {
        return notRemind;
    }

    public boolean isTop() {
        return top;
    }

    public void setIcon(List<String> icon) {
        this.icon = icon;
    }

    public void setInfoEx(IMConvsInfoEx infoEx) {
        this.infoEx = infoEx;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNimConvs(RecentContact nimConvs) {
        this.nimConvs = nimConvs;
    }

    public void setNotRemind(boolean notRemind) {
        this.notRemind = notRemind;
    }

    public void setSystemMessage(MessageBean.DetailsBean systemMessage) {
        this.systemMessage = systemMessage;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setUserlevel(String userlevel) {
        this.userlevel = userlevel;
    }
}
