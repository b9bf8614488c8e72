/*
 * Runs as a LatchTask that fetches up to 999 older P2P messages with one peer, reading backward
 * from the current time. The result goes to the callback first, and only then is the shared latch
 * counted down. A thread waiting on that latch, such as LatchAwaitTask, therefore resumes only
 * after the history has been delivered.
 */
package com.ralreno.im.imui;

import android.content.Context;

import cn.talririx.library.tool.tool.XTBaseBribery;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import task.LatchTask;

public class HistoryQueryTask extends LatchTask{

    private XTBaseBribery callback;
    private Context context;
    private String peerId;
    public HistoryQueryTask(CountDownLatch latch, String peerId, XTBaseBribery callback){
        super(latch);
        this.callback = callback;
        this.context = context;
        this.peerId = peerId;
    }

    @Override
    public void run() {
        // An empty message stamped with the current time serves as the anchor, and QUERY_OLD walks
        // back from it.
        NIMSDK.getMsgService().queryMessageListExTime(
                MessageBuilder.createEmptyMessage(peerId, SessionTypeEnum.P2P, System.currentTimeMillis()),
                0, QueryDirectionEnum.QUERY_OLD, 999).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int i, List<IMMessage> imMessages, Throwable throwable) {
                // Only code 200 counts as success. Any other code calls onFailure with null, so
                // failures carry no exception.
                if(i == 200){
                    callback.onSuccess(imMessages);
                } else {
                    callback.onFailure(null);
                }
                // The latch is counted down after either branch. If the callback throws, this line
                // is not reached and waiters stay blocked.
                latch.countDown();
            }
        });
    }
}
