/*
 * Shows the user's price offers as swipeable rows. Each bind fills in the brand, the series plus
 * spec title, the colors, the date, the user's own price and the offer count. It also picks a
 * status label and decides, from the find status and the bid status, whether swiping reveals a
 * cancel button or a delete button. Button taps report the bid id to OnOfferSwipeListener, and row
 * taps report the item to OnOfferItemClickListener. Open rows are tracked in the inherited
 * openedItems so that only one stays open, and the buttons are sized to the row height after
 * layout.
 */
package com.ralreno.ecar.module.mine.offerprice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.findcar.MyPriceBean;
import com.ralreno.ecar.view.SwipeItemLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import adapter.BaseRecyclerAdapter;

public class OfferPriceAdapter extends BaseRecyclerAdapter<OfferPriceAdapter.OfferPriceViewHolder> {
    public static final String TYPE_SWIPE_FORBID = "type.swipe.forbid";
    public static final String TYPE_SWIPE_DELETE = "type.swipe.delete";
    public static final String TYPE_SWIPE_CANCEL = "type.swipe.cancel";

    /**
     * Public and changed directly by the activity, which clears it on refresh. It is never null
     * after construction or setData.
     */
    public List<MyPriceBean> items;
    private OnOfferItemClickListener itemClickListener;
    private OnOfferSwipeListener swipeListener;

    /**
     * swipe 动作: 删除 取消
     */
    private String swipeType;

    /**
     * swipeType is recomputed on every bind from the item, so the value set here matters only
     * before the first bind.
     */
    OfferPriceAdapter(List<MyPriceBean> list) {
        items = list == null ? new ArrayList<>() : list;
        swipeType = TYPE_SWIPE_DELETE;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void setData(List<MyPriceBean> list) {
        items = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    void addData(List<MyPriceBean> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OfferPriceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mine_offer_price_new, parent, false);
        return new OfferPriceViewHolder(view);
    }


    void setOnItemClickListener(OnOfferItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(OfferPriceViewHolder holder, int position) {
        MyPriceBean item = items.get(position);
        // A null entry is skipped without binding anything.
        if (item == null) {
            return;
        }
        //品牌
        holder.brandView.setText(item.getBrandName());
        //标题
        holder.titleView.setText(item.getSeriesName() +item.getSpecsName());
        holder.colorView.setText(item.getOutColor()+"/"+ item.getInColor());
        // Only the date is shown, without the time of day used on the find list.
        holder.dateView.setText(new SimpleDateFormat("yyyy-MM-dd")
                .format(items.get(position).getCreateTime()));
        //自己的报价
        holder.priceView.setText(item.getMyBidPrice() + "万");
        holder.countView.setText("已有" + item.getBidNum() + "次报价");

        //报价状态
        holder.statusView.setVisibility(View.INVISIBLE);
        // Hidden by default, so a recycled row shows no label unless one of the checks below
        // applies.
        holder.statusView.setVisibility(View.GONE);

        //报价已取消
        if (item.getBidStatus() == 0) {
            holder.statusView.setText("报价已取消");
            holder.statusView.setVisibility(View.VISIBLE);
        }
        //寻车已失效
        if (item.getStatus() == -1 || item.getStatus() == 0) {
            // Checked after the cancelled-bid case, so when both apply the invalid-find text wins.
            // For example, bidStatus 0 together with status -1 shows the invalid-find label.
            holder.statusView.setText("寻车已失效");
            holder.statusView.setVisibility(View.VISIBLE);
        }

        // Status 0 or -1 gives delete. Otherwise bidStatus 0 gives delete, and any other
        // combination gives cancel. For example, status 1 with bidStatus 1 offers cancel.
        if (item.getStatus() == 0 || item.getStatus() == -1) {
            //寻车失效->删除
            swipeType = TYPE_SWIPE_DELETE;
        } else {
            if (item.getBidStatus() == 0) {
                //报价失效->删除
                swipeType = TYPE_SWIPE_DELETE;
            } else {
                //其余报价->取消
                swipeType = TYPE_SWIPE_CANCEL;
            }
        }
        // position is captured at bind time, and the listener is replaced on every bind.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(items.get(position));
            }
        });

