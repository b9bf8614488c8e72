/*
 * Binds IMMessage search results to rows of item_user_history. Each row shows the content with the
 * current keyword highlighted, the formatted send time, and the sender's avatar and display name,
 * which are fetched asynchronously from the NIM user getters on every bind. The row view is tagged
 * with its IMMessage. Its click listener reports the bind-time position to OnItemClickListener,
 * and the screen reads the message back from the tag. Callers swap data and keyword with update
 * and must call notifyDataSetChanged themselves.
 */
package com.ralreno.im.imui.search_person;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.tool.tool.StringUtils;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralreno.im.R;
import com.ralreno.im.model.nim.userinfo.NIMUserInfoGetter;
import com.ralreno.im.model.nim.userinfo.NIMUserNameGetter;
import app.push.PriceTextUtils;
import com.ralreno.im.utils.TimeFormatUtil;

import java.util.List;

public class MessageHistoryAdapter extends RecyclerView.Adapter<MessageHistoryAdapter.MessageViewHolder> {

    private Activity activity;
    private List<IMMessage> messages;
    private String keyword;

    /**
     * Stays null until setOnItemClickListener is called. Until then, taps on rows are ignored.
     */
    private OnItemClickListener listener = null;

    public class MessageViewHolder extends UltimateRecyclerviewViewHolder implements
            View.OnClickListener {
        // 创建控件
        private TextView contentView;
        private TextView timeView;
        private AppCompatTextView titleView;
        private AppCompatImageView avatarView;

        public MessageViewHolder(View view) {
            super(view);
            titleView = (AppCompatTextView) view.findViewById(R.id.id_tv_title);
            avatarView = (AppCompatImageView) view.findViewById(R.id.id_iv_headImg);
            contentView = view.findViewById(R.id.id_tv_content);
            timeView = view.findViewById(R.id.id_tv_time);
            // onBindViewHolder replaces this listener on the item view, so this holder's onClick
            // only runs for a row that has not been bound yet.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // This path expects an Integer tag. Bound rows carry an IMMessage tag and use the
                // listener set during binding.
                listener.onItemClick(view, (Integer) view.getTag());
            }
        }
    }

    public MessageHistoryAdapter(Context activity, List<IMMessage> messages) {
        // The context must be an Activity. Any other Context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) activity;
        this.messages = messages;
        this.setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Replaces the list and keyword without notifying RecyclerView. SearchMessageHistoryByPerson
     * calls notifyDataSetChanged right after this.
     */
    public void update(List<IMMessage> messages, String kw) {
        this.messages = messages;
        keyword = kw;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(
                // 连接布局文件
                R.layout.item_user_history, viewGroup, false);
        // Uses the package-level MessageViewHolderImpl, which supplies this adapter as the
        // enclosing instance of the inner holder class.
        return new MessageViewHolderImpl(this, itemView);
    }

    public void setKeyword(String kw) {
        keyword = kw;
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, final int position) {
        final IMMessage message = messages.get(position);
        // A null entry is skipped, and the row's views keep whatever they showed before.
        if (message == null) {
            return;
        }
        // The message is stored as the tag so the screen's click handler can open the chat at this
        // exact message.
        holder.itemView.setTag(message);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is captured when the row is bound, not looked up when it is
                    // clicked.
                    listener.onItemClick(v, position);
                }
            }
        });
        highlight(holder.contentView, message.getContent(), keyword);
        holder.timeView.setText(TimeFormatUtil.formatTime(message.getTime(), true));
        // The avatar is loaded when the user info arrives. If the lookup fails, the avatar is left
        // unchanged.
        NIMUserInfoGetter.getUserInfo(message.getFromAccount(), new NIMUserInfoGetter.OnUserInfoAwarded() {
            @Override
            public void onAwarded(NimUserInfo userInfo) {
                GlideUtils.with(activity)
                        .load(userInfo.getAvatar())
                        .placeholder(R.drawable.bbs_search_default_avator)
                        .circleCrop().into(holder.avatarView);
            }

            @Override
            public void onFailed() {

            }
        });
        // The title is set only when a display name is returned. On failure it keeps its previous
        // text.
        NIMUserNameGetter.getShowName(message.getFromAccount(), SessionTypeEnum.P2P, "", new NIMUserNameGetter.OnNameAwarded() {
            @Override
            public void onAwarded(String name) {
                holder.titleView.setText(name);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * For example, content "see you later" with keyword "you" goes to PriceTextUtils with the ARGB
     * colour string, while a null keyword shows the plain content.
     */
    private void highlight(TextView view, String contentToHighlight, String keyword) {
        // If either the content or the keyword is empty, the content is shown without highlighting.
        if (StringUtils.isNotEmpty(contentToHighlight) && StringUtils.isNotEmpty(keyword)) {
            PriceTextUtils.setHighlightedText(activity, "#FFFF6C0A", view, contentToHighlight, keyword);
        } else {
            view.setText(contentToHighlight);
        }
    }

    public interface OnItemClickListener {
        public abstract void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Lays out str at maxWidth with the given paint and returns the character offset where the
     * first line ends. Null or empty input gives 0, and text that fits on one line gives its full
     * length.
     */
    private int getFirstLineEnd(String str, TextPaint tv, int maxWidth) {
        int index;
        if (str == null || "".equals(str)) {
            index = 0;
        } else {
            // The spacing multiplier is 1, the extra spacing is 0, and font padding is off, so
            // only the paint and width decide where the line breaks.
            StaticLayout staticLayout = new StaticLayout(str, tv, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0,
                    false);

            index = staticLayout.getLineEnd(0);
        }
        return index;
    }
}
