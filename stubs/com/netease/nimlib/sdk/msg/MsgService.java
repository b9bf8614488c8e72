// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import java.util.List;

/** Sending, storing and querying messages and recent contacts. */
public interface MsgService {
    /** The account of setChattingAccount when no chat is open. */
    String MSG_CHATTING_ACCOUNT_NONE = "";

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Keeps a message in the local store only; notify tells the observers about it. */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    /** Up to limit messages before (QUERY_OLD) or after (QUERY_NEW) the anchor's time; asc orders them oldest first. */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    /** Messages between the anchor's time and toTime (0: no bound), oldest first. */
    InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long toTime, QueryDirectionEnum direction, int limit);

    InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids);

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    /** The server history; persist is ignored, the history is the store. */
    InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction, boolean persist);

    RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType);

    /** Every session of the recent list, the newest first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    RecentContact createEmptyRecentContact(String contactId, SessionTypeEnum sessionType, long tag, long time, boolean saveToDB);

    void deleteRecentContact2(String contactId, SessionTypeEnum sessionType);

    void deleteChattingHistory(IMMessage message);

    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    InvocationFuture<Void> revokeMessageEx(IMMessage message, String postscript, java.util.Map<String, Object> revokeExtension);

    InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb);

    /** Text messages of one session containing the query, as records (one a message). */
    InvocationFuture<List<MsgIndexRecord>> searchSession(String query, SessionTypeEnum sessionType, String sessionId);

    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);

    /** The chat on screen: its messages count as read. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    /** The parser that turns custom message JSON into attachments (custom messages read back through it). */
    void registerCustomAttachmentParser(com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser parser);
}
