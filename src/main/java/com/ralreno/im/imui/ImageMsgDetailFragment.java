/*
 * Shows a collected image message. onCreateView inflates the image detail layout into rootView.
 * bindCollectedMessage looks up the full chat message by the collected message's ids, and the
 * callback loads that message's image attachment URL into the content ImageView through
 * GlideUtils. The callback reads rootView, so the view must already be created when the lookup
 * answers.
 */
package com.ralreno.im.imui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.R;
import com.ralreno.im.model.ImCollectMessageBean;

public class ImageMsgDetailFragment extends MsgDetailFragment {

    private View rootView;
    @Override
    void bindCollectedMessage(Bundle args) {
        // Needs an ImCollectMessageBean.Message under "data"; with nothing there, no lookup is
        // made.
        ImCollectMessageBean.Message message = (ImCollectMessageBean.Message)args.getSerializable("data");

        if(message != null){
            ImChatManager.queryMessageByUuid(message.getCollectMsgId(), message.getSessionId(),
                    message.getMessageType(), message.getPublishTime(), new XTBaseBribery() {
                        @Override
                        public void onSuccess(Object data) {
                            // The attachment is cast to ImageAttachment, so a message with another
                            // attachment type throws ClassCastException here.
                            IMMessage newData = (IMMessage)data;
                            GlideUtils.with(getActivity())
                                    .load(((ImageAttachment)newData.getAttachment()).getUrl())
                                    .into(((ImageView)(rootView.findViewById(R.id.content))));
                        }
            });

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and kept so the lookup callback can find the content view.
        rootView = inflater.inflate(R.layout.layout_im_msg_image_detail, null);
        return rootView;
    }
}
