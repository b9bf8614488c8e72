/*
 * Event carrying a mutable tag string; the two constants are tag values announcing new system
 * messages.
 */
package com.ralreno.ecar.module.message;

import com.ralreno.app_login.messageevent.BaseEvent;

public class SystemMessageEvent extends BaseEvent {

    /**
     * 收到系统消息.
     */
    public static final String EV_SYSTEM_MESSAGE_NEW = "_ev_system_message_new";

    public static final String EV_SYSTEM_MESSAGE_NEW_ATT = "_ev_system_message_new_att";

    /**
     * Set by the constructor and replaceable later through setTag.
     */
    private String tag;

    public SystemMessageEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
