// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.search.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

/** A search hit: one session, how many of its messages match, and the newest matching message. */
public class MsgIndexRecord implements Serializable {
    private final String query;
    private final IMMessage message;
    private final int count;

    public MsgIndexRecord(String query, IMMessage message, int count) {
        this.query = query;
        this.message = message;
        this.count = count;
    }

    public String getQuery() {
        return query;
    }

    public IMMessage getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }

    public String getSessionId() {
        return message.getSessionId();
    }

    public long getTime() {
        return message.getTime();
    }
}
