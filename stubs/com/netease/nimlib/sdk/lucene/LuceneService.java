// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.lucene;

import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import java.util.List;

/** Full-text search over all sessions. */
public interface LuceneService {
    /** One record per session with matching text messages, newest first; limit -1 means no limit. */
    List<MsgIndexRecord> searchAllSessionBlock(String query, int limit);
}
