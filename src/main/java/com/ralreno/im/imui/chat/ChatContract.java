/*
 * Declares the contract between the chat screen and its presenter: the presenter reads the session
 * from an Intent and loads a title, and the view shows titles and messages.
 */
package com.ralreno.im.imui.chat;

import android.content.Intent;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 聊天界面
 */

class ChatContract {

    public interface ChatView extends MvpView {
        void setTitle(String title);

        void showMessage(IMMessage message);

        void showMessages(List<IMMessage> msgs, boolean partClear, int sPos, int ePos);
    }

    public interface ChatPresenter extends MvpPresenter<ChatView> {
        void loadTitle();

        void parseIntent(Intent intent);
    }

}
