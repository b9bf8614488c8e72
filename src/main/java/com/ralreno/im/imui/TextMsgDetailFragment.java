/*
 * Shows a collected text message. onCreateView inflates the text detail layout into rootView.
 * bindCollectedMessage looks up the full chat message by the collected message's collect id,
 * session, type and publish time. The callback writes that message's content into the content
 * TextView, which relies on the view existing before the lookup answers.
 */
package com.ralreno.im.imui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.talririx.library.tool.tool.XTBaseBribery;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.R;
import com.ralreno.im.model.ImCollectMessageBean;

public class TextMsgDetailFragment extends MsgDetailFragment {
    private View rootView;
    @Override
    void bindCollectedMessage(Bundle args) {
        // The arguments must carry the collected message under "data"; a null value skips the
        // lookup.
        ImCollectMessageBean.Message message = (ImCollectMessageBean.Message)args.getSerializable("data");

        if(message != null){
            ImChatManager.queryMessageByUuid(message.getCollectMsgId(), message.getSessionId(),
                    message.getMessageType(), message.getPublishTime(), new XTBaseBribery() {
                        @Override
                        public void onSuccess(Object data) {
                            // The result is cast from Object to IMMessage, and its content text is
                            // shown as is.
                            IMMessage newData = (IMMessage)data;
                            ((TextView)(rootView.findViewById(R.id.content))).setText(newData.getContent());
                        }
                    });

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and stored so the callback can reach R.id.content.
        rootView = inflater.inflate(R.layout.layout_im_msg_text_detail, null);
        return rootView;
    }
}
