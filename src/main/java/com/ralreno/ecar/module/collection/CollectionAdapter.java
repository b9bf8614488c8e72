/*
 * A RecyclerView adapter for a list of collected entries of four kinds, where each item's collect
 * type (1 sell, 2 find, 3 offer, 4 chat) picks a row layout and a holder. Each holder's bind
 * parses the item's source detail JSON into a bean and fills the row. It dims entries whose status
 * marks them inactive, and when the source is flagged deleted it swaps the content for a notice
 * panel. The source string given at construction switches behaviour: in "chat" mode swiping is
 * disabled and row clicks go to the OnCollectionActionListener with the type code, otherwise
 * clicks open the matching detail or chat screen. All four holders feed the shared
 * openedSwipeLayouts collection through their swipe delegates and call closeOpenedSwipeLayouts()
 * before a row opens, and every remove button reports to the same listener, which is consulted
 * only once setActionListener has been called.
 */
package com.ralreno.ecar.module.collection;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.push.AppUtil;
import app.push.PriceTextUtils;

import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.module.findcar.detail.FindCarInfoActivity;
import com.ralreno.ecar.module.offerprice.detail.OfferPriceDetailActivity;
import com.ralreno.ecar.module.sellcar.detail.SellCarInfoActivity;
import com.ralreno.ecar.view.SwipeItemLayout;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.imui.ImChatManager;
import com.ralreno.im.model.nim.userinfo.NIMUserNameGetter;
import com.ralreno.im.ui.view.chat.common.emojilayout.EmojiSpans;
import com.ralreno.im.utils.chat.ChatUtils;

import adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * Rows are built in inner (non-static) holder classes so that they can read context, source and
 * listener from the adapter, and can call its swipe bookkeeping directly.
 */
public class CollectionAdapter extends BaseRecyclerAdapter<CollectionAdapter.BaseViewHolder> {


    /**
     * Used to inflate rows, to load images through Glide and to start activities. The chat row
     * also casts it to Activity when it shows a large emoji image, so the adapter must be built
     * with an Activity whenever chat items can appear.
     */
    private Context context;

    /**
     * Indexed directly by adapter position, so it must be non-null. An individual entry may be
     * null: binding then stops early for that row.
     */
    private List<MyCollectionBean.MyCollectionDetailBean> items;

    /**
     * Stays null until setActionListener is called. Every use checks for null first, so remove and
     * chat-mode clicks do nothing until a listener is set.
     */
    private OnCollectionActionListener listener;
    /**
     * Compared only against "chat" with "chat".equals(source), so any other value, including null,
     * selects the normal mode.
     */
    private String source;


