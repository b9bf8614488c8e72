// Stand-in for the Umeng push SDK (com.umeng.umsdk:push), which can't be had here: no push service.
package com.umeng.message.entity;

/** A push message: its notification title and text, and the sender's custom payload. */
public class UMessage {
    public String msg_id;
    public String title;
    public String text;
    public String custom;

    @Override
    public String toString() {
        return "UMessage{msg_id=" + msg_id + ", title=" + title + ", text=" + text + ", custom=" + custom + "}";
    }
}
