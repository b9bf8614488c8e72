package com.ralreno.im.utils.chat;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.ui.view.chat.messagelist.itemdetaillayout.TIMImageDetailLayout;

import java.util.List;

/**
 * Opens the image messages full screen (TIMImageDetailLayout in a full-screen dialog); a tap on
 * an image closes it. Plain dp conversions are in cn.talririx.library.tool.tool.DensityUtils.
 */
public class DensityUtils {

    public static void openImageDetail(Activity activity, List<IMMessage> messages, int position) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TIMImageDetailLayout layout = new TIMImageDetailLayout(activity);
        layout.setImages(activity, messages, position);
        layout.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }
}
