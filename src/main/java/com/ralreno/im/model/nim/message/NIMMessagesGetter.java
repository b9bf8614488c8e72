/*
 * Loads a session's history in pages of 15 through the NIM message service and keeps the loaded
 * window in curMsg. Pending outgoing messages from NIMSendingMessages are merged in.
 * Custom-service sessions also merge local messages fetched by ImChatManager. Results go out as
 * "com.ralreno.chat.message.get" events carrying the whole window. getMessages(isSend, preUuid)
 * replaces the window. getNewMessages and getOlderMessages extend it using the times of its last
 * and first messages. For custom service, the constructor starts the local fetch, and getMessages
 * returns early until that fetch ends.
 */
package com.ralreno.im.model.nim.message;

import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.ralreno.im.imui.ImChatManager;
import com.ralreno.im.model.nim.event.NIMMessageEvent;
import com.ralreno.im.ui.view.chat.messagelist.MessageTimeComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NIMMessagesGetter {
    private String sessonId;
    private SessionTypeEnum type;
    private List<IMMessage> localmsgs = new ArrayList<>();
    private List<IMMessage> curMsg = new ArrayList<>();
    private boolean isCustomService;
    /**
     * Set on fetch success or failure, so a failed local fetch still lets loading proceed.
     */
    private boolean initCustomServiceHistory = false;
    /**
     * 是否正在加载新消息
     */
    private boolean isGettingNew = true;
    /**
     * 是否正在加载旧消息
     */
    private boolean isGettingOld = true;
    private int pageSize = 15;

    public NIMMessagesGetter(String sessonId, SessionTypeEnum type, boolean isCustomService) {
        this.type = type;
        this.sessonId = sessonId;
        this.isCustomService = isCustomService;
        if (isCustomService) {
            initLocalHistory();
        }
    }

    /**
     * Query anchor for a custom-service session that has no local messages.
     */
    long firstMsgTime=0l;
    /**
     * On success, the fetched list is cast to IMMessage and stored, and the first page is loaded
     * with isSend true.
     */
    private void initLocalHistory() {
        ImChatManager.fetchRecentMessages(new XTBaseBribery() {

            @Override
            public void onFailure(Object data) {
                super.onFailure(data);
                initCustomServiceHistory = true;
            }

            @Override
            public void onSuccess(Object data) {
                initCustomServiceHistory = true;
                localmsgs = (List<IMMessage>) data;
                getMessages(true);
            }
        });
    }

    public void getMessages(boolean isSend) {
        getMessages(isSend, "");
    }

    /**
     * Does nothing on an empty window. The newest message time plus one is the anchor, for example
     * 1000 becomes 1001, so that message is not returned again.
     */
    public void getNewMessages() {
        if (curMsg != null && curMsg.size() > 0) {
            isGettingNew = true;
            getMessages(true, curMsg.get(curMsg.size() - 1).getTime() + 1);
        }
    }

    /**
     * Anchors one millisecond before the oldest loaded message and queries older, so the oldest is
     * not repeated.
     */
    public void getOlderMessages() {
        if (curMsg != null && curMsg.size() > 0) {
            isGettingOld = true;
            getMessages(false, curMsg.get(0).getTime() - 1);
        }
    }

    /**
     * Builds a fresh window and posts it with the isSend flag.
     */
    public void getMessages(boolean isSend, String preUuid) {
        if (isCustomService && !initCustomServiceHistory) {//等待本地历史消息获取完毕
            return;
        }
        // Defaults to 50 seconds ahead of the device clock, so an older-direction query from here
        // includes messages stamped slightly in the future.
        long starttime = System.currentTimeMillis() + 50 * 1000;
        if (StringUtils.isNotEmpty(preUuid)) {
            List<IMMessage> lastmsgs = NIMSDK.getMsgService().queryMessageListByUuidBlock(Arrays.asList(preUuid));
            if (lastmsgs != null && lastmsgs.size() > 0) {
                // Anchoring one past the preUuid message makes that message part of the older
                // page.
                starttime = lastmsgs.get(0).getTime() + 1;
            }
        }
        // Custom service ignores the anchors above and queries newer messages after the last local
        // one.
        if (isCustomService) {
            if (localmsgs.size() > 0) {
                starttime = localmsgs.get(localmsgs.size() - 1).getTime() + 1;
            } else {
                starttime=firstMsgTime;
            }
        }
        NIMSDK.getMsgService().queryMessageListEx(MessageBuilder.createEmptyMessage(sessonId, type, starttime),
                isCustomService ? QueryDirectionEnum.QUERY_NEW : QueryDirectionEnum.QUERY_OLD, pageSize, true).setCallback(
                new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> param) {
                        if (isCustomService) {
                            // Local messages go in front of the server page.
                            param.addAll(0, localmsgs);
                        }
                        // A returned message carrying a messageSendingId has been stored, so it no
                        // longer needs to be shown as pending.
                        for (IMMessage message : param) { //把发成功的消息从发送列表里剔除
                            if (message.getLocalExtension() != null) {
                                String messageSendingId = (String) message.getLocalExtension().get("messageSendingId");
                                if (NIMSendingMessages.getInstance().sendingMessageMap.keySet().contains(messageSendingId)) {
                                    NIMSendingMessages.getInstance().removeMessageCache(messageSendingId);
                                }
                            }
                        }
                        // Pending messages still in the cache for this session are appended so
                        // unfinished sends stay visible.
                        for (IMMessage msg : NIMSendingMessages.getInstance().sendingMessageMap.values()) { //添加发送中的消息
                            if (msg.getSessionId().equals(sessonId)) {
                                param.add(msg);
                            }
                        }
                        curMsg = param;
                        MessageTimeComparator msgcam = new MessageTimeComparator();
                        Collections.sort(curMsg, msgcam);
                        NIMMessageEvent messageEvent = new NIMMessageEvent("com.ralreno.chat.message.get", sessonId);
                        messageEvent.setSend(isSend);
                        messageEvent.setMessages(curMsg);
                        EventBus.getDefault().post(messageEvent);
                        isGettingNew = false;
                        isGettingOld = false;
                        // After loading around preUuid, the newer messages are fetched at once so
                        // the window runs up to the latest.
                        if (StringUtils.isNotEmpty(preUuid)) {
                            getNewMessages();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        isGettingNew = false;
                        isGettingOld = false;
                    }

                    @Override
                    public void onException(Throwable exception) {
                        isGettingNew = false;
                        isGettingOld = false;
                    }
                });
    }

    /**
     * Extends the window instead of replacing it. from and to mark the added range, for example a
     * 15-message window plus 5 newer gives from 15 to 20. An older page of 5 gives from 0 to 5.
     */
    public void getMessages(final boolean getNew, long starttime) {
        NIMSDK.getMsgService().queryMessageListEx(MessageBuilder.createEmptyMessage(sessonId, type, starttime),
                getNew ? QueryDirectionEnum.QUERY_NEW : QueryDirectionEnum.QUERY_OLD, pageSize, true).setCallback(
                new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> param) {
                        // Local messages are merged only when the window is still empty, so they
                        // are not added twice.
                        if (isCustomService && curMsg.isEmpty()) {
                            param.addAll(0, localmsgs);
                        }
                        for (IMMessage message : param) { //把发成功的消息从发送列表里剔除
                            if (message.getLocalExtension() != null) {
                                String messageSendingId = (String) message.getLocalExtension().get("messageSendingId");
                                if (NIMSendingMessages.getInstance().sendingMessageMap.keySet().contains(messageSendingId)) {
                                    NIMSendingMessages.getInstance().removeMessageCache(messageSendingId);
                                }

                            }
                        }
                        for (IMMessage msg : NIMSendingMessages.getInstance().sendingMessageMap.values()) { //添加发送中的消息
                            // Pending messages are added only when loading newer and only if not
                            // already in the window.
                            if (getNew && msg.getSessionId().equals(sessonId) && !curMsg.contains(msg)) {
                                param.add(msg);
                            }
                        }
                        Collections.sort(param, new MessageTimeComparator());
                        if (getNew) {
                            curMsg.addAll(param);
                        } else {
                            curMsg.addAll(0, param);
                        }
                        NIMMessageEvent messageEvent = new NIMMessageEvent("com.ralreno.chat.message.get", sessonId);
                        messageEvent.setFrom(getNew ? curMsg.size() - param.size() : 0);
                        messageEvent.setTo(getNew ? curMsg.size() : param.size());
                        messageEvent.setSend(false);
                        messageEvent.setMessages(curMsg);
                        EventBus.getDefault().post(messageEvent);
                        if (getNew) {
                            isGettingNew = false;
                        } else {
                            isGettingOld = false;
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (getNew) {
                            isGettingNew = false;
                        } else {
                            isGettingOld = false;
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (getNew) {
                            isGettingNew = false;
                        } else {
                            isGettingOld = false;
                        }
                    }
                });
    }
}
