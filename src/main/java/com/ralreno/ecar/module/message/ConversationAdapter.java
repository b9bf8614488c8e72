package com.ralreno.ecar.module.message;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.tool.tool.StringUtils;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.ralreno.ecar.R;
import com.ralreno.im.custommessage.IdCardAttachment;
import com.ralreno.im.model.ChatExBean;
import com.ralreno.im.model.IMConvsInfoEx;
import com.ralreno.im.model.MessageBean;
import com.ralreno.im.model.nim.InvalidTypeException;
import com.ralreno.im.model.nim.message.contentgetter.NIMCustomGetter;
import com.ralreno.im.model.nim.message.contentgetter.NIMTipGetter;
import com.ralreno.im.model.nim.message.contentgetter.notificationmessage.NIMNameStringGetter;
import com.ralreno.im.model.nim.message.contentgetter.notificationmessage.NIMNotificationGetter;
import com.ralreno.im.model.nim.userinfo.NIMUserInfoGetter;
import com.ralreno.im.model.nim.userinfo.NIMUserNameGetter;
import com.ralreno.im.ui.view.CustomHeadView;
import com.ralreno.ecar.view.SwipeItemLayout;
import com.ralreno.im.ui.view.chat.common.emojilayout.EmojiMaps;
import com.ralreno.im.utils.TimeFormatUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mixes system-message rows and IM session rows. At most one opened swipe layout is tracked at a
 * time.
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {
    private List<SwipeItemLayout> swipeLayouts;
    private OnItemClickListener listener;
    private List<ChatExBean> beans;
    private Activity activity;

    public ConversationAdapter(Context activity, List<ChatExBean> beans) {
        swipeLayouts = new ArrayList<>();
        listener = null;
        this.activity = (Activity) activity;
        this.beans = beans;
        setHasStableIds(true);
    }

    /**
     * Closes every tracked swipe and then forgets them all.
     */
    public void closeOpenedSwipes() {
        for (SwipeItemLayout layout : swipeLayouts) {
            layout.close();
        }
        swipeLayouts.clear();
    }

    /**
     * Returns the position stored as the tag of the opened swipe. It returns -100 when none is
     * open or the tag is not an Integer.
     */
    public int getOpenedPosition() {
        if (swipeLayouts.size() == 0)
            return -100;
        if (swipeLayouts.get(0).getTag() == null || !(swipeLayouts.get(0).getTag() instanceof Integer))
            return -100;
        return (int) swipeLayouts.get(0).getTag();
    }


    public boolean hasOpenedSwipe() {
        return (swipeLayouts.size() > 0);
    }


    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Type 1001 rows use their msgType as the id, so a system row keeps the same id across
     * updates. Other rows use the bean's hashCode.
     */
    @Override
    public long getItemId(int i) {
        return beans.get(i).getItemType() == 1001 ? beans.get(i).getSystemMessage().getMsgType() :
                beans.get(i).hashCode();
    }


    private void bindSystemMessage(ChatExBean bean, ConversationViewHolder holder) {
        MessageBean.DetailsBean detailsBean = bean.getSystemMessage();
        // The drawable resource id is passed to showAvatar as a decimal string.
        holder.headView.showAvatar(activity, getIconRes(detailsBean) + "", "");
        holder.nameView.setText(detailsBean.getMsgTypeName());
        // A type with no latest body shows a blank title and time.
        if(detailsBean.getMsgBody() != null) {
            holder.msgView.setText( detailsBean.getMsgBody().getTitle() );
            holder.dateView.setText(TimeFormatUtil.formatTime(detailsBean.getMsgBody().getCreateTime()));
        } else {
            holder.msgView.setText("");
            holder.dateView.setText("");
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateData(List<ChatExBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ConversationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ConversationHolderImpl(this, LayoutInflater.from(activity).inflate(R.layout.item_im_convs, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, final int position) {
        SwipeItemLayout swipeLayout = holder.swipeLayout;
        // Position tags let the shared click listener tell which row was tapped.
        holder.topFrame.setTag(position);
        holder.removeView.setTag(position);
        holder.setTopView.setTag(position);
        ChatExBean item = beans.get(position);
        // Both states are set explicitly because holders are recycled between pinned and unpinned
        // rows.
        if (item.isTop()) {
            holder.topFrame.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary_bg_light));
            holder.setTopView.setText("取消置顶");
        } else {
            holder.topFrame.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            holder.setTopView.setText("置顶");
        }

        // Every type other than 1002 is rendered as a system-message row, with no swipe.
        if (item.getItemType() != 1002) {
            // 1. don't allow swipe
            swipeLayout.setSwipeAble(false);
            // 2. remove remindTip
            holder.remindView.setVisibility(View.INVISIBLE);
            bindSystemMessage(item, holder);
        } else {
            // 1. allow swipe
            swipeLayout.setSwipeAble(true);

            // 2. manage the swipe state
            swipeLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
                @Override
                public void onClosed(SwipeItemLayout swipeItemLayout) {
                    swipeLayouts.remove(swipeItemLayout);
                }

                @Override
                public void onOpened(SwipeItemLayout swipeItemLayout) {
                    // Other rows are closed before this one is added, which keeps at most one
                    // entry in swipeLayouts.
                    closeOpenedSwipes();
                    swipeItemLayout.setTag(position);
                    swipeLayouts.add(swipeItemLayout);
                }

                @Override
                public void onStartOpen(SwipeItemLayout swipeItemLayout) {
                    closeOpenedSwipes();
                }
            });
            // 3. show content
            bindNimConversation(item, holder);
        }
    }


    /**
     * msgType 3, 4, 5, 10 and -100 have their own icons. Any other type gets the group icon.
     */
    private int getIconRes(MessageBean.DetailsBean detailsBean) {
        return detailsBean.getMsgType() == 3 ? R.drawable.ic_sys_msg_car :
                detailsBean.getMsgType() == 4 ? R.drawable.ic_sys_msg_activity :
                        detailsBean.getMsgType() == 5 ? R.drawable.ic_sys_msg_sys :
                                detailsBean.getMsgType() == 10 ? R.drawable.ic_sys_msg_bbs :
                                        detailsBean.getMsgType() == -100 ? R.drawable.ic_sys_msg_custom_service :
                                                R.drawable.ic_chat_group;
    }

    private void bindNimConversation(ChatExBean bean, final ConversationViewHolder holder) {
        RecentContact recentContact = bean.getNimConvs();
        // The unread count is narrowed to int for display.
        final int unreadMsgCounts = (int) recentContact.getUnreadCount();
        if (recentContact.getSessionType() == SessionTypeEnum.P2P) {
            UserInfo userInfo = NIMSDK.getUserService().getUserInfo(recentContact.getContactId());
            String name, icon;
            if (userInfo != null) {
                name = userInfo.getName();
                icon = userInfo.getAvatar();
            }
            NIMUserInfoGetter.getUserAndExInfo(recentContact.getContactId(), new NIMUserInfoGetter.OnUserAndExInfoAwarded() {
                @Override
                public void onAwarded(NimUserInfo u, IMConvsInfoEx ex) {
                    holder.headView.setHead(activity, u.getAvatar(), ex.getUserLevel(), -1);
                }

                @Override
                public void onFailed() {

                }
            });
            NIMUserNameGetter.getShowName(recentContact.getContactId(), SessionTypeEnum.P2P, "", new NIMUserNameGetter.OnNameAwarded() {
                @Override
                public void onAwarded(String s) {
                    holder.nameView.setText(s);
                }

                @Override
                public void onFailed() {

                }
            });
            holder.remindView.setVisibility(View.INVISIBLE);
        } else {
            Team t = NIMSDK.getTeamService().queryTeamBlock(recentContact.getContactId());
            if (t != null) {
                String name = NIMNameStringGetter.getTeamName(t);
                boolean isTeamShield = false;
                // Muted teams show the remind icon.
                if (t.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute) {
                    isTeamShield = true;
                }
                holder.remindView.setVisibility(isTeamShield ? View.VISIBLE : View.INVISIBLE);
                holder.nameView.setText(name);
                holder.headView.showTeam(activity, t, t.getMemberCount(), -1);
            }
        }
        String tag = "";
        String from = "";
        if (recentContact.getContent() == null) {
            //无消息记录 直接显示空 什么也不需要做
            holder.msgView.setText("");
            holder.dateView.setText("");
            return;
        }
        holder.dateView.setText(TimeFormatUtil.formatTime(recentContact.getTime()));

        // The badge is hidden when there are no unread messages.
        if (unreadMsgCounts > 0) {
            holder.unreadNumView.setText(String.valueOf(unreadMsgCounts));
            holder.unreadNumView.setVisibility(View.VISIBLE);
        } else {
            holder.unreadNumView.setText("0");
            holder.unreadNumView.setVisibility(View.GONE);
        }
        // 1.add unread msg num
        if (unreadMsgCounts > 1 && bean.isNotRemind()) {
            tag = "[" + unreadMsgCounts + "条]";
        }

        // 3. in team sessions prefix the sender's nick
        if (recentContact.getSessionType().equals(SessionTypeEnum.Team)) {
            if (StringUtils.isNotEmpty(recentContact.getFromNick())) {
                from = recentContact.getFromNick() + "：";
            }
        }

        // 4. message text by type
        if (recentContact.getMsgType() == MsgTypeEnum.text) {
            String display = recentContact.getContent();
            // Text that matches an emoji-map key is shown as the sticker label instead of the raw
            // key.
            if (EmojiMaps.getTdEmoji().get(display) != null) {
                display = "[动画表情]";
            }
            holder.msgView.setText(StringUtils.concat(from, tag, display));
        } else if (recentContact.getMsgType() == MsgTypeEnum.image) {
            holder.msgView.setText(StringUtils.concat(from, tag, "[图片]"));
        } else if (recentContact.getMsgType() == MsgTypeEnum.audio) {
            holder.msgView.setText(StringUtils.concat(from, tag, "[语音]"));
        } else if (recentContact.getMsgType() == MsgTypeEnum.notification ||
                recentContact.getMsgType() == MsgTypeEnum.tip) {
            // Notification and tip rows need the full message, looked up by the recent message id.
            // The text is set later through the callback.
            List<IMMessage> backup = NIMSDK.getMsgService().queryMessageListByUuidBlock(
                    Arrays.asList(recentContact.getRecentMessageId())
            );
            if (backup != null && backup.size() > 0) {
                try {
                    new NIMNotificationGetter(backup.get(0), new NIMNotificationGetter.OnContentAwarded() {
                        @Override
                        public void onAwarded(String s) {
                            holder.msgView.setText(s);
                        }
                    }).getMessageContent();
                } catch (InvalidTypeException e) {
                    e.printStackTrace();
                }
            }
        } else if (recentContact.getMsgType() == MsgTypeEnum.custom) {
            // ID-card attachments get a fixed label. Other custom messages are rendered from the
            // full message.
            if (recentContact.getAttachment() instanceof IdCardAttachment) {
                holder.msgView.setText("[名片]");
            } else {
                List<IMMessage> backup = NIMSDK.getMsgService().queryMessageListByUuidBlock(
                        Arrays.asList(recentContact.getRecentMessageId())
                );
                if (backup != null && backup.size() > 0) {
                    try {
                        holder.msgView.setText(new NIMCustomGetter(backup.get(0)).getMessageContent());
                    } catch (InvalidTypeException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (recentContact.getMsgType() == MsgTypeEnum.tip) {
            List<IMMessage> backup = NIMSDK.getMsgService().queryMessageListByUuidBlock(
                    Arrays.asList(recentContact.getRecentMessageId())
            );
            if (backup != null && backup.size() > 0) {
                try {
                    holder.msgView.setText(new NIMTipGetter(backup.get(0)).getMessageContent());
                } catch (InvalidTypeException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any other type shows the count prefix and the raw content, without a sender prefix.
            holder.msgView.setText(StringUtils.concat(tag, recentContact.getContent()));
        }

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View v);
    }


    /**
     * Forwards clicks on the top frame, remove and pin views to the adapter's listener, if one is
     * set.
     */
    public class ConversationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView, msgView, dateView, unreadNumView, setTopView;
        private View frameView, topFrame, removeView, divider;
        private ImageView remindView;
        private CustomHeadView headView;
        private SwipeItemLayout swipeLayout;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            headView = itemView.findViewById(R.id.icon);
            msgView = itemView.findViewById(R.id.msg);
            dateView = itemView.findViewById(R.id.date);
            remindView = itemView.findViewById(R.id.remind_tip);
            removeView = itemView.findViewById(R.id.remove);
            setTopView = itemView.findViewById(R.id.set_top);
            topFrame = itemView.findViewById(R.id.top_frame);
            swipeLayout = itemView.findViewById(R.id.swipe_frame);
            unreadNumView = itemView.findViewById(R.id.unread_num_tip);

            topFrame.setOnClickListener(this);
            removeView.setOnClickListener(this);
            setTopView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onClick(v);
            }
        }
    }
}
