package com.ralreno.ecar.module.message;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.im.model.MessageBean;

import java.util.List;

/**
 * Contract between the system-message list and its presenter.
 */
public class MessageContract {

    public interface MessageView extends MvpView {

        /**
         * May be called off the main thread; the list posts its own work to the UI thread.
         */
        void showMessages(List<MessageBean.MessageBody> messages);
    }

    public interface MessagePresenter extends MvpPresenter<MessageView> {

        /**
         * Loads the messages of the type set by the last deleteMessage, or of the default system
         * types before that.
         */
        void loadMessages();

        /**
         * Clears the unread marks of the given box type(s) on the server, then reloads them.
         */
        void deleteMessage(String type);
    }
}
