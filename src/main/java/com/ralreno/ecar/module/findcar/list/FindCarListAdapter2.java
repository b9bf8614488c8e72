/*
 * Binds a list of FindInfoBean records to RecyclerView rows that show the brand, title, colour and
 * area, the seller's avatar and name, a bid count and a relative date. The swipe mode string
 * passed at construction is fixed for the adapter's life. onCreateViewHolder uses it to pick which
 * swipe buttons a row shows and whether swiping is enabled, and onBindViewHolder uses it again to
 * wire those buttons to the ItemActionListener. Row taps go to the ItemClickListener, and the
 * swipe callbacks keep the base adapter's set of opened rows down to one. Data comes in through
 * the constructors, setItems (replace) or appendItems (add to the end).
 */
package com.ralreno.ecar.module.findcar.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.push.AppUtil;

import cn.talririx.library.common.base.GlideUtils;

import com.bumptech.glide.request.RequestOptions;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.module.personalhome.PersonalHomeActivity;
import com.ralreno.ecar.module.sellcar.list.SellCarListContract;
import com.ralreno.ecar.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseRecyclerAdapter;

public class FindCarListAdapter2 extends BaseRecyclerAdapter<FindCarListAdapter2.CarListViewHolder> {
    /**
     * The three swipe-mode keys that both switches recognise; any other value leaves the buttons
     * and the swipe setting as the layout inflates them, and wires no button listeners.
     */
    public static final String SWIPE_DELETE = "type.swipe.delete";
    public static final String SWIPE_CANCEL = "type.swipe.cancel";
    public static final String SWIPE_FORBID = "type.swipe.forbid";
    /**
     * May be null after the two-argument constructor; getItemCount treats null as empty, and
     * appendItems creates a list on demand.
     */
    private List<FindInfoBean> items;
    private Context context;
    /**
     * Matched against PersonalHomeActivity.listType and the sell-car list modes to hide the seller
     * avatar and name; it stays 0 when the two-argument constructor is used.
     */
    private int sourceType;
    private String swipeMode;
    private FindCarListAdapter2.ItemClickListener itemClickListener;
    private FindCarListAdapter2.ItemActionListener actionListener;