    /**
     * Stores the given list reference as is; later changes to that list show up only after a
     * notify call such as the one in setItems.
     */
    public CollectionAdapter(List<MyCollectionBean.MyCollectionDetailBean> items, Context context, String source) {
        this.items = items;
        this.context = context;
        this.source = source;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly; a null list would throw here.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The collect type is used unchanged as the view type, so the codes 1 to 4 are the same
        // numbers that onCreateViewHolder switches on and that onItemClicked later receives.
        return items.get(position).getCollectType();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        View view = null;
        // Each case inflates with attachToRoot false, because RecyclerView attaches the row view
        // itself once the holder is returned.
        switch (viewType) {
            case 1:// sell
                view = LayoutInflater.from(context).inflate(R.layout.item_collection_sell, parent, false);
                viewHolder = new SellViewHolder(view);
                break;
            case 2:// find
                view = LayoutInflater.from(context).inflate(R.layout.item_collection_find, parent, false);
                viewHolder = new FindViewHolder(view);
                break;
            case 3:// offer
                view = LayoutInflater.from(context).inflate(R.layout.item_collection_offer, parent, false);
                viewHolder = new OfferViewHolder(view);
                break;
            case 4:// chat
                view = LayoutInflater.from(context).inflate(R.layout.item_collection_chat, parent, false);
                viewHolder = new ChatViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Replaces the whole list reference and redraws every row; no diffing is done, so all visible
     * rows are rebound.
     */
    public void setItems(List<MyCollectionBean.MyCollectionDetailBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Reads the item at the position being bound; the holder was created for this item's
        // collect type by getItemViewType.
        MyCollectionBean.MyCollectionDetailBean item = items.get(position);
        // Returning here skips both bind and the click listener, so the recycled holder keeps
        // whatever it showed last.
        if (item == null) {
            return;
        }
        // Binding first and setting the click listener second means onClick always receives the
        // same position and item that were just bound.
        holder.bind(position, item);
        // A new lambda replaces the previous listener on each bind, so the item captured here is
        // always the current one for this holder.
        holder.itemView.setOnClickListener(view -> holder.onClick(position, item));
    }

    /**
     * The contract every row type keeps: bind fills views from an item, and onClick decides what a
     * tap on the whole row does for that same item.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position, MyCollectionBean.MyCollectionDetailBean item);

        public abstract void onClick(int position, MyCollectionBean.MyCollectionDetailBean item);
    }

    /**
     * Row for collected sell listings (type 1), whose source detail parses as SellInfoBean.
     */
    public class SellViewHolder extends BaseViewHolder {
        private TextView removeButton;
        private TextView deleteTextView;
        private View deleteLayout;
        private View sellContent;
        private TextView timeText;

        private TextView titleText;
        private TextView typeText;
        private TextView areaText;
        private TextView guideText;
        private TextView priceText;
        private TextView dateText;
        private TextView sellerNameText;
        private View sellContentLayout;


        private ImageView sellerHeadImage;
        private SwipeItemLayout swipeLayout;

        private TextView removeText;
        private ImageView companyImage;

        /**
         * Looks up every view once here so that bind only sets values on them and does no further
         * lookups.
         */
        public SellViewHolder(@NonNull View itemView) {
            super(itemView);
            removeButton = itemView.findViewById(R.id.item_collection_remove);
            deleteTextView = itemView.findViewById(R.id.item_collection_delete_tv);
            deleteLayout = itemView.findViewById(R.id.item_collection_delete_layout);
            sellContent = itemView.findViewById(R.id.item_collection_sell_content);
            sellContentLayout = itemView.findViewById(R.id.item_collection_sell_content_layout);
            timeText = itemView.findViewById(R.id.item_collection_time);
            titleText = itemView.findViewById(R.id.tv_item_sell_title);
            typeText = itemView.findViewById(R.id.tv_item_sell_type);

            areaText = itemView.findViewById(R.id.tv_item_sell_area);
            guideText = itemView.findViewById(R.id.tv_item_sell_guide);
            priceText = itemView.findViewById(R.id.tv_item_sell_price);
            dateText = itemView.findViewById(R.id.tv_item_sell_date);
            sellerNameText = itemView.findViewById(R.id.id_tv_seller_name);
            sellerHeadImage = itemView.findViewById(R.id.id_iv_seller_head);
            swipeLayout = itemView.findViewById(R.id.item_collection_sell_swiplayout);

            removeText = itemView.findViewById(R.id.tv_item_sell_remove);
            companyImage = itemView.findViewById(R.id.id_iv_company);
            // In chat mode the row cannot be swiped open, so its remove button is never revealed
            // and removing is not offered.
            if ("chat".equals(source)) {
                swipeLayout.setSwipeAble(false);
            }
        }

        @Override
        public void bind(int position, MyCollectionBean.MyCollectionDetailBean item) {
            // The top time is when the item was collected; dateText further down shows when the
            // listing itself was created.
            timeText.setText(AppUtil.formatRelativeTime(item.getCreateTime()));
            // The delegate is replaced on every bind so that the position captured by onOpened
            // belongs to the current item, not to an earlier one this holder showed.
            swipeLayout.setDelegate(new SwipeItemLayout.SwipeStateListener() {

                @Override
                public void onStartOpen(SwipeItemLayout swipeItemLayout) {
                    // Runs as soon as a swipe begins, so other open rows are handled before this
                    // one finishes opening.
                    closeOpenedSwipeLayouts();
                }

                @Override
                public void onOpened(SwipeItemLayout swipeItemLayout) {
                    closeOpenedSwipeLayouts();
                    // Tags the layout with its adapter position before recording it as open, so
                    // the open layout can be matched back to a row.
                    swipeItemLayout.setTag(position);
                    openedSwipeLayouts.add(swipeItemLayout);
                }

                @Override
                public void onClosed(SwipeItemLayout swipeItemLayout) {
                    // Removing on close keeps the collection limited to layouts that are open
                    // right now.
                    openedSwipeLayouts.remove(swipeItemLayout);
                }
            });


            // Captures this bind's item, so the remove callback always names the row that is on
            // screen.
            removeButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onRemoveClicked(item);
                }
            });
            //车源被删除
            if (item.isDelSource()) {
                // Shows a fixed notice string in place of the content; alpha goes back to full
                // because a recycled row may still be dimmed from an inactive entry.
                deleteTextView.setText("\u8f66\u6e90\u5df2\u88ab\u5220\u9664");
                deleteLayout.setVisibility(View.VISIBLE);
                sellContent.setVisibility(View.GONE);
                sellContentLayout.setAlpha(1.0f);
                // Deferred with post so that it runs after layout, when getHeight() returns the
                // measured content height; this makes the remove button exactly as tall as the
                // row. The parent of the button must be a LinearLayout for the cast to work.
                sellContentLayout.post(() -> {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) removeButton.getLayoutParams();
                    layoutParams.height = sellContentLayout.getHeight();
                    removeButton.setLayoutParams(layoutParams);
                });
                return;
            }
            // With no detail both panels are hidden, so only the collection time and the swipe
            // area remain.
            if (item.getSourceDetail() == null) {
                deleteLayout.setVisibility(View.GONE);
                sellContent.setVisibility(View.GONE);
                sellContentLayout.setAlpha(1.0f);
                return;
            }
            deleteLayout.setVisibility(View.GONE);
            sellContent.setVisibility(View.VISIBLE);
            // The detail object is turned into text with toString and parsed again with fastjson
            // into a typed bean; this assumes toString yields JSON.
            SellInfoBean infoBean = JSON.parseObject(item.getSourceDetail().toString(), SellInfoBean.class);
            titleText.setText(infoBean.getListTitle());

