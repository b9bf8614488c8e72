/*
 * Binds a list of SellInfoBean sale listings to swipeable RecyclerView rows. The row layout comes
 * from listType and the swipe actions from swipeType. onCreateViewHolder decides once per holder
 * which action buttons it shows. onBindViewHolder fills text, seller info and click handlers for
 * each position. Row taps go to OnSellItemClickListener and swipe-button taps go to
 * OnSellActionListener, both set from outside; setList replaces and appendList extends the backing
 * list, and each then notifies a full data change.
 */
package com.ralreno.ecar.module.sellcar.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseRecyclerAdapter;

import app.push.AppUtil;
import app.push.PriceTextUtils;

import cn.talririx.library.common.base.GlideUtils;

import com.bumptech.glide.request.RequestOptions;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.module.personalhome.PersonalHomeActivity;
import com.ralreno.ecar.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖车列表
 */
public class SellCarListAdapter2  extends BaseRecyclerAdapter<SellCarListAdapter2.SellCarViewHolder> {
    /**
     * Backing list read by getItemCount and onBindViewHolder; appendList adds to it in place, so
     * it must be mutable, while setList swaps in the caller's own list object.
     */
    private List<SellInfoBean> sellList;
    private Context context;

    /**
     * One of these three values is passed as swipeType, and both onCreateViewHolder and
     * onBindViewHolder switch on it, so it must be non-null, since switching on a null String
     * throws NullPointerException. Any other value leaves the action views as the layout defines
     * them and binds no action clicks.
     */
    public static final String SWIPE_DELETE = "type.swipe.delete";
    public static final String SWIPE_CANCEL = "type.swipe.cancel";
    public static final String SWIPE_FORBID = "type.swipe.forbid";
    private String swipeType;

    /**
     * Compared with SellCarListContract modes and PersonalHomeActivity.listType: MODE_MINE picks
     * the item_sell_list_my layout, and the mine, seller and personal-home types hide the seller
     * name and avatar.
     */
    private int listType;
    /**
     * Called without a null check by the swipe-button lambdas, so it must be set through
     * setOnActionListener before any delete, republish, cancel or refresh button can be tapped.
     */
    private OnSellActionListener actionListener;

    public SellCarListAdapter2(Context context, int listType, String swipeType, ArrayList<SellInfoBean> sellList) {
        this.context = context;
        this.sellList = sellList;
        this.listType = listType;
        this.swipeType = swipeType;
    }


    public interface OnSellItemClickListener{
        void onItemClick(SellInfoBean info);
    }
    public interface OnSellActionListener {
        void onDelete(int id);

        void onRepublish(SellInfoBean info);

        void onRefresh(int id);

