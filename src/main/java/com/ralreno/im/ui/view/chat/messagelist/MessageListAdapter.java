/*
 * Binds one chat session's messages to a RecyclerView; the items list may hold null entries, which
 * show as progress rows. getItemViewType returns a layout resource id, and onCreateViewHolder
 * inflates that same id as the view type. bindItem then fills either a system text row or a chat
 * bubble with avatar, name, date header, send state and a long-press menu. The menu's collect and
 * revoke actions report back through CollectCallback and RevokeCallback, which read this adapter's
 * activity and recentContact fields. A scroll listener keeps lastVisiblePosition current for
 * scrollToLastPosition, and updateMessage and removeMessage patch single rows.
 */
package com.ralreno.im.ui.view.chat.messagelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralreno.im.R;
import com.ralreno.im.custommessage.CustomAttachment;
import com.ralreno.im.http.ImHttpApi;
import com.ralreno.im.imui.ImChatManager;
import com.ralreno.im.model.IMConvsInfoEx;
import com.ralreno.im.model.nim.event.NIMMessageEvent;
import com.ralreno.im.model.nim.message.contentgetter.NIMCustomGetter;
import com.ralreno.im.model.nim.message.contentgetter.NIMTipGetter;
import com.ralreno.im.model.nim.message.contentgetter.notificationmessage.NIMNotificationGetter;
import com.ralreno.im.model.nim.userinfo.NIMUserInfoGetter;
import com.ralreno.im.model.nim.userinfo.NIMUserNameGetter;
import com.ralreno.im.ui.view.chat.common.BaseListAdapter;
import com.ralreno.im.ui.view.chat.messagelist.itemlayout.MessageItemLayout;
import com.ralreno.im.ui.view.chat.sendmessagelayout.SendMessageLayout;
import com.ralreno.im.utils.TimeFormatUtil;
import com.ralreno.im.utils.chat.ChatUtils;