            // Joins the two parts with a bar, for example a type and colour text "A" and area "B"
            // give "A | B".
            areaText.setText(infoBean.getSellTypeNameAndColorWithDes() + " | " + infoBean.getSellAreaStr());
            // The direct-sale text comes first, then the promotion text built from price type and
            // value, with "," passed to formatPromotion as a separator.
            String guide = infoBean.getDirectStr() + PriceTextUtils.formatPromotion(infoBean.getPriceType(), infoBean.getPriceValue(), ",");

            guideText.setText(guide);
            // Concatenating with "" makes sure setText gets a String whatever type formatPrice
            // returns.
            priceText.setText("" + PriceTextUtils.formatPrice(infoBean.getPrice()));
            dateText.setText(AppUtil.formatRelativeTime(infoBean.getCreateTime()));
            if (infoBean.getUserInfo() != null) {
                // Seller name and head image are filled only when user info is present; otherwise
                // the recycled row keeps the earlier values.
                sellerNameText.setText(infoBean.getUserInfo().getRealName());
                GlideUtils.getRetriever(context)
                        .load(infoBean.getUserInfo().getHeadImg())
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.defalut_head_icon)
                        .dontAnimate()
                        .into(sellerHeadImage);
            }
            if (infoBean.getUserInfo() != null) {
                // Picks the company badge from the company type code; see setCompanyTypeIcon for
                // how codes map to icons.
                setCompanyTypeIcon(companyImage, infoBean.getUserInfo().getCompanyType());
            }

            // The badge view is made visible on every bind that reaches this point, whether or not
            // an icon was loaded just now.
            companyImage.setVisibility(View.VISIBLE);
            //车源是无效车源,该项要变灰色
            if (infoBean.getStatus() != 1) {
                sellContentLayout.setAlpha(0.5f);
            } else {
                sellContentLayout.setAlpha(1.0f);
            }
            // Same deferred sizing as in the deleted branch, now measured against the filled
            // content, which can be taller.
            sellContentLayout.post(() -> {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) removeButton.getLayoutParams();
                layoutParams.height = sellContentLayout.getHeight();
                removeButton.setLayoutParams(layoutParams);
            });

        }

        @Override
        public void onClick(int position, MyCollectionBean.MyCollectionDetailBean item) {
            // Taps do nothing on deleted entries or entries without a detail, matching the rows
            // that bind shows without content.
            if (item.isDelSource()) {
                return;
            }
            if (item.getSourceDetail() == null) {
                return;
            }
            if (!"chat".equals(source)) {
                // In normal mode the tap opens the sell detail screen with a freshly parsed bean,
                // whatever the listing's status.
                SellCarInfoActivity.start(context, JSON.parseObject(item.getSourceDetail().toString(), SellInfoBean.class));
            } else if (listener != null) {
                try {
                    // In chat mode only an active listing (status 1) is passed on, with type code
                    // 1. Any exception while parsing is caught, so a bad detail makes the tap do
                    // nothing.
                    SellInfoBean infoBean = JSON.parseObject(item.getSourceDetail().toString(), SellInfoBean.class);
                    if (infoBean.getStatus() == 1) {
                        listener.onItemClicked(1, item);
                    }
                } catch (Exception e) {

                }

            }

        }
    }


    /**
     * Row for collected find requests (type 2), whose source detail parses as FindInfoBean.
     */
    public class FindViewHolder extends BaseViewHolder {
        private TextView removeButton;
        private TextView deleteTextView;
        private View deleteLayout;
        private View findContentLayout;
        private View sellContentLayout;
        private TextView timeText;
        TextView titleText;
        TextView carNameText;
        TextView colorText;
        TextView countText;
        TextView countContentText;
        TextView bidTimeText;
        TextView sellerNameText;
        TextView dateText;
        LinearLayout rootLayout;
        private SwipeItemLayout swipeLayout;

        private TextView hideRemoveText;


        private ImageView sellerHeadImage;


        TextView cancelText;
        TextView tagText;
        private View dividerView;

        public FindViewHolder(@NonNull View itemView) {
            super(itemView);
            removeButton = itemView.findViewById(R.id.item_collection_remove);
            deleteTextView = itemView.findViewById(R.id.item_collection_delete_tv);
            deleteLayout = itemView.findViewById(R.id.item_collection_delete_layout);
            findContentLayout = itemView.findViewById(R.id.item_collection_find_content);
            sellContentLayout = itemView.findViewById(R.id.item_collection_sell_content_layout);
            timeText = itemView.findViewById(R.id.item_collection_time);

            titleText = itemView.findViewById(R.id.id_tv_title);
            carNameText = itemView.findViewById(R.id.id_tv_car_name);
            colorText = itemView.findViewById(R.id.id_tv_color);
            countText = itemView.findViewById(R.id.id_tv_count);
            countContentText = itemView.findViewById(R.id.id_tv_count_content);
            bidTimeText = itemView.findViewById(R.id.id_tv_time);
            sellerNameText = itemView.findViewById(R.id.id_tv_seller_name);
            dateText = itemView.findViewById(R.id.id_tv_date);
            rootLayout = itemView.findViewById(R.id.id_llayout_root);
            swipeLayout = itemView.findViewById(R.id.item_collection_find_swipe_layout);

            hideRemoveText = itemView.findViewById(R.id.tv_item_hide_remove);
            sellerHeadImage = itemView.findViewById(R.id.id_iv_seller_head);

            cancelText = itemView.findViewById(R.id.id_tv_cancel);
            dividerView = itemView.findViewById(R.id.divider_bottom);
            // Divider, seller head image and seller name start hidden, and bind hides the latter
            // two again, so they never show in this adapter.
            dividerView.setVisibility(View.GONE);
            tagText = itemView.findViewById(R.id.tag);
            sellerHeadImage.setVisibility(View.GONE);
            sellerNameText.setVisibility(View.GONE);
            if ("chat".equals(source)) {
                swipeLayout.setSwipeAble(false);
            }
        }

        @Override
        public void bind(int position, MyCollectionBean.MyCollectionDetailBean item) {
            // Uses the same swipe delegate pattern as the sell row: the position captured in
            // onOpened belongs to the current bind.
            timeText.setText(AppUtil.formatRelativeTime(item.getCreateTime()));
            swipeLayout.setDelegate(new SwipeItemLayout.SwipeStateListener() {

                @Override
                public void onStartOpen(SwipeItemLayout swipeItemLayout) {
                    closeOpenedSwipeLayouts();
                }

                @Override
                public void onOpened(SwipeItemLayout swipeItemLayout) {
                    closeOpenedSwipeLayouts();
                    swipeItemLayout.setTag(position);
                    openedSwipeLayouts.add(swipeItemLayout);
                }

                @Override
                public void onClosed(SwipeItemLayout swipeItemLayout) {
                    openedSwipeLayouts.remove(swipeItemLayout);
                }
            });
            removeButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onRemoveClicked(item);
                }
            });
            //寻车被删除
            if (item.isDelSource()) {
                // Shows a fixed deletion notice and hides the request content; alpha goes back to
                // full so a dimmed recycled row does not stay grey.
                deleteTextView.setText("\u5bfb\u8f66\u5df2\u88ab\u5220\u9664");
                deleteLayout.setVisibility(View.VISIBLE);
                findContentLayout.setVisibility(View.GONE);
                sellContentLayout.setAlpha(1.0f);
                // Deferred until after layout so that the remove button takes on the measured
                // height of the row.
                sellContentLayout.post(() -> {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) removeButton.getLayoutParams();
                    layoutParams.height = sellContentLayout.getHeight();
                    removeButton.setLayoutParams(layoutParams);
                });
                return;
            }
            if (item.getSourceDetail() == null) {
                // Returns before any panel visibility changes, unlike the sell row, which hides
                // both panels in this case.
                return;
            }
            deleteLayout.setVisibility(View.GONE);
            findContentLayout.setVisibility(View.VISIBLE);
            // The detail is parsed again from its string form into a FindInfoBean on every bind.
            FindInfoBean spareDemandBean = JSON.parseObject(item.getSourceDetail().toString(), FindInfoBean.class);
            cancelText.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the divider still takes up its space in the layout.
            dividerView.setVisibility(View.INVISIBLE);
            carNameText.setText(spareDemandBean.getBrandName());
            titleText.setText(spareDemandBean.getListTitleNoBrand());
            // Produces text such as "colour | area" from the bean's two texts joined by a bar.
            colorText.setText(spareDemandBean.getColorWithDes() + " | " + spareDemandBean.getAreaStr());
            if (spareDemandBean.getUserInfo() != null) {
                // The head image and name are filled here, but the two lines after this block hide
                // both views again.
                GlideUtils.getRetriever(itemView.getContext())
                        .load(spareDemandBean.getUserInfo().getHeadImg())
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.defalut_head_icon)
                        .dontAnimate()
                        .into(sellerHeadImage);
                sellerNameText.setText(spareDemandBean.getUserInfo().getRealName());
            }
            sellerHeadImage.setVisibility(View.GONE);
            sellerNameText.setVisibility(View.GONE);
            // The condition uses the number of bidders, while the count shown is getBidNum. With
            // zero or fewer bidders the count is hidden and a fixed label shows alone; otherwise
            // the count is shown next to a different fixed label.
            if (spareDemandBean.getBidPeopleNum() <= 0) {
                countContentText.setText("\u6682\u65e0\u62a5\u4ef7");
                countText.setVisibility(View.GONE);
            } else {
                countContentText.setText("\u6b21\u62a5\u4ef7");
                countText.setVisibility(View.VISIBLE);
                countText.setText(String.valueOf(spareDemandBean.getBidNum()));
                countContentText.setVisibility(View.VISIBLE);
            }
            dateText.setText(AppUtil.formatRelativeTime(spareDemandBean.getCreateTime()));
            // Status 0 and -1 count as inactive and are dimmed to half alpha; any other value, for
            // example 1, keeps full alpha.
            if (spareDemandBean.getStatus() != 0 && -1 != spareDemandBean.getStatus()) {
                sellContentLayout.setAlpha(1.0f);
            } else {
                sellContentLayout.setAlpha(0.5f);
            }
            // Resizes the remove button once layout has run, so it matches the filled row.
            sellContentLayout.post(() -> {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) removeButton.getLayoutParams();
                layoutParams.height = sellContentLayout.getHeight();
                removeButton.setLayoutParams(layoutParams);
            });
        }

        @Override
        public void onClick(int position, MyCollectionBean.MyCollectionDetailBean item) {
            if (item.isDelSource()) {
                return;
            }

            if (item.getSourceDetail() == null) {
                return;
            }
            // Parsed once here and used by both branches below.
            FindInfoBean infoBean = JSON.parseObject(item.getSourceDetail().toString(), FindInfoBean.class);
            if (!"chat".equals(source)) {
                // These defaults are passed on if parsing gives null, for example a request id of
                // 0 and empty name and user id.
                int requestId = 0;
                String carName = "";
                String supplyId = "";
                if (infoBean != null) {
                    requestId = infoBean.getId();
                    carName = infoBean.getSpecsName();
                    supplyId = infoBean.getUserId();
                }
                // The id is passed as a string, so a request id of 42 becomes "42".
                FindCarInfoActivity.start(context, "" + requestId, carName, supplyId);
            } else if (listener != null) {
                // Uses the same inactive rule as the dimming in bind: status 0 or -1 taps are
                // ignored; any other status is reported with type code 2.
                if (infoBean.getStatus() == 0 || -1 == infoBean.getStatus()) {
                    return;
                }
                listener.onItemClicked(2, item);
            }
        }
    }


    /**
     * Row for collected price offers (type 3), whose source detail parses as CollectOfferBean.
     */
    public class OfferViewHolder extends BaseViewHolder {
        private TextView removeButton;
        private TextView deleteTextView;
        private View deleteLayout;
        private View offerContentLayout;
        private View sellContentLayout;
        private TextView timeText;


        private ImageView headImage;
        private TextView nameText;
        private TextView positionText;
        private TextView companyText;
        private TextView priceText;
        private TextView offerTimeText;

        private SwipeItemLayout swipeLayout;

        public OfferViewHolder(@NonNull View itemView) {
            super(itemView);
            removeButton = itemView.findViewById(R.id.item_collection_remove);
            deleteTextView = itemView.findViewById(R.id.item_collection_delete_tv);
            deleteLayout = itemView.findViewById(R.id.item_collection_delete_layout);
            offerContentLayout = itemView.findViewById(R.id.item_collection_offer_content);
            sellContentLayout = itemView.findViewById(R.id.item_collection_sell_content_layout);
            timeText = itemView.findViewById(R.id.item_collection_time);

            headImage = itemView.findViewById(R.id.item_collection_offer_head);
            nameText = itemView.findViewById(R.id.item_collection_offer_name);
            positionText = itemView.findViewById(R.id.item_collection_offer_position);
            companyText = itemView.findViewById(R.id.item_collection_offer_company);
            offerTimeText = itemView.findViewById(R.id.item_collection_offer_time);
            priceText = itemView.findViewById(R.id.item_collection_offer_price);
            swipeLayout = itemView.findViewById(R.id.item_collection_offer_swiplayout);
            // Chat mode disables swiping, as in the other rows.
            if ("chat".equals(source)) {
                swipeLayout.setSwipeAble(false);
            }
        }

        @Override
        public void bind(int position, MyCollectionBean.MyCollectionDetailBean item) {
            // Shows the collection time; offerTimeText further down shows when the offer was made.
            timeText.setText(AppUtil.formatRelativeTime(item.getCreateTime()));
            // The swipe delegate and remove listener are set up exactly as in the other rows.
            swipeLayout.setDelegate(new SwipeItemLayout.SwipeStateListener() {

                @Override
                public void onStartOpen(SwipeItemLayout swipeItemLayout) {
                    closeOpenedSwipeLayouts();
                }

                @Override
                public void onOpened(SwipeItemLayout swipeItemLayout) {
                    closeOpenedSwipeLayouts();
                    swipeItemLayout.setTag(position);
                    openedSwipeLayouts.add(swipeItemLayout);
                }

                @Override
                public void onClosed(SwipeItemLayout swipeItemLayout) {
                    openedSwipeLayouts.remove(swipeItemLayout);
                }
            });


            removeButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onRemoveClicked(item);
                }
            });
            //报价车源被删除
            if (item.isDelSource()) {
                // Shows a fixed deletion notice, hides the offer content and resets alpha for
                // recycled rows.
                deleteTextView.setText("\u62a5\u4ef7\u4fe1\u606f\u5df2\u88ab\u5220\u9664");
                deleteLayout.setVisibility(View.VISIBLE);
                offerContentLayout.setVisibility(View.GONE);
                sellContentLayout.setAlpha(1.0f);
                sellContentLayout.post(() -> {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) removeButton.getLayoutParams();
                    layoutParams.height = sellContentLayout.getHeight();
                    removeButton.setLayoutParams(layoutParams);
                });
                return;
            }
            if (item.getSourceDetail() == null) {
                return;
            }
            deleteLayout.setVisibility(View.GONE);
            offerContentLayout.setVisibility(View.VISIBLE);
            // Every line below reads getUserInfo() without a null check, so the parsed offer must
            // carry user info.
            CollectOfferBean bean = JSON.parseObject(item.getSourceDetail().toString(), CollectOfferBean.class);


            nameText.setText(bean.getUserInfo().getUserRealName());
            positionText.setText(bean.getUserInfo().getPosition());
            companyText.setText(bean.getUserInfo().getCompanyName());
            // A fixed suffix character is appended to the price, for example price 12.5 gives
            // "12.5" followed by that suffix.
            priceText.setText(bean.getPrice() + "\u4e07");
            offerTimeText.setText(AppUtil.formatRelativeTime(bean.getCreateTime()));

            GlideUtils.getRetriever(context)
                    .load(bean.getUserInfo().getHeadImg())
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.defalut_head_icon)
                    .dontAnimate()
                    .into(headImage);
            // Only status 0 is treated as inactive here; every other status shows at full alpha.
            if (bean.getStatus() == 0) {
                sellContentLayout.setAlpha(0.5f);
            } else {
                sellContentLayout.setAlpha(1.0f);
            }
            // Sizes the remove button to the row's measured height after layout.
            sellContentLayout.post(() -> {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) removeButton.getLayoutParams();
                layoutParams.height = sellContentLayout.getHeight();
                removeButton.setLayoutParams(layoutParams);
            });

        }

        @Override
        public void onClick(int position, MyCollectionBean.MyCollectionDetailBean item) {
            if (item.isDelSource()) {
                return;
            }
            if (!"chat".equals(source)) {
                if (item.getSourceDetail() != null) {
                    // The offer's user id must be non-null, and a user must be logged in, because
                    // equals is called on it and the current user bean is read.
                    CollectOfferBean bean = JSON.parseObject(item.getSourceDetail().toString(), CollectOfferBean.class);
                    boolean isUserSelf = bean.getUserId().equals(UserManager.getInstance().getUserBean().getUserId());
                    Bundle extras = new Bundle();
                    // The detail screen receives whether the offer is the current user's own, a
                    // fixed source name and the offer id as a long.
                    extras.putBoolean("isUserSelf", isUserSelf);
                    extras.putString("source", "MineCollectionActivity");
                    extras.putLong("priceId", bean.getId());
                    OfferPriceDetailActivity.launchWithExtras(context, extras);
                }
            } else if (listener != null) {
                try {
                    // In chat mode only offers with a status other than 0 are passed on, with type
                    // code 3. This branch does not check for a null detail; a resulting exception
                    // is caught and the tap does nothing.
                    CollectOfferBean collectOfferBean = JSON.parseObject(item.getSourceDetail().toString(), CollectOfferBean.class);
                    if (collectOfferBean.getStatus() != 0) {
                        listener.onItemClicked(3, item);
                    }
                } catch (Exception e) {

                }

            }

        }
    }

    /**
     * Row for collected chat messages (type 4), which loads the message and the sender's name
     * asynchronously instead of parsing a detail bean.
     */
    public class ChatViewHolder extends BaseViewHolder {
        private TextView removeButton;
        private TextView deleteTextView;
        private View deleteLayout;
        private View chatContentLayout;
        private View sellContentLayout;
        private TextView timeText;

        private TextView chatNameText;
        private TextView chatContentText;
        private ImageView bigFaceImage;
        private TextView fromText;
        private SwipeItemLayout swipeLayout;
        /**
         * The item most recently bound to this holder. The async callbacks compare it by identity
         * to the item they were started for, and drop their results once the holder has been
         * rebound to something else.
         */
        private MyCollectionBean.MyCollectionDetailBean boundItem;


        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            removeButton = itemView.findViewById(R.id.item_collection_remove);
            deleteTextView = itemView.findViewById(R.id.item_collection_delete_tv);
            deleteLayout = itemView.findViewById(R.id.item_collection_delete_layout);
            chatContentLayout = itemView.findViewById(R.id.item_collection_chatlayout_content);
            sellContentLayout = itemView.findViewById(R.id.item_collection_sell_content_layout);
            timeText = itemView.findViewById(R.id.item_collection_time);

            chatNameText = itemView.findViewById(R.id.item_collection_chat_name);
            chatContentText = itemView.findViewById(R.id.item_collection_chat_content);
            bigFaceImage = itemView.findViewById(R.id.item_collection_chat_bigface);

            swipeLayout = itemView.findViewById(R.id.item_collection_chat_swiplayout);
            fromText = itemView.findViewById(R.id.item_collection_from);
            if ("chat".equals(source)) {
                swipeLayout.setSwipeAble(false);
            }
        }

        @Override
        public void bind(int position, MyCollectionBean.MyCollectionDetailBean item) {
            // Shows the collection time; the message text itself arrives later in the query
            // callback.
            timeText.setText(AppUtil.formatRelativeTime(item.getCreateTime()));
            swipeLayout.setDelegate(new SwipeItemLayout.SwipeStateListener() {

                @Override
                public void onStartOpen(SwipeItemLayout swipeItemLayout) {
                    closeOpenedSwipeLayouts();
                }

                @Override
                public void onOpened(SwipeItemLayout swipeItemLayout) {
                    closeOpenedSwipeLayouts();
                    swipeItemLayout.setTag(position);
                    openedSwipeLayouts.add(swipeItemLayout);
                }

                @Override
                public void onClosed(SwipeItemLayout swipeItemLayout) {
                    openedSwipeLayouts.remove(swipeItemLayout);
                }
            });


            removeButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onRemoveClicked(item);
                }
            });
            // Set before the queries start, so that callbacks from an earlier bind fail the
            // identity check.
            boundItem = item;
            // Clears any click listener left from an earlier bind. Setting a listener makes the
            // view clickable again, so clickable is reset explicitly here.
            sellContentLayout.setOnClickListener(null);
            sellContentLayout.setClickable(false);
            //聊天被删除
            if (item.isDelSource()) {
                // Shows a fixed deletion notice and skips both async lookups for deleted messages.
                deleteTextView.setText("\u804a\u5929\u4fe1\u606f\u5df2\u88ab\u5220\u9664");
                deleteLayout.setVisibility(View.VISIBLE);
                chatContentLayout.setVisibility(View.GONE);
                sellContentLayout.setAlpha(1.0f);
                sellContentLayout.post(() -> {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) removeButton.getLayoutParams();
                    layoutParams.height = sellContentLayout.getHeight();
                    removeButton.setLayoutParams(layoutParams);
                });
                return;
            }
            deleteLayout.setVisibility(View.GONE);
            chatContentLayout.setVisibility(View.VISIBLE);
            //根据sourceid uuid查询消息
            ImChatManager.queryMessageByUuid(item.getSourceId(), item.getSessionId(), 0, item.getCreateTime(),
                    new XTBaseBribery() {
                        @Override
                        public void onSuccess(Object o) {
                            // Stops here if the holder was rebound while the query was running;
                            // without this, a recycled row could show another item's message.
                            if (boundItem != item) {
                                return;
                            }
                            IMMessage bean = (IMMessage) o;
                            chatNameText.setText(bean.getFromNick());
                            String text = bean.getContent();
                            // Large emoji messages containing the "[teddy_" marker are drawn as an
                            // image with the text hidden. If no resource id is found, it stays -1
                            // and the visibilities are left as they were.
                            if (EmojiSpans.isTdEmoji(bean.getContent())) {
                                int resouorceId = -1;
                                if (bean.getContent().contains("[teddy_")) {
                                    resouorceId = EmojiSpans.getEmojiResId("tdEmoji", bean.getContent());
                                }
                                if (resouorceId != -1) {
                                    // Casts the adapter context to Activity, so the adapter must
                                    // have been built with one.
                                    ChatUtils.loadBitmapResourceImage((Activity) context, resouorceId, bigFaceImage);
                                    bigFaceImage.setVisibility(View.VISIBLE);
                                    chatContentText.setVisibility(View.GONE);
                                }
                            } else {
                                // Other content is turned into spans that replace emoji codes with
                                // images sized to the text view's current text size.
                                SpannableString spannableString = EmojiSpans.buildEmojiText("circleEmoji", CollectionAdapter.this.context, (int) chatContentText.getTextSize(), text);
                                chatContentText.setText(spannableString);
                                bigFaceImage.setVisibility(View.GONE);
                                chatContentText.setVisibility(View.VISIBLE);
                            }
                            // The sender line is shown only once the message has loaded; its text
                            // comes from the separate name lookup below.
                            fromText.setVisibility(View.VISIBLE);
                            // Resizes after the message has loaded, because the row height depends
                            // on the loaded content.
                            sellContentLayout.post(() -> {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) removeButton.getLayoutParams();
                                layoutParams.height = sellContentLayout.getHeight();
                                removeButton.setLayoutParams(layoutParams);
                            });

                            //不是聊天
                            if (!"chat".equals(source)) {
                                // In normal mode, tapping the content opens the chat at this
                                // message; in chat mode the content stays unclickable and row taps
                                // go through onClick.
                                sellContentLayout.setOnClickListener(v -> ChatActivity.startChatWithMessage(context, bean));
                            }
                        }

                        @Override
                        public void onFailure(Object o) {
                            super.onFailure(o);
                        }

                    });
            // Fetches the display name for the session id as a one-to-one session, with an empty
            // string passed as the third argument, and guards against rebinding in the same way as
            // the message query.
            NIMUserNameGetter.getShowName(item.getSessionId(), SessionTypeEnum.P2P, "", new NIMUserNameGetter.OnNameAwarded() {
                @Override
                public void onAwarded(String name) {
                    if (boundItem != item) {
                        return;
                    }
                    fromText.setText(name);
                }

                @Override
                public void onFailed() {

                }
            });
        }

        @Override
        public void onClick(int position, MyCollectionBean.MyCollectionDetailBean item) {
            if (item.isDelSource()) {
                return;
            }
            // Only chat mode reports taps, with type code 4; in normal mode the content click set
            // in onSuccess opens the chat.
            if ("chat".equals(source) && listener != null) {
                listener.onItemClicked(4, item);
            }

        }
    }

    /**
     * Callback for the host screen. onItemClicked receives the same collect type code as the row
     * (1 sell, 2 find, 3 offer, 4 chat), and onRemoveClicked fires from any row's remove button.
     */
    public interface OnCollectionActionListener {
        void onItemClicked(int type, MyCollectionBean.MyCollectionDetailBean bean);

        void onRemoveClicked(MyCollectionBean.MyCollectionDetailBean bean);
    }

    // Maps the company type code to its badge icon; unknown codes fall back to the generic company icon
    private void setCompanyTypeIcon(ImageView imageView, String comoanType) {
        // The first switch maps the string code to an index, and the second maps the index to a
        // drawable. For example "3" gives index 3 and the company_type_zong icon, while "4" gives
        // index 2 and company_type_zi.
        int idIndex = -1;
        // Switching on a String calls its hashCode, so a null company type throws here.
        switch (comoanType) {
            case "1":
                idIndex = 0;
                break;
            case "2":
                idIndex = 1;
                break;
            case "3":
                idIndex = 3;
                break;
            case "4":
                idIndex = 2;
                break;
            default:
                idIndex = -1;
                break;
        }
        int companyResId;
        switch (idIndex) {
            case 0:
                companyResId = R.drawable.company_type_4s;
                break;
            case 1:
                companyResId = R.drawable.company_type_ping;
                break;
            case 2:
                companyResId = R.drawable.company_type_zi;
                break;
            case 3:
                companyResId = R.drawable.company_type_zong;
                break;
            default:
                companyResId = R.drawable.icon_company;
                break;
        }

        // The drawable is loaded through Glide rather than set directly, using the adapter's
        // context.
        GlideUtils.getRetriever(context)
                .load(companyResId)
                .into(imageView);
    }

    /**
     * Can be called at any time; rows read the field when they are clicked, so a listener set
     * after binding still receives later clicks.
     */
    public void setActionListener(OnCollectionActionListener listener) {
        this.listener = listener;
    }
}