        void onCancel(int id);
    }
    private OnSellItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return sellList.size();
    }

    public void setOnItemClickListener(OnSellItemClickListener listener){
        onItemClickListener = listener;
    }

    /**
     * A null list adds nothing but still triggers a full refresh.
     */
    public void appendList(List<SellInfoBean> list) {
        if (list!=null) {
            sellList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SellCarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root view gets no layout params from the
        // RecyclerView; MODE_MINE re-inflates with its own layout, replacing this one.
        View view = LayoutInflater.from(context).inflate(R.layout.item_sell_list_new, null);
        if (listType == SellCarListContract.MODE_MINE) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sell_list_my, null);
        }
        SellCarViewHolder holder = new SellCarViewHolder(view);
        // Visibility and swipe ability are set once per holder here rather than on every bind,
        // which holds because swipeType is only assigned in the constructor. SWIPE_DELETE shows
        // delete and republish, SWIPE_CANCEL shows cancel and refresh, and SWIPE_FORBID hides all
        // four and locks the swipe.
        switch (swipeType){
            case SWIPE_FORBID:
                holder.swipeLayout.setSwipeAble(false);
                holder.deleteView.setVisibility(View.GONE);
                holder.republishView.setVisibility(View.GONE);
                holder.cancelView.setVisibility(View.GONE);
                holder.refreshView.setVisibility(View.GONE);
                break;
            case SWIPE_DELETE:
                holder.swipeLayout.setSwipeAble(true);
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.republishView.setVisibility(View.VISIBLE);
                holder.cancelView.setVisibility(View.GONE);
                holder.refreshView.setVisibility(View.GONE);
                break;
            case SWIPE_CANCEL:
                holder.swipeLayout.setSwipeAble(true);
                holder.deleteView.setVisibility(View.GONE);
                holder.republishView.setVisibility(View.GONE);
                holder.cancelView.setVisibility(View.VISIBLE);
                holder.refreshView.setVisibility(View.VISIBLE);
                break;
        }
        return holder;
    }

    public void setOnActionListener(OnSellActionListener listener){
        actionListener = listener;
    }

    public void setList(List<SellInfoBean> infos) {
        // A null argument becomes an empty list so getItemCount never dereferences null.
        sellList = infos != null ?infos : new ArrayList<>();
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(SellCarViewHolder holder, int position) {
        // The handler captures the bound position and looks the bean up in sellList only when the
        // row is tapped.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener!=null){
                onItemClickListener.onItemClick(sellList.get(position));
            }
        });
        SellInfoBean bean = sellList.get(position);
        bindTitle(holder.titleView, bean);
        holder.areaView.setText(bean.getSellTypeNameAndColorWithDes() + " | " + bean.getSellAreaStr()) ;
        // The promotion text is appended directly after the direct-sale text, with the formatter
        // given "," as its separator argument.
        String pro = bean.getDirectStr() + PriceTextUtils.formatPromotion(bean.getPriceType(), bean.getPriceValue(), ",");
        holder.guideView.setText(pro);
        holder.priceView.setText("" + PriceTextUtils.formatPrice(bean.getPrice()));
        holder.dateView.setText(AppUtil.formatRelativeTime(bean.getCreateTime()));
        // Only some row layouts contain the refresh-count view, so findViewById left it null in
        // the others.
        if (holder.refreshCountView != null) {
            // Shown only for cancel-mode rows refreshed at least once, so a count of 3 reads
            // 已曝光3次. Otherwise it is hidden so a reused row does not keep an earlier count.
            if (bean.getRefreshCount() > 0 && swipeType.equals(SWIPE_CANCEL)) {
                holder.refreshCountView.setVisibility(View.VISIBLE);
                holder.refreshCountView.setText(String.format("已曝光%s次", bean.getRefreshCount()));
            } else {
                holder.refreshCountView.setVisibility(View.GONE);
            }
        }
        // Name and avatar are loaded only when user info exists; Glide crops the avatar to a
        // circle and shows the default head icon while loading.
        if (bean.getUserInfo() != null) {
            holder.sellerNameView.setText(bean.getUserInfo().getRealName());
            GlideUtils.getRetriever(context).load(bean.getUserInfo().getHeadImg()).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.defalut_head_icon).dontAnimate().into(holder.sellerHeadView);
        }
        // Visibility is set in both branches because holders are reused across positions and must
        // not keep the previous row's state.
        if (listType==PersonalHomeActivity.listType || listType == SellCarListContract.MODE_SELLER || listType == SellCarListContract.MODE_MINE) {
            holder.sellerNameView.setVisibility(View.GONE);
            holder.sellerHeadView.setVisibility(View.GONE);
        } else {
            holder.sellerNameView.setVisibility(View.VISIBLE);
            holder.sellerHeadView.setVisibility(View.VISIBLE);
        }


        switch (swipeType){
            case SWIPE_DELETE:
                // Delete reports only the listing id, while republish hands over the whole bean.
                holder.deleteView.setOnClickListener(view -> {
                    actionListener.onDelete(bean.getId());
                });
                holder.republishView.setOnClickListener(view -> {
                    actionListener.onRepublish(sellList.get(position));
                });

                break;
            case SWIPE_FORBID:

                break;
            case SWIPE_CANCEL:
                holder.cancelView.setOnClickListener(view -> {
                    actionListener.onCancel(bean.getId());
                });
                // The refresh button is highlighted and clickable only when canRefresh is true.
                // Otherwise its listener is cleared, so a reused holder does not keep a handler
                // bound for an earlier listing.
                if (bean.canRefresh()) {
                    holder.refreshView.setBackgroundResource(R.color.color_text_hight);
                    holder.refreshView.setOnClickListener(view -> {
                        actionListener.onRefresh(bean.getId());
                    });
                } else {
                    holder.refreshView.setBackgroundResource(R.color.color_text_tip);
                    holder.refreshView.setOnClickListener(null);
                }

                break;
        }


        // 同时只保留一个展开的条目
        holder.swipeLayout.setDelegate(new SwipeItemLayout.SwipeStateListener() {
            // A row that starts to open first calls closeOpenedSwipeLayouts on the rows already
            // recorded as open.
            @Override
            public void onStartOpen(SwipeItemLayout SwipeItemLayout) {
                closeOpenedSwipeLayouts();
            }

            @Override
            public void onOpened(SwipeItemLayout swipeItemLayout) {
                // Once open, the row is tagged with its bound position and added to
                // openedSwipeLayouts, and onClosed removes it again, so that collection tracks the
                // rows currently open.
                closeOpenedSwipeLayouts();
                swipeItemLayout.setTag(position);
                openedSwipeLayouts.add(swipeItemLayout);
            }

            @Override
            public void onClosed(SwipeItemLayout SwipeItemLayout) {
                openedSwipeLayouts.remove(SwipeItemLayout);
            }
        });


    }

    private void bindTitle(TextView titleView, SellInfoBean bean) {
        titleView.setText(bean.getListTitle());
    }

    /**
     * Holds the row's views, looked up once per holder; any id absent from the inflated layout
     * leaves its field null.
     */
    public static class SellCarViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView typeView;
        TextView areaView;
        TextView guideView;
        TextView priceView;
        TextView dateView;
        TextView sellerNameView;
        ImageView sellerHeadView;
        private SwipeItemLayout swipeLayout;
        private TextView deleteView, republishView;
        private TextView cancelView, refreshView;
        TextView refreshCountView;

        public SellCarViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_sell_title);
            typeView = itemView.findViewById(R.id.tv_item_sell_type);
            areaView = itemView.findViewById(R.id.tv_item_sell_area);
            guideView = itemView.findViewById(R.id.tv_item_sell_guide);
            priceView = itemView.findViewById(R.id.tv_item_sell_price);
            dateView = itemView.findViewById(R.id.tv_item_sell_date);
            sellerNameView = itemView.findViewById(R.id.id_tv_seller_name);
            sellerHeadView = itemView.findViewById(R.id.id_iv_seller_head);

            swipeLayout = itemView.findViewById(R.id.layout_item_sell_swipe);
            deleteView = itemView.findViewById(R.id.tv_item_sell_delete);
            republishView = itemView.findViewById(R.id.tv_item_sell_republish);
            cancelView = itemView.findViewById(R.id.tv_item_sell_cancel);
            refreshView = itemView.findViewById(R.id.tv_item_sell_refresh);
            refreshCountView = itemView.findViewById(R.id.tv_item_sell_refresh_count);
        }

    }

}
