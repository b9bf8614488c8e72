// Stand-in for the IM module (com.ralreno.im: chat, contacts, emoji), which is not in the build this
// round because the NetEase IM SDK it stands on can't be had: only the members the trade screens
// call. It answers as the module does when the IM service can't be reached. Delete it when the IM
// module joins the build.
package com.ralreno.im.utils.chat;

import android.app.Activity;
import android.widget.ImageView;

import cn.talririx.library.common.base.GlideUtils;

public class ChatUtils {

    /** Loads a drawable resource into the view, unless the activity is going away. */
    public static void loadBitmapResourceImage(Activity activity, int imgRes, ImageView imageView) {
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            GlideUtils.with(activity).load(imgRes).into(imageView);
        }
    }
}
