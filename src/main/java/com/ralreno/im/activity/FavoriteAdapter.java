/*
 * Binds a list of collected messages to swipeable rows. Each bind tags the row's views with the
 * position, looks up the full IM message asynchronously through ImChatManager, and then fills the
 * row by message type (image or sticker, text, audio, location) or shows the empty frame if the
 * lookup fails. The swipe delegates keep openLayouts to at most one open row, and the remove
 * button calls the cancel-collect HTTP API. Row clicks reach the owner through ItemClickListener
 * with the tagged position. The owner redraws the list through setMessages.
 */
package com.ralreno.im.activity;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import response.HttpResponse;
import cn.talririx.library.common.base.BaseActivity;
import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.tool.tool.XTBaseBribery;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.R;
import com.ralreno.im.http.ImHttpApi;
import com.ralreno.im.imui.ImChatManager;
import com.ralreno.im.model.ImCollectMessageBean;
import com.ralreno.ecar.view.SwipeItemLayout;
import com.ralreno.im.ui.view.chat.common.emojilayout.EmojiSpans;
import com.ralreno.im.utils.CommonUtils;
import com.ralreno.im.utils.chat.ChatUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends UltimateViewAdapter<FavoriteAdapter.FavoriteViewHolder> {
    /**
     * Cast from the constructor's Context. It inflates rows, loads images with Glide and, cast
     * again to BaseActivity, posts work to the UI thread.
     */
    Activity activity;
    /**
     * Held by reference, so the list the caller passed in and this field are the same object.
     */
    List<ImCollectMessageBean.Message> messages;
    /**
     * Rows whose swipe menu is open. onOpened resets every other row before adding, so this list
     * holds at most one row.
     */
    private List<SwipeItemLayout> openLayouts = new ArrayList<>();
    /**
     * Stays null until setItemClickListener is called; while it is null, onClick does nothing.
     */
    private ItemClickListener itemClickListener = null;
    StateListener stateListener;

    @Override
    public int getAdapterItemCount() {
        // The list must be non-null; an empty list gives zero rows.
        return messages.size();
    }

    public FavoriteAdapter(Context context, List<ImCollectMessageBean.Message> messages) {
        // Throws ClassCastException unless the context is an Activity.
        this.activity = (Activity) context;
        this.messages = messages;
        // The stable ids are the positions themselves; see getItemId.
        this.setHasStableIds(true);
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_my_favorite, parent, false);
        FavoriteViewHolder vh = new FavoriteItemHolder(FavoriteAdapter.this, v);
        return (FavoriteViewHolder) vh;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        // Every header id is 0; this adapter builds no headers, since onCreateHeaderViewHolder
        // returns null.
        return 0L;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position: the item at position 3 has id 3.
        return position;
    }

    /**
     * Calls close() on every open row and forgets them all. resetAllSwipeItems does the same with
     * reset().
     */
    public void closeAllSwipeItems() {
        for (SwipeItemLayout layout : openLayouts) {
            layout.close();
        }
        openLayouts.clear();
    }

    public void resetAllSwipeItems() {
        for (SwipeItemLayout layout : openLayouts) {
            layout.reset();
        }
        openLayouts.clear();
    }

    public FavoriteAdapter.StateListener getStateListener() {
        return stateListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * Returns the position that onOpened tagged on the first open row. It returns -100 when no row
     * is open or that tag is not an Integer, so with row 4 open it returns 4, and with none open
     * it returns -100.
     */
    public int getOpenedPosition() {
        if (openLayouts.size() == 0) {
            return -100;
        }
        if (openLayouts.get(0).getTag() != null && openLayouts.get(0).getTag() instanceof Integer) {
            return (int) openLayouts.get(0).getTag();
        } else {
            return -100;
        }
    }

    public boolean hasOpenedItems() {
        return openLayouts.size() > 0;
    }

    @Override
    public FavoriteViewHolder newHeaderHolder(View itemView) {
        return null;
    }

    @Override
    public FavoriteViewHolder newFooterHolder(View itemView) {
        return null;
    }

    /**
     * Swaps the list reference and redraws every row. When the same list is passed back, this just
     * refreshes the rows.
     */
    public void setMessages(List<ImCollectMessageBean.Message> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * The row's views get an Integer position tag for onClick. contentFrame gets the message
     * object itself, which the async callbacks compare against to detect a recycled holder.
     */
    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {

        final SwipeItemLayout swipeLayout = holder.swipeLayout;
        holder.topFrame.setTag(position);
        holder.removeButton.setTag(position);
        holder.setTopButton.setTag(position);
        holder.itemView.setTag(position);
        holder.tipText.setTag(position);

        ImCollectMessageBean.Message message = messages.get(position);
        holder.contentFrame.setTag(message);
        // A null entry returns before the lookup, after its tags are set, and leaves the row's
        // content as it was.
        if (message == null) return;
        SessionTypeEnum sessionType;
        try {
            sessionType = SessionTypeEnum.typeOfValue(message.getMessageType());

        } catch (Exception e) {
            sessionType = SessionTypeEnum.P2P;
        }

        // The lookup completes later. By then this holder may have been rebound to another
        // position, which is why both callbacks check contentFrame's tag.
        ImChatManager.queryMessageByUuid(message.getCollectMsgId(), message.getSessionId(), message.getMessageType(), message.getPublishTime(), new XTBaseBribery() {
            @Override
            public void onFailure(Object error) {
                super.onFailure(error);
                // The item is marked even if the row has moved on, so the activity can refuse to
                // forward it later.
                message.isMissing = true;
                // The holder now shows a different message, so the row is left alone.
                if (holder.contentFrame.getTag() != message) return;
                holder.emptyFrame.setVisibility(View.VISIBLE);
                holder.contentFrame.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object response) {
                ImCollectMessageBean.Message item = message;
                IMMessage resultMsg = (IMMessage) response;
                // The result is cached on the item, so showForwardConfirm can forward it without a
                // second lookup.
                item.setImMsg(resultMsg);
                if (holder.contentFrame.getTag() != message) return;
                bindMessageContent(resultMsg, holder);
                holder.contentFrame.setVisibility(View.VISIBLE);
                holder.emptyFrame.setVisibility(View.GONE);
            }
        });

        swipeLayout.setSwipeAble(true);
        // The delegate captures this bind's position and tags it on the row when the row opens.
        swipeLayout.setDelegate(new SwipeItemLayout.SwipeDelegate() {
            @Override
            public void onClosed(SwipeItemLayout swipeLayout) {
                openLayouts.remove(swipeLayout);
            }

            @Override
            public void onOpened(SwipeItemLayout swipeLayout) {
                // Resetting before adding keeps openLayouts at a single entry.
                resetAllSwipeItems();
                swipeLayout.setTag(position);
                openLayouts.add(swipeLayout);
            }

            @Override
            public void onSwipeStart(SwipeItemLayout swipeLayout) {
                resetAllSwipeItems();
            }
        });

        // This replaces the holder's own click listener on removeButton, so a remove tap cancels
        // the collect and never reaches itemClickListener.
        holder.removeButton.setOnClickListener(v -> {
            fetchCollect(message.getCollectMsgId(), true);
        });
    }

    /**
     * Holders are reused, so the visibilities are first reset to the defaults: image area shown
     * with the type icon, picture and second text line hidden. The branches below then adjust them
     * by type. Types with no branch keep these defaults.
     */
    private void bindMessageContent(IMMessage message, FavoriteViewHolder holder) {
        if (message != null) {
            // The tip line is the sender's nickname, a space, and the formatted message time.
            String tipText = message.getFromNick() + " " + CommonUtils.formatDate(message.getTime());
            holder.tipText.setText(tipText);
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.imageTagView.setVisibility(View.VISIBLE);
            holder.messageText2.setVisibility(View.GONE);

            // Both real images and text that EmojiSpans recognises as a sticker are shown in the
            // large image view instead of as text.
            if ((message.getMsgType() == MsgTypeEnum.image || (message.getMsgType() == MsgTypeEnum.text && EmojiSpans.isTdEmoji(message.getContent())))) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageTagView.setVisibility(View.GONE);
                holder.messageText.setText("");
                if (message.getMsgType() == MsgTypeEnum.image) {
                    String imageUrl = ((ImageAttachment) message.getAttachment()).getUrl();
                    GlideUtils.with(activity).load(imageUrl).centerCrop().placeholder(R.drawable.default_img).dontAnimate().into(holder.imageView);
                } else {
                    String custommsgJson = message.getContent();
                    int resId;
                    // Only content containing "teddy" is looked up. -1 means there is no resource,
                    // so nothing is loaded.
                    if (custommsgJson.contains("teddy")) {
                        resId = EmojiSpans.getEmojiResId("tdEmoji", custommsgJson);
                    } else {
                        resId = -1;
                    }
                    if (resId != -1) {
                        ChatUtils.loadBitmapResourceImage(activity, resId, holder.imageView);
                        holder.imageView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (message.getMsgType() == MsgTypeEnum.text) {
                holder.imageLayout.setVisibility(View.GONE);
                String content = message.getContent();
                // Emoji codes in the text become image spans sized to the text view's current text
                // size.
                SpannableString spannableString = EmojiSpans.buildEmojiText("circleEmoji",
                        activity, (int) holder.messageText.getTextSize(), content);
                holder.messageText.setText(spannableString);

            } else if (message.getMsgType() == MsgTypeEnum.audio) {
                GlideUtils.with(activity).load(Integer.valueOf(R.drawable.fav_icon_local_audio)).placeholder(R.drawable.default_img).dontAnimate().into(holder.imageTagView);
                // The duration is divided by 1000 with integer division, so 4500 becomes 4, shown
                // with the seconds suffix.
                long duration = ((AudioAttachment) message.getAttachment()).getDuration() / 1000;
                String durationText = duration + "秒";
                holder.messageText.setText(durationText);
            } else if (message.getMsgType() == MsgTypeEnum.location) {
                LocationAttachment attachment = (LocationAttachment) message.getAttachment();
                if (attachment != null) {
                    ChatUtils.buildStaticMapUrl(attachment.getLongitude(), attachment.getLatitude());
                    GlideUtils.with(activity).load(Integer.valueOf(R.drawable.fav_icon_local_positon)).placeholder(R.drawable.default_img).dontAnimate().into(holder.imageTagView);
                    String addressString =  attachment.getAddress();
                    // The address is split on underscores: "A_B" shows "A" with "B" on the second
                    // line, and "A" shows "A" with an empty second line.
                    String[] temp = addressString.split("_");
                    String address = "";
                    String desc = "";
                    if (temp != null) {
                        address = temp[0];
                        desc = "";
                        if (temp.length > 1) {
                            desc = temp[1];
                        }
                    }
                    holder.messageText.setText(address);
                    holder.messageText2.setText(desc);
                    holder.messageText2.setVisibility(View.VISIBLE);
                } else {
                    GlideUtils.with(activity).load(Integer.valueOf(R.drawable.map_marker_default_icon)).placeholder(R.drawable.default_img).dontAnimate().into(holder.imageTagView);
                    holder.messageText.setText("位置信息");
                }
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks up the row's views once and registers itself as the click listener on five of them.
     */
    public class FavoriteViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {

        private AppCompatImageView imageView;
        private AppCompatImageView imageTagView;
        private AppCompatTextView messageText;
        private SwipeItemLayout swipeLayout;
        private View topFrame;
        private TextView setTopButton;
        private TextView tipText;
        private View removeButton;
        private View rootFrame;
        private View emptyFrame;
        private View contentFrame;
        private AppCompatTextView messageText2;
        private View imageLayout;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            emptyFrame = itemView.findViewById(R.id.empty_frame);
            contentFrame = itemView.findViewById(R.id.content_frame);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.id_iv_img);
            imageTagView = (AppCompatImageView) itemView.findViewById(R.id.id_iv_img_tag);
            imageLayout = itemView.findViewById(R.id.id_rl_img);
            messageText = (AppCompatTextView) itemView.findViewById(R.id.id_tv_message);
            messageText2 = (AppCompatTextView) itemView.findViewById(R.id.id_tv_message2);
            removeButton = itemView.findViewById(R.id.remove);
            setTopButton = (TextView) itemView.findViewById(R.id.set_top);
            topFrame = itemView.findViewById(R.id.top_frame);
            swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.swipe_frame);
            tipText = (TextView) itemView.findViewById(R.id.tip);

            topFrame.setOnClickListener(this);
            removeButton.setOnClickListener(this);
            setTopButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
            tipText.setOnClickListener(this);
        }

        /**
         * onBindViewHolder gives each of the five views an Integer position tag, and the cast
         * below depends on that tag.
         */
        @Override
        public void onClick(View view) {

            if (itemClickListener != null) {
                int position = (int) view.getTag();
                itemClickListener.onItemClick(view, position);
            }

        }
    }

    /**
     * Sends the cancel-collect request. A failure shows a network-error toast on the UI thread. A
     * success that is an HttpResponse starts FavoriteDetailTask on a background thread, posted
     * from the UI thread. Any other success object is ignored.
     */
    public void fetchCollect(String collectID, boolean isCollect) {
        ImHttpApi.cancelMessageCollect(collectID, new XTBaseBribery() {
            @Override
            public void onFailure(Object error) {
                super.onFailure(error);
                ((BaseActivity) activity).runOnUiThread(() -> {
                    ToastHelper.showToast(activity, XTBaseApplication.getInstance().getString(R.string.network_error1));
                });
            }

            @Override
            public void onSuccess(Object response) {
                if (response instanceof HttpResponse) {
                    HttpResponse httpResponse = (HttpResponse) response;
                    ((BaseActivity) activity).runOnUiThread(() -> {
                        ThreadUtils.runAsync(new FavoriteDetailTask(this, httpResponse, collectID));
                    });
                }
            }
        });
    }

    /**
     * Reports whether the list has any items. The activity shows the empty view when it receives
     * false.
     */
    public interface StateListener {
        void onStateChanged(boolean hasItems);
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }
}
