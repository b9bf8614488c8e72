/*
 * Shows the detail screen for a collected audio message. onCreateView inflates the audio detail
 * layout and keeps it in rootView. bindCollectedMessage reads the collected message from its
 * arguments and asks ImChatManager for the full chat message, matched by its collect id, session,
 * type and publish time.
 */
package com.ralreno.im.imui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.talririx.library.tool.tool.XTBaseBribery;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.R;
import com.ralreno.im.model.ImCollectMessageBean;

public class AudioMsgDetailFragment extends MsgDetailFragment {
    private View rootView;
    @Override
    void bindCollectedMessage(Bundle args) {
        // The arguments must hold an ImCollectMessageBean.Message under the key "data". A missing
        // key yields null and the lookup is skipped.
        ImCollectMessageBean.Message message = (ImCollectMessageBean.Message)args.getSerializable("data");

        if(message != null){
            ImChatManager.queryMessageByUuid(message.getCollectMsgId(), message.getSessionId(),
                    message.getMessageType(), message.getPublishTime(), new XTBaseBribery() {
                        @Override
                        public void onSuccess(Object data) {
                            // The looked-up result arrives as a plain Object and is cast to
                            // IMMessage.
                            IMMessage newData = (IMMessage)data;
                        }
                    });

        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the container's layout params are not applied.
        // It is stored so that later callbacks can reach its views.
        rootView = inflater.inflate(R.layout.layout_im_msg_audio_detail, null);
        return rootView;
    }
}