import com.bridevo.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MessageListAdapter extends BaseListAdapter<MessageListAdapter.MessageViewHolder, IMMessage> {

    /**
     * Package-private so that CollectCallback and RevokeCallback can use it as their toast
     * context. It also loads avatars and hosts the long-press popup.
     */
    BaseMvpActivity activity;

    private SendMessageLayout sendMessageLayout;
    /**
     * The items recyclerview
     */
    private RecyclerView recyclerView;
    /**
     * On avatar click listener
     */
    private OnAvatarClickListener avatarClickListener;

    /**
     * Updated on every scroll event and starts at 0 until the first scroll.
     */
    private int lastVisiblePosition;

    /**
     * Its session type decides whether member names are shown. Its contact id and session type are
     * also sent with collect requests and used for the revoke tip.
     */
    RecentContact recentContact;

    /**
     * When true, the collect and delete menu entries are hidden, and incoming messages get a fixed
     * service avatar instead of a user lookup.
     */
    private boolean isCustomerService = false;

    public MessageListAdapter(BaseMvpActivity activity, SendMessageLayout sendMessageLayout, RecyclerView recyclerView, RecentContact recentContact, OnAvatarClickListener avatarClickListener) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.avatarClickListener = avatarClickListener;
        this.recentContact = recentContact;
        this.sendMessageLayout = sendMessageLayout;

        // Only a LinearLayoutManager can report the last visible position, so other layout
        // managers leave lastVisiblePosition unchanged.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if(recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    }
                }
            }
        });
    }

    /**
     * Restores the position saved by the scroll listener, unless the list already shows its first
     * row.
     */
    public void scrollToLastPosition() {
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                if(layoutManager.findFirstVisibleItemPosition() == 0) {
                    return;
                }
            }
        }
        // Scrolls only when the saved row is at least second from the end. With 10 items, a saved
        // position of 8 scrolls because 8 <= 8, while 9 does not.
        if(lastVisiblePosition <= getItemCount() - 2) {
            recyclerView.scrollToPosition(lastVisiblePosition);
        }
    }

    /**
     * The returned value is a layout id, so every layout choice made here decides what
     * onCreateViewHolder inflates and which branch bindItem takes.
     */
    @Override
    public int getItemViewType(int position) {
        int layout;
        // A null entry is a loading placeholder and gets the progress bar layout.
        if(items.get(position) == null) {
            layout = R.layout.empty_progressbar;
            return layout;
        }
        switch (items.get(position).getMsgType()) {
            case text:
            case image:
            case audio:
            case location:
            case avchat: {
                // The side of the bubble follows direction: outgoing messages use the own layout,
                // and all others use the other-side layout.
                if (ImChatManager.isOutgoing(items.get(position))) {
                    layout = R.layout.item_sesson_message_own;
                } else {
                    layout = R.layout.item_sesson_message_other;
                }
                break;
            }
            case custom:
            case notification:
            case tip: {
                // All three types are read as CustomAttachment. Sub-types 1, 2 and 3 render as
                // chat bubbles; other sub-types and a missing attachment render as a system text
                // row.
                // A team notification carries the SDK's NotificationAttachment, not one of ours:
                // it too is a system text row.
                CustomAttachment customAttachment = items.get(position).getAttachment() instanceof CustomAttachment
                        ? (CustomAttachment) items.get(position).getAttachment() : null;
                if(customAttachment != null) {
                    int ecarSubType = customAttachment.getType();
                    if (ecarSubType == 1 || ecarSubType == 2 || ecarSubType == 3) {
                        if (ImChatManager.isOutgoing(items.get(position))) {
                            layout = R.layout.item_sesson_message_own;
                        } else {
                            layout = R.layout.item_sesson_message_other;
                        }
                    } else {
                        layout = R.layout.s_message_item_sys_content;
                    }
                } else {
                    layout = R.layout.s_message_item_sys_content;
                }
                break;
            }
            // Types not listed above, such as video, file and robot, also get the progress bar
            // layout, and bindItem leaves those rows unbound.
            default: {
                layout = R.layout.empty_progressbar;
            }
        }
        return layout;
    }

    /**
     * 绑定消息时间标签
     */
    private void bindDateHeader(MessageViewHolder viewHolder, IMMessage item, int position) {

        // The date shows on the first row, after a null placeholder, or when
        // TimeFormatUtil.shouldShowTime reports enough gap from the previous message. A time of 0
        // never shows a date.
        if ((position == 0 || items.get(position - 1) == null
                || TimeFormatUtil.shouldShowTime(items.get(position - 1).getTime(), item.getTime())) && item
                .getTime() != 0) {
            viewHolder.dateText.setVisibility(View.VISIBLE);
            viewHolder.dateText.setText(TimeFormatUtil.formatTime(item.getTime(), true));
        } else {
            viewHolder.dateText.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType already is a layout resource id, so it is inflated directly.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);

        final MessageViewHolder holder = new MessageViewHolder(view);
        // Member names are visible on bubbles only in team sessions.
        if (viewType == R.layout.item_sesson_message_own ||
                viewType == R.layout.item_sesson_message_other) {
            if(recentContact.getSessionType().equals(SessionTypeEnum.Team))  {
                holder.groupMemberName.setVisibility(View.VISIBLE);
            } else {
                holder.groupMemberName.setVisibility(View.GONE);
            }
        }
        // Own bubbles never show a member name, whatever the session type. bindAvatarAndName
        // applies the same rule again on every bind, because holders are recycled.
        if(viewType == R.layout.item_sesson_message_own) {
            holder.groupMemberName.setVisibility(View.GONE);
        }

        return holder;
    }

    /**
     * Nothing is refreshed here, so rows already bound keep their old avatar and menu behaviour
     * until they are bound again.
     */
    public void setCustomerService(boolean customerService) {
        this.isCustomerService = customerService;
    }

    /**
     * Maps the SDK message type to the ImHttpApi constants: notification maps to VALUE_FIVE and
     * file to VALUE_SIX. Types that aren't listed, such as custom and avchat, map to
     * VALUE_HUNDRED.
     */
    private int getMessageTypeCode(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return ImHttpApi.VALUE_ZERO;
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            return ImHttpApi.VALUE_ONE;
        } else if (message.getMsgType() == MsgTypeEnum.audio) {
            return ImHttpApi.VALUE_TWO;
        } else if (message.getMsgType() == MsgTypeEnum.video) {
            return ImHttpApi.VALUE_THREE;
        } else if (message.getMsgType() == MsgTypeEnum.location) {
            return ImHttpApi.VALUE_FOUR;
        } else if (message.getMsgType() == MsgTypeEnum.file) {
            return ImHttpApi.VALUE_SIX;
        } else if (message.getMsgType() == MsgTypeEnum.notification) {
            return ImHttpApi.VALUE_FIVE;
        } else if (message.getMsgType() == MsgTypeEnum.tip) {
            return ImHttpApi.VALUE_TEN;
        } else if (message.getMsgType() == MsgTypeEnum.robot) {
            return ImHttpApi.VALUE_ELEVEN;
        } else {
            return ImHttpApi.VALUE_HUNDRED;
        }
    }

    /**
     * Replaces the row that carries the same messageSendingId in its local extension. If the
     * incoming message has no id, or no row matches, nothing changes.
     */
    public void updateMessage(IMMessage imMessageInLocal) {

        Logger.debug("sendMessage", "update");

        int position = -1;
        if(imMessageInLocal.getLocalExtension() != null && imMessageInLocal.getLocalExtension().get("messageSendingId") != null) {
            String messageSendingId = (String)imMessageInLocal.getLocalExtension().get("messageSendingId");
            // The loop doesn't stop at the first match, so if several rows share the id, the last
            // one is replaced.
            for(int i=0; i < items.size(); i++) {
                if(items.get(i) != null && items.get(i).getLocalExtension() != null &&
                        items.get(i).getLocalExtension().get("messageSendingId") != null &&
                        ((String)items.get(i).getLocalExtension().get("messageSendingId")).equals(messageSendingId)) {
                    Logger.debug("sendMessage", "position = " + i);
                    position = i;
                }
            }
        }

        if(position != -1) {
            items.set(position, imMessageInLocal);
            notifyItemChanged(position);
        }
    }

    /**
     * The click reports the sender's account id to avatarClickListener.
     */
    private void loadAvatarAndBindClick(MessageViewHolder holder, String avatarURL, String accountId) {
        ChatUtils.loadCircleImage(activity, avatarURL, holder.avatar);
        holder.avatar.setOnClickListener(view -> avatarClickListener.onAvatarClick(accountId));
    }

    /**
     * The menu is rebuilt on every long press, so it reflects the message's age and the current
     * isCustomerService value. Because entries go into a HashMap, the popup's button order is not
     * the order they were added.
     */
    private View.OnLongClickListener createLongClickListener(MessageViewHolder holder, IMMessage message) {
        return view -> {

            HashMap<String, View.OnClickListener> menus = new HashMap<>();

            if(!isCustomerService) {
                // Collect is offered only for text messages while the IM is enabled, and not for
                // messages whose remote extension contains "ecar_custom".
                if(ImChatManager.isImEnabled() && message.getMsgType() == MsgTypeEnum.text) {
                    Map<String, Object> remoteExtension = message.getRemoteExtension();
                    if(remoteExtension == null || (remoteExtension != null && !remoteExtension.containsKey("ecar_custom"))) {
                        menus.put("收藏", collectView -> ImHttpApi.addCarCollect(message.getUuid(), recentContact.getSessionType().getValue(),
                                recentContact.getContactId(), message.getTime(), new CollectCallback(MessageListAdapter.this)));
                    }
                }
            }

            if(!isCustomerService) {
                // Deletes the message from local history, then posts a delete event that carries
                // the message for whichever subscriber updates the list.
                menus.put("删除", (deleteView) -> {
                    NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                    EventBus.getDefault().post(new NIMMessageEvent(
                            "com.ralreno.chat.message.delete", message
                    ));
                });
            }

            // Revoke needs an outgoing, non-avchat message younger than 120 seconds by integer
            // division. An age of 119900 ms gives 119 and is offered; 120500 ms gives 120 and is
            // not.
            if(message.getMsgType() != MsgTypeEnum.avchat && ImChatManager.isOutgoing(message)
                    && (System.currentTimeMillis() - message.getTime()) / 1000 < 120) {
                menus.put("撤回", (revokeView) -> {
                    NIMClient.getService(MsgService.class).revokeMessageEx(message, "", null).setCallback(new RevokeCallback(MessageListAdapter.this, message));
                });
            }

            // Returning false leaves the long press unconsumed. For example, an incoming message
            // in customer-service mode gets no entries and so no popup.
            if(menus.size() <= 0) {
                return false;
            }

            MultiButtonPopup popup = new MultiButtonPopup(activity, menus);
            popup.showAboveView(holder.messageItem);

            return true;
        };
    }

    /**
     * 绑定头像、昵称
     */
    private void bindAvatarAndName(MessageViewHolder holder, IMMessage message) {
        // Incoming customer-service messages show a fixed drawable and get no avatar click
        // listener.
        if(isCustomerService && ImChatManager.isIncoming(message)) {
            ChatUtils.loadCircleResourceImage(activity, R.drawable.ic_sys_msg_custom_service, holder.avatar);
        } else {
            // The lookup is asynchronous. On failure a default head icon is shown and no click
            // listener is bound.
            NIMUserInfoGetter.getUserAndExInfo(message.getFromAccount(), new NIMUserInfoGetter.OnUserAndExInfoAwarded() {
                @Override
                public void onAwarded(NimUserInfo info, IMConvsInfoEx imConvsInfoEx) {
                    loadAvatarAndBindClick(holder, info.getAvatar(), message.getFromAccount());
                }

                @Override
                public void onFailed() {
                    ChatUtils.loadCircleResourceImage(activity, R.drawable.defalut_head_icon, holder.avatar);
                }
            });
        }
        // Names load asynchronously only for others' messages in team sessions. If the lookup
        // fails, the text is left as it was.
        if(recentContact.getSessionType().equals(SessionTypeEnum.Team) && !ImChatManager.isOutgoing(message)) {
            holder.groupMemberName.setVisibility(View.VISIBLE);
            NIMUserNameGetter.getShowName(message.getFromAccount(), SessionTypeEnum.Team, message.getSessionId(),
                    new NIMUserNameGetter.OnNameAwarded() {
                        @Override
                        public void onAwarded(String name) {
                            holder.groupMemberName.setText(name);
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
        } else {
            holder.groupMemberName.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindItem(MessageViewHolder holder, IMMessage item, int position) {

        // The layout is recomputed here to pick the branch. Placeholder rows return before
        // bindItemClick, so tapping them does nothing.
        if(R.layout.empty_progressbar == getItemViewType(position)) {
            return;
        }

        if(R.layout.s_message_item_sys_content == getItemViewType(position)) {

            // Notification text arrives through a callback, while custom and tip text is set at
            // once. In each case an exception is printed and leaves the previous text on the
            // reused view.
            switch (item.getMsgType()) {
                case notification: {
                    try {
                        NIMNotificationGetter notificationGetter = new NIMNotificationGetter(
                                item, new NIMNotificationGetter.OnContentAwarded() {
                            @Override
                            public void onAwarded(String text) {
                                holder.systemText.setText(text);
                            }
                        });
                        notificationGetter.getMessageContent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case custom: {
                    try {
                        NIMCustomGetter customGetter = new NIMCustomGetter(item);
                        holder.systemText.setText(customGetter.getMessageContent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case tip: {
                    try {
                        NIMTipGetter tipGetter = new NIMTipGetter(item);
                        holder.systemText.setText(tipGetter.getMessageContent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }

            bindDateHeader(holder, item, position);

        }  else {

            bindAvatarAndName(holder, item);
            bindDateHeader(holder, item, position);

            // The long-press listener is handed to the bubble layout, which decides which child
            // view receives it.
            holder.messageItem.bind(item, activity, holder, createLongClickListener(holder, item));
            holder.sendState.updateState(item);
        }

        // Tapping any bound row resets the send input.
        bindItemClick(holder);
    }

    /**
     * 绑定条目点击事件
     */
    private void bindItemClick(MessageViewHolder holder) {
        holder.itemView.setOnClickListener(v -> sendMessageLayout.resetInput());
    }

    /**
     * 删除消息
     */
    public int removeMessage(String uuid) {
        // Returns -100 when the list is null or no row has the uuid. Otherwise it removes the
        // first match and returns 1.
        if(items == null) {
            return -100;
        }
        for(int i = 0; i < items.size(); ++i) {
            // Null placeholder rows are skipped before their uuid is read.
            if(items.get(i) != null && items.get(i).getUuid().equals(uuid)) {
                items.remove(i);
                notifyItemRemoved(i);
                return 1;
            }
        }
        return -100;
    }

    /**
     * The on avatar click listener
     */
    public interface OnAvatarClickListener {

        void onAvatarClick(String accountId);
    }

    /**
     * One holder class serves every layout. findViewById returns null for an id the inflated
     * layout lacks, so each bind branch must touch only the views its layout provides.
     */
    final class MessageViewHolder extends RecyclerView.ViewHolder {

        MessageItemLayout messageItem;

        MessageSendStateLayout sendState;

        TextView dateText;

        ImageView avatar;

        TextView systemText;

        TextView groupMemberName;

        private MessageViewHolder(View view) {
            super(view);
            messageItem = (MessageItemLayout)view.findViewById(R.id.item_message);
            dateText = (TextView)view.findViewById(R.id.tv_item_message_date);
            avatar = (ImageView)view.findViewById(R.id.iv_item_message_sender_avatar);
            sendState = (MessageSendStateLayout) view.findViewById(R.id.layout_message_send_state);
            systemText = (TextView) view.findViewById(R.id.tv_item_message_sys);
            groupMemberName = (TextView)view.findViewById(R.id.tv_group_member_name);
        }
    }
}
