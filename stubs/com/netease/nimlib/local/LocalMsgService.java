// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: the message
// services of the in-process IM service (LocalIm).
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.lucene.LuceneService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class LocalMsgService implements MsgService, MsgServiceObserve, LuceneService {
    static MsgAttachmentParser parser;

    private final LocalIm im;

    LocalMsgService(LocalIm im) {
        this.im = im;
    }

    /**
     * Unlike the SDK, which sends the message through the server to its receiver, this only stamps
     * the message, stores it locally and tells the local observers; no other account gets it
     * unless LocalIm.receive is called for that account's side.
     */
    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        LocalIm.Message m = (LocalIm.Message) message;
        int code = ResponseCode.RES_SUCCESS;
        synchronized (im) {
            if (im.status != StatusCode.LOGINED) {
                code = ResponseCode.RES_ETIMEOUT;
            } else if (m.sessionType == SessionTypeEnum.Team && !im.isMember(m.sessionId, im.account)) {
                code = ResponseCode.RES_FORBIDDEN;
            }
            m.fromAccount = im.account;
            LocalIm.User me = im.account == null ? null : im.users.get(im.account);
            m.fromNick = me != null ? me.name : null;
            m.direct = MsgDirectionEnum.Out;
            if (code == ResponseCode.RES_SUCCESS) {
                // the server's time stamp
                m.time = im.nextTime();
                m.status = MsgStatusEnum.success;
                if (m.attachment != null) {
                    m.attachStatus = AttachStatusEnum.transferred;
                }
            } else {
                m.status = MsgStatusEnum.fail;
            }
            im.store(m, false);
        }
        im.msgStatus.notify(im, m);
        if (m.sessionType == SessionTypeEnum.P2P && m.sessionId != null && m.sessionId.equals(im.account)
                && code == ResponseCode.RES_SUCCESS) {
            // a message to oneself also arrives
            List<IMMessage> list = new ArrayList<>();
            list.add(m);
            im.receive.notify(im, list);
        }
        return code == ResponseCode.RES_SUCCESS ? im.<Void>success(null) : im.<Void>failed(code);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        LocalIm.Message m = (LocalIm.Message) message;
        im.store(m, false);
        if (notify) {
            List<IMMessage> list = new ArrayList<>();
            list.add(m);
            im.receive.notify(im, list);
        }
        return im.success(null);
    }

    /** Messages of the anchor's session on one side of its time, the anchor itself left out, oldest first. */
    private List<IMMessage> around(IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit) {
        List<IMMessage> found = new ArrayList<>();
        synchronized (im) {
            List<IMMessage> list = im.sessions.get(LocalIm.key(anchor.getSessionType(), anchor.getSessionId()));
            if (list == null) {
                return found;
            }
            long t = anchor.getTime();
            for (IMMessage m : list) {
                if (m.getUuid().equals(anchor.getUuid())) {
                    continue;
                }
                boolean old = direction == QueryDirectionEnum.QUERY_OLD;
                boolean side = old ? m.getTime() <= t : m.getTime() >= t;
                boolean bound = toTime <= 0 || (old ? m.getTime() >= toTime : m.getTime() <= toTime);
                if (side && bound) {
                    found.add(m);
                }
            }
            if (limit > 0 && found.size() > limit) {
                found = direction == QueryDirectionEnum.QUERY_OLD
                        ? new ArrayList<>(found.subList(found.size() - limit, found.size()))
                        : new ArrayList<>(found.subList(0, limit));
            }
        }
        return found;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> found = around(anchor, 0, direction, limit);
        if (!asc) {
            Collections.reverse(found);
        }
        return im.success(found);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit) {
        return im.success(around(anchor, toTime, direction, limit));
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist) {
        // the server history, newest first when going back in time
        List<IMMessage> found = around(anchor, toTime, direction, limit);
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            Collections.reverse(found);
        }
        return im.success(found);
    }

    @Override
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        synchronized (im) {
            for (String uuid : uuids) {
                IMMessage m = im.byUuid.get(uuid);
                if (m != null) {
                    found.add(m);
                }
            }
        }
        return found;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        return im.success(queryMessageListByUuidBlock(uuids));
    }

    @Override
    public RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
        synchronized (im) {
            return im.recents.get(LocalIm.key(sessionType, contactId));
        }
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list;
        synchronized (im) {
            list = new ArrayList<RecentContact>(im.recents.values());
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return im.success(list);
    }

    @Override
    public RecentContact createEmptyRecentContact(String contactId, SessionTypeEnum sessionType, long tag, long time, boolean saveToDB) {
        synchronized (im) {
            String key = LocalIm.key(sessionType, contactId);
            LocalIm.Recent recent = im.recents.get(key);
            if (recent == null) {
                recent = new LocalIm.Recent(contactId, sessionType, time);
                if (saveToDB) {
                    im.recents.put(key, recent);
                }
            }
            return recent;
        }
    }

    @Override
    public void deleteRecentContact2(String contactId, SessionTypeEnum sessionType) {
        synchronized (im) {
            im.recents.remove(LocalIm.key(sessionType, contactId));
        }
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        im.remove(message);
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        synchronized (im) {
            List<IMMessage> list = im.sessions.remove(LocalIm.key(sessionType, account));
            if (list != null) {
                for (IMMessage m : list) {
                    im.byUuid.remove(m.getUuid());
                }
            }
        }
    }

    @Override
    public InvocationFuture<Void> revokeMessageEx(IMMessage message, String postscript, Map<String, Object> revokeExtension) {
        if (im.status != StatusCode.LOGINED) {
            return im.failed(ResponseCode.RES_ETIMEOUT);
        }
        if (message.getDirect() != MsgDirectionEnum.Out || message.getStatus() != MsgStatusEnum.success) {
            return im.failed(ResponseCode.RES_FORBIDDEN);
        }
        im.remove(message);
        return im.success(null);
    }

    @Override
    public InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        // the attachment files are on this device already
        ((LocalIm.Message) message).setAttachStatus(message.getAttachment() != null ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
        im.msgStatus.notify(im, message);
        return im.success(null);
    }

    private static boolean matches(IMMessage m, String query) {
        return m.getMsgType() == MsgTypeEnum.text && m.getContent() != null && query != null
                && m.getContent().toLowerCase().contains(query.toLowerCase());
    }

    @Override
    public InvocationFuture<List<MsgIndexRecord>> searchSession(String query, SessionTypeEnum sessionType, String sessionId) {
        List<MsgIndexRecord> records = new ArrayList<>();
        synchronized (im) {
            List<IMMessage> list = im.sessions.get(LocalIm.key(sessionType, sessionId));
            if (list != null) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (matches(list.get(i), query)) {
                        records.add(new MsgIndexRecord(query, list.get(i), 1));
                    }
                }
            }
        }
        return im.success(records);
    }

    @Override
    public List<MsgIndexRecord> searchAllSessionBlock(String query, int limit) {
        List<MsgIndexRecord> records = new ArrayList<>();
        synchronized (im) {
            for (List<IMMessage> list : im.sessions.values()) {
                IMMessage newest = null;
                int count = 0;
                for (IMMessage m : list) {
                    if (matches(m, query)) {
                        newest = m;
                        count++;
                    }
                }
                if (newest != null) {
                    records.add(new MsgIndexRecord(query, newest, count));
                }
            }
        }
        Collections.sort(records, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return limit > 0 && records.size() > limit ? new ArrayList<>(records.subList(0, limit)) : records;
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        if (im.status != StatusCode.LOGINED) {
            return im.failed(ResponseCode.RES_ETIMEOUT);
        }
        notification.setFromAccount(im.account);
        notification.setTime(im.nextTime());
        if (notification.getSessionType() == SessionTypeEnum.P2P && im.account.equals(notification.getSessionId())) {
            im.customNotification.notify(im, notification);
        }
        return im.success(null);
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        synchronized (im) {
            if (account == null || MSG_CHATTING_ACCOUNT_NONE.equals(account) || sessionType == SessionTypeEnum.None) {
                im.chattingKey = null;
                return;
            }
            im.chattingKey = LocalIm.key(sessionType, account);
            LocalIm.Recent recent = im.recents.get(im.chattingKey);
            if (recent != null) {
                recent.unread = 0;
                im.recentChange.notify(im, java.util.Collections.<RecentContact>singletonList(recent));
            }
        }
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser attachmentParser) {
        parser = attachmentParser;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        im.receive.register(observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        im.msgStatus.register(observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        im.revoke.register(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        im.recentChange.register(observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        im.customNotification.register(observer, register);
    }
}