        // Shows only the button that matches the chosen action; the forbid case disables swiping
        // entirely.
        switch (swipeType) {
            case TYPE_SWIPE_FORBID:
                holder.swipeLayout.setSwipeAble(false);
                holder.cancelView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.GONE);
                break;
            case TYPE_SWIPE_DELETE:
                holder.swipeLayout.setSwipeAble(true);
                holder.cancelView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.VISIBLE);
                break;
            case TYPE_SWIPE_CANCEL:
                holder.swipeLayout.setSwipeAble(true);
                holder.cancelView.setVisibility(View.VISIBLE);
                holder.deleteView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        switch (swipeType) {
            case TYPE_SWIPE_CANCEL:
                // Passes the bid id, not the adapter position. setOnSwipeListener must be called
                // before any tap, because swipeListener is used without a null check.
                holder.cancelView.setOnClickListener(v -> swipeListener.onCancel(item.getBidId()));
                break;
            case TYPE_SWIPE_DELETE:
                holder.deleteView.setOnClickListener(v -> swipeListener.onDelete(item.getBidId()));
                break;
            case TYPE_SWIPE_FORBID:
            default:
                break;
        }
        // Registered on every bind, so a recycled layout reports to its current binding.
        holder.swipeLayout.setDelegate(new SwipeItemLayout.SwipeStateListener() {
            @Override
            public void onStartOpen(SwipeItemLayout swipeLayout) {
                // Closing the other rows as soon as a swipe begins keeps at most one row open.
                closeOtherItems();
            }

            @Override
            public void onOpened(SwipeItemLayout swipeLayout) {
                closeOtherItems();
                // The tag records which position the opened row belongs to.
                swipeLayout.setTag(position);
                openedItems.add(swipeLayout);
            }

            @Override
            public void onClosed(SwipeItemLayout swipeLayout) {
                openedItems.remove(swipeLayout);
            }
        });

        // Posted so it runs after layout, when contentLayout has a measured height; before layout,
        // getHeight returns 0.
        holder.contentLayout.post(() -> {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cancelView.getLayoutParams();
            // Both buttons take the full height of the content row.
            params.height = holder.contentLayout.getHeight();
            holder.cancelView.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) holder.deleteView.getLayoutParams();
            params.height = holder.contentLayout.getHeight();
            holder.deleteView.setLayoutParams(params);
        });
    }

    public void setOnSwipeListener(OnOfferSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * Caches the views of one row. swipeLayout is the swipe container, and cancelView and
     * deleteView are its two hidden buttons.
     */
    class OfferPriceViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView colorView;
        TextView dateView;
        ImageView imageView;

        TextView priceView;
        TextView countView;
        TextView statusView;
        TextView brandView;

        private SwipeItemLayout swipeLayout;
        private TextView cancelView;
        private TextView deleteView;
        View contentLayout;

        OfferPriceViewHolder(View itemView) {
            super(itemView);

            contentLayout = itemView.findViewById(R.id.item_mine_offer_content_layout);
            titleView = itemView.findViewById(R.id.tv_item_mine_sell_title);
            colorView = itemView.findViewById(R.id.tv_item_mine_sell_color);
            dateView = itemView.findViewById(R.id.tv_item_mine_sell_date);

            priceView = itemView.findViewById(R.id.id_tv_price);
            countView = itemView.findViewById(R.id.id_tv_count_price);
            statusView = itemView.findViewById(R.id.id_tv_price_status);
            brandView = itemView.findViewById(R.id.id_tv_brand_name);

            swipeLayout = itemView.findViewById(R.id.layout_item_hide_swipe);
            deleteView = itemView.findViewById(R.id.tv_item_delete);
            cancelView = itemView.findViewById(R.id.tv_item_cancel);

        }
    }

    public interface OnOfferItemClickListener {
        void onItemClick(MyPriceBean item);
    }

    /**
     * Both callbacks receive the bid id of the row from the adapter.
     */
    public interface OnOfferSwipeListener {
        /**
         * 点击删除
         * @param itemId
         */
        void onDelete(int itemId);

        /**
         * 点击取消
         * @param itemId
         */
        void onCancel(int itemId);
    }

}
