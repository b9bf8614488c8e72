/*
 * Groups two interfaces for a message detail screen. The one named MessageDetailView extends
 * MvpPresenter typed with MessageDetailPresenter. It declares back, text, detail, attachment,
 * snapshot, title, status, tab, count and type callbacks, a JSON-to-DetailsBean parser and three
 * int constants 0, 1 and 2. The one named MessageDetailPresenter extends MvpView and declares
 * display calls for chats, retry, empty, paging, errors and the title.
 */
package com.ralreno.im.imui;

import android.os.Bundle;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.ralreno.im.model.ChatExBean;
import com.ralreno.im.model.MessageBean;

import java.util.List;

public class MessageDetailContract {

    public interface MessageDetailView extends MvpPresenter<MessageDetailPresenter>{
        int TYPE_A = 0;
        int TYPE_B = 1;
        int TYPE_C = 2;

        void onBack();

        void showText(String text);

        void showMessageDetail(Bundle bundle);

        void showAttachment(Bundle bundle);

        void showSnapshot(Bundle bundle);

        void showTitle(String title);

        MessageBean.DetailsBean getDetails(String json);

        void showStatus(int i);

        void showTab(int count);

        void showCount(int count);

        void showType(int type);
    }

    public interface MessageDetailPresenter extends MvpView {

        void showChats(List<ChatExBean> chatBeans);

        void showRetry();

        void showEmpty();

        void setPage(int count);

        void showError(String errorMsg);

        void showTitle(String title);

    }

}
