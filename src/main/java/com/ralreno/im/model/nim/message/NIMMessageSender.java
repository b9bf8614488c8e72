/*
 * Sends chat messages for one session through the NIM message service and reports progress as
 * NIMMessageEvent posts on EventBus so the chat view can refresh. Every public send builds an
 * IMMessage with MessageBuilder and funnels into the private sendMessage(resend, msg, cb), which
 * adds a workId remote extension when workid is set. Batches of images are registered in
 * NIMSendingMessages so they show as pending. They are then sent one after another, each waiting
 * for the previous result.
 */
package com.ralreno.im.model.nim.message;

import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralreno.im.model.nim.event.NIMMessageEvent;
import com.ralreno.im.model.nim.tipmessage.TipMessageCreater;
import com.ralreno.im.utils.chat.UniqueIdGenerator;

import com.bridevo.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NIMMessageSender {

    /**
     * Session id and type used by most builders; workid is only set by the three-argument
     * constructor.
     */
    private String id;
    private SessionTypeEnum type;
    private String workid;
    public NIMMessageSender(String id, SessionTypeEnum type) {
        this.type = type;
        this.id = id;
    }

    public static final int CODE_SEND_FAILED_NOT_FRIEND = 403;  // 不是好友
    /**
     * Compared against the failure code in sendMessage, which handles it specially.
     */
    public static final int CODE_SEND_FAILED_BLACK = 7101;  // 对方拒收

    public void sendTextMessage(String content) {
        sendMessage(MessageBuilder.createTextMessage(id, type, content));
    }

    /**
     * When workid is set, sendMessage sets a new remote extension map holding only workId, which
     * takes the place of ext.
     */
    public void sendTextMessage(String content, Map ext) {
        IMMessage msg = MessageBuilder.createTextMessage(id, type, content);
        msg.setRemoteExtension(ext);
        sendMessage(msg);
    }

    public NIMMessageSender(String id, SessionTypeEnum type, String workid) {
        this.type = type;
        this.id = id;
        this.workid = workid;
    }

    public void sendIdCarMessage(IMMessage message) {
        sendMessage(message);
    }

    public void sendImageMessage(String path) {
        sendMessage(MessageBuilder.createImageMessage(id, type, new File(path)));
    }

    public NIMMessageSender(RecentContact contact) {
        this.type = contact.getSessionType();
        this.id = contact.getContactId();
    }

    /**
     * Uses the sessionId and sessionType arguments rather than this sender's session. address and
     * fileName are joined with an underscore, for example "Dock 5" and "map.png" give "Dock
     * 5_map.png". address must be non-null.
     */
    public void sendLocationMessage(String sessionId, SessionTypeEnum sessionType, double latitude, double longitude,
                                    String address, String fileName) {
        String description = address.concat("_").concat(fileName);
        sendMessage(MessageBuilder.createLocationMessage(sessionId, sessionType, latitude, longitude, description));
    }

    /**
     * A missing file returns without sending or posting any event. duration is in seconds and is
     * sent in milliseconds, for example 3 becomes 3000.
     */
    public void sendVoiceMessage(String path, int duration) {
        if (!new File(path).exists()) {
            return;
        }
        sendMessage(MessageBuilder.createAudioMessage(id, type, new File(path), duration * 1000));
    }

    /**
     * All images in the batch share one messageTime. messagePosition is the index in paths, so the
     * batch keeps its order. messageSendingId is the current millis followed by a
     * UniqueIdGenerator value.
     */
    public void sendMessages(List<String> paths) {
        List<IMMessage> messages=new ArrayList<>();
        long time=System.currentTimeMillis();
        for (int i=0;i<paths.size();i++){
            IMMessage message=MessageBuilder.createImageMessage(id, type, new File(paths.get(i)));
            Map<String,Object> map=new HashMap<>();
            String messageSendingId=String.valueOf(System.currentTimeMillis())+UniqueIdGenerator.nextUniqueId();
            map.put("messageSendingId",messageSendingId);
            map.put("messagePosition",i);
            map.put("messageTime",time);
            message.setLocalExtension(map);
            // Caching before sending lets NIMMessagesGetter merge these as pending messages until
            // they come back from a history query.
            NIMSendingMessages.getInstance().addMessageCache(messageSendingId,message);
            messages.add(message);
        }
        // Posted before any send starts, so the view reloads and shows the pending images first.
        EventBus.getDefault().post(new NIMMessageEvent("com.ralreno.chat.message.send",id));
        sendMessageOneByOne(messages);
    }

    /**
     * Sends the head of the list and, in the callback, removes it and recurses. With three images,
     * image 0 is sent, its result removes it, then image 1 is sent, and so on. The list is
     * mutated. The callback's onSuccess runs on success, failure and exception alike, so one
     * failed image does not stop the rest.
     */
    private void sendMessageOneByOne(List<IMMessage> messages) {
        if (messages.size()>0){
            IMMessage message=messages.get(0);
            sendMessage(false, message, new XTBaseBribery() {
                @Override
                public void onSuccess(Object data) {
                    messages.remove(message);
                    sendMessageOneByOne(messages);
                }
            });
        }
    }

    private void sendMessage(IMMessage message) {
        sendMessage(false, message, null);
    }

    /**
     * The true flag tells the SDK's sendMessage this is a resend of an existing message.
     */
    public void resendMessage(IMMessage message) {
        sendMessage(true, message, null);
    }

    /**
     * With a callback (batch items), each outcome sets the message status and posts a get.one
     * event carrying the message itself. Without one, each outcome posts a send event carrying the
     * session id.
     */
    private void sendMessage(boolean resend, IMMessage msg, XTBaseBribery cb) {
        if (StringUtils.isNotEmpty(workid)) {
            Map<String, Object> map = new HashMap<>();
            map.put("workId", workid);
            msg.setRemoteExtension(map);
        }
        NIMSDK.getMsgService().sendMessage(msg, resend).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (cb != null) {
                    Logger2.log("sendMessage", "one ");
                    msg.setStatus(MsgStatusEnum.success);
                    EventBus.getDefault().post(new NIMMessageEvent("com.ralreno.chat.message.get.one", msg));
                } else {
                    Logger2.log("sendMessage", "all ");
                    EventBus.getDefault().post(new NIMMessageEvent("com.ralreno.chat.message.send", id));
                    if (msg.getMsgType() == MsgTypeEnum.audio || msg.getMsgType() == MsgTypeEnum.image) {
                    }
                }
                if (cb != null) {
                    cb.onSuccess(null);
                }
            }

            @Override
            public void onFailed(int code) {
                if (cb != null) {
                    msg.setStatus(MsgStatusEnum.fail);
                    EventBus.getDefault().post(new NIMMessageEvent("com.ralreno.chat.message.get.one", msg));
                } else {
                    EventBus.getDefault().post(new NIMMessageEvent("com.ralreno.chat.message.send", id));
                }
                Logger2.log("sendMessage", "onFailed " + code);
                // When the recipient refuses the message, the message is deleted from history and
                // saved locally again marked as success. A tip message is then added to the
                // session, so the message appears sent alongside a notice.
                if (code == CODE_SEND_FAILED_BLACK) {
                    NIMClient.getService(MsgService.class).deleteChattingHistory(msg);
                    msg.setStatus(MsgStatusEnum.success);
                    NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
                    TipMessageCreater.createTipMessage("消息已发送，但对方拒收", id, type);
                }
                if (cb != null) {
                    cb.onSuccess(null);
                }
            }

            @Override
            public void onException(Throwable e) {
                Logger2.log("sendMessage", "onException " + e.getMessage());
                if (cb != null) {
                    msg.setStatus(MsgStatusEnum.fail);
                    EventBus.getDefault().post(new NIMMessageEvent("com.ralreno.chat.message.get.one", msg));
                } else {
                    EventBus.getDefault().post(new NIMMessageEvent("com.ralreno.chat.message.send", id));
                }
                if (cb != null) {
                    cb.onSuccess(null);
                }
            }
        });
        // Runs right after the request is issued, not in a callback. A single send therefore
        // triggers a refresh at once and another when the result arrives.
        if (cb == null) {
            Logger2.log("sendMessage", "onSuccess ");
            EventBus.getDefault().post(new NIMMessageEvent("com.ralreno.chat.message.send", id));
        }
    }

}
