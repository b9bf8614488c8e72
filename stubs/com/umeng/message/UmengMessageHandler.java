// Stand-in for the Umeng push SDK (com.umeng.umsdk:push), which can't be had here: no push service.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Builds the notification shown for an arriving message; null leaves the default one. */
public class UmengMessageHandler {
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
