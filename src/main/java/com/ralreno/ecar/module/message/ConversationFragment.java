/*
 * Message tab that merges two independently loaded lists into one adapter: system message boxes
 * from the message-box service, then IM sessions from the SDK. The SDK's recent-contact observer
 * reloads the sessions for as long as the view exists. onResume reloads both lists, and the
 * EventBus subscription refreshes the boxes while the tab is resumed. Each load replaces its own
 * half and calls show, which rebuilds the combined list that onClick indexes into.
 */
package com.ralreno.ecar.module.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralreno.ecar.R;
import com.ralreno.im.activity.MyIMFavoriteActivity;
import com.ralreno.im.imui.ImChatManager;
import com.ralreno.im.imui.PersonListActivity;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.imui.search.SearchAllActivity;
import com.ralreno.im.model.ChatExBean;
import com.ralreno.im.model.MessageBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen's message tab: the system message boxes (MessageBoxStatRequest) above the IM
 * sessions, pinned sessions first, then the newest. A tap opens the box or the chat; the swipe
 * menu pins or removes a session.
 */
public class ConversationFragment extends Fragment implements ConversationAdapter.OnItemClickListener {

    /**
     * Null until onCreateView; show checks this, so results arriving before the view exists are
     * not applied.
     */
    private ConversationAdapter adapter;
    private List<ChatExBean> systemRows = new ArrayList<>();
    private List<ChatExBean> sessionRows = new ArrayList<>();
    /**
     * Always systemRows followed by sessionRows. With 2 boxes and 3 sessions, position 3 is
     * sessionRows index 1.
     */
    private List<ChatExBean> rows = new ArrayList<>();

    /**
     * Any change to recent contacts reloads the whole session list rather than merging the changed
     * entries.
     */
    private final Observer<List<RecentContact>> recentObserver = changed -> loadSessions();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_conversation, container, false);
        RecyclerView list = root.findViewById(R.id.conversation_list);
        // the friend list (with its add-friend button) and the search over contacts and chats
        root.findViewById(R.id.conversation_contacts).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("type", "type_friend");
            PersonListActivity.start(getActivity(), bundle);
        });
        root.findViewById(R.id.conversation_search).setOnClickListener(
                v -> SearchAllActivity.start(getActivity(), UserManager.getInstance().getUserId2()));
        // my favourite messages, with no chat to forward them to: a row opens the message
        root.findViewById(R.id.conversation_favorites).setOnClickListener(
                v -> MyIMFavoriteActivity.launch(getActivity(), null, -1));
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ConversationAdapter(getActivity(), rows);
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
        // Paired with the unregister in onDestroyView, so updates keep arriving while the fragment
        // is paused but its view is alive.
        NIMSDK.getMsgServiceObserve().observeRecentContact(recentObserver, true);
        return root;
    }

    @Override
    public void onDestroyView() {
        NIMSDK.getMsgServiceObserve().observeRecentContact(recentObserver, false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so box events reach only a resumed tab; the two
        // loads below catch up on anything missed while it was paused.
        EventBus.getDefault().register(this);
        loadSystemRows();
        loadSessions();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /** A system message pushed while the tab is shown: its box shows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemMessage(SystemMessageEvent event) {
        if (SystemMessageEvent.EV_SYSTEM_MESSAGE_NEW.equals(event.getTag())) {
            loadSystemRows();
        }
    }

    private void loadSystemRows() {
        MessageBoxStatRequest.getMessageBoxStat(new MessageBoxStatRequest.StatCallback<MessageBean>() {
            @Override
            public void onSuccess(MessageBean data) {
                // Built into a fresh list and swapped in whole; a null body or null details gives
                // an empty list and clears the boxes.
                List<ChatExBean> found = new ArrayList<>();
                if (data != null && data.getDetails() != null) {
                    for (MessageBean.DetailsBean detail : data.getDetails()) {
                        ChatExBean bean = new ChatExBean();
                        bean.setItemType(ChatExBean.TYPE_SYS);
                        bean.setSystemMessage(detail);
                        found.add(bean);
                    }
                }
                // Applied through the view's message queue; a result arriving after the view is
                // gone is dropped.
                post(() -> {
                    systemRows = found;
                    show();
                });
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void loadSessions() {
        NIMSDK.getMsgService().queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> contacts, Throwable exception) {
                // A null result leaves the shown sessions unchanged; the code and exception are
                // otherwise ignored.
                if (contacts == null) {
                    return;
                }
                // newest first, as the SDK gives them; pinned ones moved to the top in that order
                List<ChatExBean> top = new ArrayList<>();
                List<ChatExBean> others = new ArrayList<>();
                for (RecentContact contact : contacts) {
                    ChatExBean bean = new ChatExBean();
                    bean.setNimConvs(contact);
                    // Example: contacts A, B, C, D newest first with B and D pinned give top [B,
                    // D] and others [A, C], so the order becomes B, D, A, C.
                    bean.setTop(ImChatManager.isSessionTop(contact.getContactId()));
                    (bean.isTop() ? top : others).add(bean);
                }
                top.addAll(others);
                sessionRows = top;
                show();
            }
        });
    }

    private void post(Runnable r) {
        // getView is null once the view is destroyed, so the runnable is skipped.
        if (getView() != null) {
            getView().post(r);
        }
    }

    private void show() {
        if (adapter == null) {
            return;
        }
        // A new list each time, so the list given to the adapter and the list onClick indexes are
        // the same object.
        rows = new ArrayList<>(systemRows);
        rows.addAll(sessionRows);
        adapter.updateData(rows);
    }

    @Override
    public void onClick(View v) {
        // Only an Integer tag below the current row count is used as an index; anything else is
        // ignored.
        if (!(v.getTag() instanceof Integer) || (int) v.getTag() >= rows.size()) {
            return;
        }
        ChatExBean bean = rows.get((int) v.getTag());
        // A box row opens that box's message list, titled by its type name.
        if (bean.getItemType() == ChatExBean.TYPE_SYS) {
            MessageBean.DetailsBean detail = bean.getSystemMessage();
            SystemMessageListActivity.startWithBean(getActivity(), detail.getMsgTypeName(), detail);
            return;
        }
        RecentContact contact = bean.getNimConvs();
        if (v.getId() == R.id.remove) {
            adapter.closeOpenedSwipes();
            // The deletion is requested and the sessions are reloaded right after.
            NIMSDK.getMsgService().deleteRecentContact2(contact.getContactId(), contact.getSessionType());
            loadSessions();
        } else if (v.getId() == R.id.set_top) {
            adapter.closeOpenedSwipes();
            // Flips the pin; the list reloads only when the change succeeds.
            ImChatManager.setConvTop(contact.getContactId(), !bean.isTop(), new XTBaseBribery() {
                @Override
                public void onSuccess(Object o) {
                    loadSessions();
                }
            });
        } else {
            // Any other click on a session row opens its chat.
            ChatActivity.startChat(getActivity(), contact.getSessionType(), contact.getContactId());
        }
    }
}
