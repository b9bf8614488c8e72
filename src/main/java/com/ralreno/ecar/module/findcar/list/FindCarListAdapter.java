/*
 * Binds a list of car-search posts to RecyclerView rows, picking a card layout or a plain layout
 * by a mode fixed at construction. Each bind fills in the brand, title, colour and area, the
 * seller avatar and name, the bid count, the relative post time and an optional tag. It then hooks
 * the row click to the ItemClickListener. setItems replaces the list and addItems extends it, and
 * both refresh the whole list. The type string only decides whether rows can be swiped.
 */
package com.ralreno.ecar.module.findcar.list;

import android.content.Context;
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
import cn.talririx.library.common.user.UserManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.module.sellcar.list.SellCarListContract;
import com.ralreno.ecar.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseRecyclerAdapter;

public class FindCarListAdapter extends BaseRecyclerAdapter<FindCarListAdapter.ViewHolder> {
    /**
     * The list is held by reference, so addItems appends to the caller's list. It is null only
     * when a constructor receives null, and getItemCount reports 0 in that case.
     */
    private List<FindInfoBean> items;
    private String type;
    private ItemClickListener itemClickListener;
    private SwipeListener swipeListener;

    private Context context;
    /**
     * Compared with the SellCarListContract MODE_* constants. It stays 0 with the two-argument
     * constructor and has no setter, so every holder of one adapter is created and bound under the
     * same mode.
     */
    private int mode;

    /**
     * Values for the type argument. onCreateViewHolder acts only on SWIPE_FORBID; the other two
     * leave the swipe layout as it was inflated.
     */
    public static final String SWIPE_FORBID = "type.swipe.forbid";
    public static final String SWIPE_DELETE = "type.swipe.delete";
    public static final String SWIPE_ALL = "type.swipe.all";

    public interface ItemClickListener {
        void onItemClick(FindInfoBean info);
    }

    public interface SwipeListener {
        void onSwipeDelete(int position);
        void onSwipeMenuOpen(int position);
    }

    public FindCarListAdapter(String type, List<FindInfoBean> items) {
        this.items = items;
        this.type = type;
    }

    public FindCarListAdapter(int mode, String type, List<FindInfoBean> items, Context context) {
        this.items = items;
        this.type = type;
        this.context = context;
        this.mode = mode;
    }

    public void setOnItemClickListener(ItemClickListener l) {
        this.itemClickListener = l;
    }