    /**
     * Leaves context null and sourceType 0, so seller details stay visible unless 0 equals one of
     * the hiding modes.
     */
    public FindCarListAdapter2(String swipeMode, List<FindInfoBean> items) {
        this.items = items;
        this.swipeMode = swipeMode;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(FindCarListAdapter2.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Adds into the list the adapter already holds, so a list handed in by a caller grows as well.
     * A null argument adds nothing but still redraws the whole list.
     */
    public void appendItems(List<FindInfoBean> items) {
        if (items != null) {
            if (this.items == null) {
                this.items = new ArrayList<FindInfoBean>();
            }
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FindCarListAdapter2.CarListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.find_car_list_fragment_item_frame_myfind, parent, false);
        FindCarListAdapter2.CarListViewHolder itemViewHolder = new FindCarListAdapter2.CarListViewHolder(view);
        // swipeMode must not be null, because a switch on a null String throws
        // NullPointerException. Cancel mode shows the cancel and refresh buttons, delete mode
        // shows delete and republish, and forbid disables swiping and hides all four.
        switch (swipeMode) {
            case SWIPE_CANCEL:
                itemViewHolder.swipeLayout.setSwipeAble(true);
                itemViewHolder.cancelButton.setVisibility(View.VISIBLE);
                itemViewHolder.deleteButton.setVisibility(View.GONE);
                itemViewHolder.republishButton.setVisibility(View.GONE);
                itemViewHolder.refreshButton.setVisibility(View.VISIBLE);
                break;
            case SWIPE_DELETE:
                itemViewHolder.swipeLayout.setSwipeAble(true);
                itemViewHolder.cancelButton.setVisibility(View.GONE);
                itemViewHolder.deleteButton.setVisibility(View.VISIBLE);
                itemViewHolder.republishButton.setVisibility(View.VISIBLE);
                itemViewHolder.refreshButton.setVisibility(View.GONE);
                break;
            case SWIPE_FORBID:
                itemViewHolder.swipeLayout.setSwipeAble(false);
                itemViewHolder.cancelButton.setVisibility(View.GONE);
                itemViewHolder.deleteButton.setVisibility(View.GONE);
                itemViewHolder.republishButton.setVisibility(View.GONE);
                itemViewHolder.refreshButton.setVisibility(View.GONE);
                break;
        }
        return itemViewHolder;
    }

    public void setActionListener(FindCarListAdapter2.ItemActionListener listener) {
        this.actionListener = listener;
    }

    public FindCarListAdapter2(int sourceType, String swipeMode, List<FindInfoBean> items, Context context) {
        this.items = items;
        this.swipeMode = swipeMode;
        this.context = context;
        this.sourceType = sourceType;
    }

    /**
     * Keeps the given list by reference; null becomes a new empty list, so items is non-null after
     * this call.
     */
    public void setItems(List<FindInfoBean> items) {
        this.items = items == null ? new ArrayList<FindInfoBean>() : items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final FindCarListAdapter2.CarListViewHolder holder, int position) {
        // A null entry returns early and leaves the recycled row showing its last bound content
        // and listeners.
        FindInfoBean item = items.get(position);
        if (item == null) {
            return;
        }
        if (swipeMode == SWIPE_DELETE) {
            holder.cancelText.setVisibility(View.GONE);
        } else {
            holder.cancelText.setVisibility(View.GONE);
        }
        holder.carNameText.setText(item.getBrandName());
        holder.titleText.setText(item.getListTitleNoBrand());
        // Example: colour text "Black" and area "North" render as "Black | North".
        holder.colorText.setText(item.getColorWithDes() + " | " + item.getAreaStr());
        // Without userInfo, the head image falls back to the default icon and the name is cleared.
        if (item.getUserInfo() != null) {
            GlideUtils.getRetriever(holder.itemView.getContext()).load(item.getUserInfo().getHeadImg())
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.defalut_head_icon)
                    .dontAnimate().into(holder.sellerHeadView);
            holder.sellerNameText.setText(item.getUserInfo().getRealName());
        } else {
            GlideUtils.getRetriever(holder.itemView.getContext()).load((String) null)
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.defalut_head_icon)
                    .dontAnimate().into(holder.sellerHeadView);
            holder.sellerNameText.setText("");
        }
        if (sourceType == PersonalHomeActivity.listType || sourceType == SellCarListContract.MODE_MINE || sourceType == SellCarListContract.MODE_SELLER) {
            holder.sellerHeadView.setVisibility(View.GONE);
            holder.sellerNameText.setVisibility(View.GONE);
        } else {
            holder.sellerHeadView.setVisibility(View.VISIBLE);
            holder.sellerNameText.setVisibility(View.VISIBLE);
        }
        // The check uses the bidder count, but the number shown is the bid total. With no bidders
        // the number is blanked and the label alone carries the "no quotes yet" text.
        if (item.getBidPeopleNum() <= 0) {
            holder.bidCountText.setText("");
            holder.bidCountLabel.setText("暂无报价");
        } else {
            String content = String.valueOf(item.getBidNum());
            holder.bidCountText.setText(content);
            holder.bidCountLabel.setText("次报价");
        }
        holder.dateText.setText(AppUtil.formatRelativeTime(item.getCreateTime()));
        // The lambda captures this row's item, so each rebind replaces the listener.
        // itemClickListener is read at tap time, so a listener set after binding still takes
        // effect.
        holder.rootLayout.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        });
        // Only the buttons visible in the current mode get listeners. actionListener is read at
        // click time and must be set by then. In cancel mode an item that cannot refresh gets the
        // tip colour and loses its click listener, so a recycled row does not keep an earlier
        // item's refresh action.
        switch (swipeMode) {
            case SWIPE_DELETE:
                holder.deleteButton.setOnClickListener(v -> actionListener.onDelete(item.getId()));
                holder.deleteButton.setOnClickListener(v -> actionListener.onDelete(item.getId()));
                holder.republishButton.setOnClickListener(view -> {
                    // The Bundle carries the whole item under "findInfoBean" and the source tag
                    // "carlist" under "from".
                    Bundle data = new Bundle();
                    data.putSerializable("findInfoBean", item);
                    data.putString("from", "carlist");
                    actionListener.onRepublish(data);
                });
                break;
            case SWIPE_CANCEL:
                holder.cancelButton.setOnClickListener(v -> actionListener.onCancel(item.getId()));
                if (item.canRefresh()) {
                    holder.refreshButton.setBackgroundResource(R.color.color_text_hight);
                    holder.refreshButton.setOnClickListener(v -> actionListener.onRefresh(item.getId()));
                } else {
                    holder.refreshButton.setBackgroundResource(R.color.color_text_tip);
                    holder.refreshButton.setOnClickListener(null);
                }
                break;
        }
        // Only one swipe item stays open at a time; opened ones are tracked by the base adapter.
        holder.swipeLayout.setDelegate(new SwipeItemLayout.SwipeStateListener() {
            @Override
            public void onStartOpen(SwipeItemLayout swipeLayout) {
                closeOpenedItems();
            }

            @Override
            public void onOpened(SwipeItemLayout swipeLayout) {
                closeOpenedItems();
                // The tag records the position this row had when it was bound, not its current
                // adapter position.
                swipeLayout.setTag(position);
                openedItems.add(swipeLayout);
            }

            @Override
            public void onClosed(SwipeItemLayout swipeLayout) {
                openedItems.remove(swipeLayout);
            }
        });

        // The refresh-count view may be missing from the layout, so it is null-checked. It shows
        // only in cancel mode with a positive count; for example, a count of 3 is inserted into
        // the "exposed %s times" text by %s.
        if (null != holder.refreshCountText) {
            if (item.getRefreshCount() > 0 && swipeMode.equals(SWIPE_CANCEL)) {
                holder.refreshCountText.setVisibility(View.VISIBLE);
                holder.refreshCountText.setText(String.format("已曝光%s次", item.getRefreshCount()));
            } else {
                holder.refreshCountText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FindCarListAdapter2.CarListViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Looks up every row view once when the holder is created. The private button and swipe fields
     * are still reachable from the adapter because it is the enclosing class.
     */
    public static class CarListViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, colorText, bidCountText, bidCountLabel, timeText, sellerNameText, dateText, cancelText;
        LinearLayout rootLayout;
        private TextView cancelButton;
        private TextView refreshButton;
        private TextView deleteButton;
        private TextView republishButton;
        ImageView sellerHeadView;
        private TextView carNameText;
        private TextView refreshCountText;
        private SwipeItemLayout swipeLayout;

        public CarListViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.id_tv_title);
            colorText = itemView.findViewById(R.id.id_tv_color);
            bidCountText = itemView.findViewById(R.id.id_tv_count);
            bidCountLabel = itemView.findViewById(R.id.id_tv_count_content);
            timeText = itemView.findViewById(R.id.id_tv_time);
            sellerNameText = itemView.findViewById(R.id.id_tv_seller_name);
            dateText = itemView.findViewById(R.id.id_tv_date);
            rootLayout = itemView.findViewById(R.id.id_llayout_root);
            swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.layout_item_hide_swipe);
            cancelButton = itemView.findViewById(R.id.tv_item_sell_cancel);
            refreshButton = itemView.findViewById(R.id.tv_item_sell_refresh);
            deleteButton = itemView.findViewById(R.id.tv_item_sell_delete);
            republishButton = itemView.findViewById(R.id.tv_item_sell_republish);
            sellerHeadView = itemView.findViewById(R.id.id_iv_seller_head);
            carNameText = itemView.findViewById(R.id.id_tv_car_name);
            cancelText = itemView.findViewById(R.id.id_tv_cancel);
            refreshCountText = (TextView) itemView.findViewById(R.id.tv_item_find_refresh_count);
        }
    }

    public interface ItemClickListener {
        void onItemClick(FindInfoBean bean);
    }

    /**
     * onRefresh, onCancel and onDelete receive the item's id from the swipe buttons, and
     * onRepublish receives the Bundle built for the republish button.
     */
    public interface ItemActionListener {
        void onRefresh(int id);

        void onCancel(int id);

        void onDelete(int id);

        void onRepublish(Bundle data);

        void onOpen(int id);
    }
}
