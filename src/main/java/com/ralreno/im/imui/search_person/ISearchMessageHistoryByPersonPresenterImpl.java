/*
 * Searches the one-to-one chat history with a single account for a keyword through the NIM SDK
 * message service, then hands the matches to the attached view. An empty keyword makes no SDK call
 * and shows an empty list straight away. When the asynchronous callback returns records, only text
 * and custom messages are kept, sorted newest first with MessageTimeComparator, and passed to
 * showResults. A null or empty record list gives an empty list. Every view update goes through
 * ifViewAttached.
 */
package com.ralreno.im.imui.search_person;

import android.content.Context;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.tool.tool.StringUtils;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ISearchMessageHistoryByPersonPresenterImpl extends BasePresenter<SearchMessageHistoryContract.View>
        implements SearchMessageHistoryContract.Presenter {

    private Context context;
    private String keyword;

    public ISearchMessageHistoryByPersonPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void searchMessages(final String keyword, final String accountToSearch) {
        // An empty keyword still produces a showResults call, so the view clears its list instead
        // of keeping the previous matches.
        if (StringUtils.isEmpty(keyword)) {
            ifViewAttached(view -> {
                view.showResults(new ArrayList<IMMessage>());
            });
            return;
        }
        NIMSDK.getMsgService().searchSession(keyword, SessionTypeEnum.P2P, accountToSearch)
                .setCallback(new RequestCallbackWrapper<List<MsgIndexRecord>>() {
                    @Override
                    public void onResult(int code,
                                         List<MsgIndexRecord> msgIndexRecords,
                                         Throwable throwable) {
                        // The result code and throwable are not checked. Only the presence of
                        // records decides which branch runs.
                        if (msgIndexRecords != null && msgIndexRecords.size() > 0) {
                            List<IMMessage> messages = new ArrayList<>();
                            for (int i = 0; i < msgIndexRecords.size(); i++) {
                                // Only text and custom messages pass this filter. For example,
                                // three records holding text, image and custom messages leave two
                                // entries.
                                if (msgIndexRecords.get(i).getMessage().getMsgType() == MsgTypeEnum.text
                                        || msgIndexRecords.get(i).getMessage().getMsgType() == MsgTypeEnum.custom) {
                                    messages.add(msgIndexRecords.get(i).getMessage());
                                }
                            }
                            // Sorting happens after filtering, so the view receives the surviving
                            // messages in descending send time.
                            Collections.sort(messages, new MessageTimeComparator());
                            ifViewAttached(view -> {
                                view.showResults(messages);
                            });
                        } else {
                            ifViewAttached(view -> {
                                view.showResults(new ArrayList<IMMessage>());
                            });
                        }
                    }
                });
    }
}
