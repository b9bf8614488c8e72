package com.ralreno.ecar.module.message;

import android.app.Activity;
import android.content.Context;

import app.route.RouteNavigator;

import com.ralreno.im.model.MessageBean;

/**
 * Opens the screen a system message's app path names. The path is matched by the MessageConstants
 * markers it contains.
 */
public class SystemMessageRouter {

    /**
     * New followers open their list. Certification, bid, seller and buyer messages open the main
     * screen, whose personal centre holds those entries. Any other path opens the message itself
     * when there is one and the context is an activity, else the system-message list.
     */
    public static void handleSystemMessageUrl(Context context, String appPath, MessageBean.MessageBody body) {
        String path = appPath == null ? "" : appPath;
        if (path.contains(MessageConstants.FOCUS)) {
            RouteNavigator.navigateTo("/app_ecar/main_new_focus");
        } else if (path.contains(MessageConstants.CARSOURCE_CERTIFY)
                || path.contains(MessageConstants.CARSOURCE_BID)
                || path.contains(MessageConstants.CARSOURCE_SELLER)
                || path.contains(MessageConstants.CARSOURCE_BUYER)) {
            RouteNavigator.openMainActivity();
        } else if (body != null && context instanceof Activity) {
            MessageDetailActivity.start(context, body);
        } else {
            SystemMessageListActivity.startWithType(context, "消息", "");
        }
    }
}
