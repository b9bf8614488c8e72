/*
 * Presenter for a chat screen that reads the session id and type from the launching activity's
 * Intent as soon as it is built. It then resolves a title on request. For a one-to-one session the
 * name is fetched asynchronously through NIMUserNameGetter. For a team session the title is
 * computed at once by NIMNameStringGetter. Because the constructor calls parseIntent, loadTitle
 * can run right after construction.
 */
package com.ralreno.im.imui.chat;

import android.content.Intent;

import androidx.annotation.NonNull;

import cn.talririx.library.common.mvp.BasePresenter;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.im.model.nim.message.contentgetter.notificationmessage.NIMNameStringGetter;
import com.ralreno.im.model.nim.userinfo.NIMUserNameGetter;

public class ChatPresenterImpl extends BasePresenter<ChatContract.ChatView> implements ChatContract.ChatPresenter {
    private SessionTypeEnum sessionType;
    private String chatId;

    ChatPresenterImpl(ChatActivity activity) {
        parseIntent(activity.getIntent());
    }

    @Override
    public void loadTitle() {
        // Only P2P and Team sessions get a title; any other session type leaves the title
        // untouched.
        switch (sessionType) {
            case P2P:
                NIMUserNameGetter.getShowName(chatId, sessionType, "", new NIMUserNameGetter.OnNameAwarded() {
                    @Override
                    public void onAwarded(final String name) {
                        ifViewAttached(new ViewAction<ChatContract.ChatView>() {
                            @Override
                            public void apply(@NonNull ChatContract.ChatView view) {
                                view.setTitle(name);
                            }
                        });
                    }

                    // A failed name lookup is ignored, so the view keeps whatever title it already
                    // had.
                    @Override
                    public void onFailed() {

                    }
                });
                break;
            case Team:
                ifViewAttached(new ViewAction<ChatContract.ChatView>() {
                    @Override
                    public void apply(@NonNull ChatContract.ChatView view) {
                        view.setTitle(NIMNameStringGetter.getTeamTitle(chatId));
                    }
                });
                break;
        }
    }

    @Override
    public void parseIntent(Intent intent) {
        // The keys "chatId" and "chatType" must match what the launching code puts in the Intent;
        // a missing extra yields null here.
        chatId = intent.getStringExtra("chatId");
        sessionType = (SessionTypeEnum) intent.getSerializableExtra("chatType");
    }
}