    /**
     * A null argument adds nothing but still triggers a full refresh.
     */
    public void addItems(List<FindInfoBean> items) {
        if (items != null)
            this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnSwipeListener(SwipeListener l) {
        this.swipeListener = l;
    }

    @NonNull
    @Override
    public FindCarListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Detail mode uses the home card layout; every other mode uses the common layout.
        if (mode == SellCarListContract.MODE_DETAIL) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.find_car_list_fragment_item_frame_home, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.find_car_list_fragment_item_frame_common, parent, false);
        }
        ViewHolder holder = new ViewHolder(view);
        switch (type) {
            case SWIPE_FORBID:
                holder.swipeLayout.setSwipeAble(false);
                break;
        }

        return holder;
    }

    /**
     * Swaps in the given list rather than copying it, and turns null into an empty list so later
     * binds and addItems always have a list.
     */
    public void setItems(List<FindInfoBean> items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FindCarListAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Delegates straight to the base class, so payload updates get no special handling here.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull final FindCarListAdapter.ViewHolder holder, final int position) {
        final FindInfoBean info = items.get(position);
        if (info == null) {
            return;
        }
        holder.cancelView.setVisibility(View.GONE);

        // Only detail mode changes the background and the divider. Since an adapter's mode never
        // changes, the other modes never receive a card-styled holder.
        if (mode == SellCarListContract.MODE_DETAIL) {
            holder.rootLayout.setBackgroundResource(R.drawable.bg_list_item_card);
            holder.dividerView.setVisibility(View.INVISIBLE);
        }

        holder.carNameView.setText(info.getBrandName());

        holder.titleView.setText(info.getListTitleNoBrand());
        holder.colorView.setText(info.getColorWithDes() + " | " + info.getAreaStr());
        // Without user info, the head image is reset to the default and the name is cleared.
        if (info.getUserInfo() != null) {
            // Loads the seller avatar cropped to a circle, showing the default head icon while it
            // loads.
            GlideUtils
                    .getRetriever(holder.itemView.getContext())
                    .load(info.getUserInfo().getHeadImg())
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.defalut_head_icon)
                    .dontAnimate()
                    .into(holder.sellerHeadView);

            holder.sellerNameView.setText(info.getUserInfo().getRealName());
        } else {
            // Clearing first cancels any load still running for a recycled view, so an earlier
            // seller's avatar cannot arrive after the default icon is set.
            Glide.with(holder.itemView.getContext()).clear(holder.sellerHeadView);
            holder.sellerHeadView.setImageResource(R.drawable.defalut_head_icon);
            holder.sellerNameView.setText("");
        }

        // The seller avatar and name appear only in modes other than search, mine, seller and
        // detail. Both are set on every bind because holders are recycled.
        if (mode == SellCarListContract.MODE_SEARCH || mode == SellCarListContract.MODE_MINE
                || mode == SellCarListContract.MODE_SELLER || mode == SellCarListContract.MODE_DETAIL) {
            holder.sellerHeadView.setVisibility(View.GONE);
            holder.sellerNameView.setVisibility(View.GONE);
        } else {
            holder.sellerHeadView.setVisibility(View.VISIBLE);
            holder.sellerNameView.setVisibility(View.VISIBLE);
        }

        // The branch is chosen by the bidder count, but the number shown is the bid count. With 3
        // bids from 2 bidders the row shows 3 followed by the bids label; with 0 bidders it shows
        // only the no-bids label.
        if (info.getBidPeopleNum() <= 0) {
            holder.countContentView.setText("暂无报价");
            holder.countView.setVisibility(View.GONE);
        } else {
            holder.countContentView.setText("次报价");
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(String.valueOf(info.getBidNum()));
            holder.countContentView.setVisibility(View.VISIBLE);
        }

        holder.dateView.setText(AppUtil.formatRelativeTime(info.getCreateTime()));

        // The listener field is read at click time, so a listener set after binding still gets
        // clicks. The lambda captures this row's info.
        holder.rootLayout.setOnClickListener((view) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(info);
            }
        });

        // Tags appear in detail mode only, and the user's own bid takes priority. A post the user
        // has bid on shows the bid tag even if the user also posted it; otherwise, a post whose
        // user id matches the logged-in user's id shows the own-post tag.
        if (info.getMyBidPrice() > 0 && mode == SellCarListContract.MODE_DETAIL) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText("我已报价");
            holder.tagView.setBackgroundResource(R.drawable.bg_find_list_home_item_tag_priced);
        } else if (mode == SellCarListContract.MODE_DETAIL && UserManager.getInstance().getUserBean().getUserId().equals(info.getUserId())) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText("我的寻车");
            holder.tagView.setBackgroundResource(R.drawable.bg_find_list_home_item_tag_myfind);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up each child view once by id so that binds reuse the references. An id missing from
     * the inflated layout leaves its field null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView carNameView;
        TextView colorView;
        TextView countView;
        TextView countContentView;
        TextView timeView;
        TextView sellerNameView;
        TextView dateView;
        LinearLayout rootLayout;
        ImageView sellerHeadView;
        TextView tagView;
        private View dividerView;
        private SwipeItemLayout swipeLayout;
        private TextView removeView;
        TextView cancelView;

        public ViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.id_tv_title);
            this.carNameView = view.findViewById(R.id.id_tv_car_name);
            this.colorView = view.findViewById(R.id.id_tv_color);
            this.countView = view.findViewById(R.id.id_tv_count);
            this.countContentView = view.findViewById(R.id.id_tv_count_content);
            this.timeView = view.findViewById(R.id.id_tv_time);
            this.sellerNameView = view.findViewById(R.id.id_tv_seller_name);
            this.dateView = view.findViewById(R.id.id_tv_date);
            this.rootLayout = view.findViewById(R.id.id_llayout_root);
            this.swipeLayout = itemView.findViewById(R.id.layout_item_hide_swipe);
            this.removeView = view.findViewById(R.id.tv_item_hide_remove);
            this.sellerHeadView = view.findViewById(R.id.id_iv_seller_head);
            this.cancelView = view.findViewById(R.id.id_tv_cancel);
            this.dividerView = view.findViewById(R.id.divider_bottom);
            this.tagView = view.findViewById(R.id.tag);
        }

    }
}
