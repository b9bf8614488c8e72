/*
 * Binds SellInfoBean listings to item_sell_list rows in a RecyclerView: title, colour and area
 * line, promotion text, price, relative time, seller avatar and company badge. The constructor's
 * listType decides whether seller details and the badge are shown. swipeMode decides, once per
 * created holder, whether a row can swipe open and which of its refresh and remove actions appear.
 * Item taps go to OnSellCarClickListener and swipe actions to OnSellCarActionListener. Each row's
 * swipe delegate records opened rows in the base adapter's openedItems and calls closeOpenedItems
 * when another swipe starts or opens.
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

public class SellCarListAdapter extends BaseRecyclerAdapter<SellCarListAdapter.SellCarViewHolder> {

    /**
     * Swipe modes compared in onCreateViewHolder and onBindViewHolder. FORBID disables swiping and
     * hides both actions, DELETE shows only remove, and ALL shows refresh and remove.
     */
    public static final String SWIPE_FORBID = "type.swipe.forbid";
    public static final String SWIPE_DELETE = "type.swipe.delete";
    public static final String SWIPE_ALL = "type.swipe.all";

    private List<SellInfoBean> sellCars;
    private Context context;
    private OnSellCarClickListener itemClickListener;
    /**
     * Compared with PersonalHomeActivity.listType and the SellCarListContract modes to decide
     * whether the seller name, avatar and company badge are hidden.
     */
    private int listType;
    private String swipeMode;

    /**
     * The given list is kept as the backing list, so addSellCars appends to the caller's list
     * object until setSellCars swaps it out.
     */
    public SellCarListAdapter(Context context, int listType, String swipeMode, ArrayList<SellInfoBean> sellCars) {
        this.context = context;
        this.sellCars = sellCars;
        this.listType = listType;
        this.swipeMode = swipeMode;
    }


    @Override
    public int getItemCount() {
        return sellCars.size();
    }

    public void setOnItemClickListener(OnSellCarClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * A null batch adds nothing but still triggers a full redraw.
     */
    public void addSellCars(List<SellInfoBean> sellCars1) {
        if (sellCars1 != null) {
            sellCars.addAll(sellCars1);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SellCarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params of item_sell_list are not applied
        // from the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_sell_list, null);
        SellCarViewHolder holder = new SellCarViewHolder(view);


        // Swipe setup happens once per holder here rather than on every bind, because swipeMode is
        // only set in the constructor and stays fixed for the adapter's life.
        switch (swipeMode) {

            case SWIPE_ALL:
                holder.swipeLayout.setSwipeAble(true);
                holder.refreshText.setVisibility(View.VISIBLE);
                holder.removeText.setVisibility(View.VISIBLE);
                break;

            case SWIPE_DELETE:
                holder.swipeLayout.setSwipeAble(true);
                holder.refreshText.setVisibility(View.GONE);
                holder.removeText.setVisibility(View.VISIBLE);
                break;
            case SWIPE_FORBID:
                holder.swipeLayout.setSwipeAble(false);
                holder.refreshText.setVisibility(View.GONE);
                holder.removeText.setVisibility(View.GONE);
                break;
        }
        return holder;
    }

    public void setActionListener(OnSellCarActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private OnSellCarActionListener actionListener;


    public interface OnSellCarActionListener {
        void onRefreshClick(int id);

        void onRemoveClick(int position);
    }

    /**
     * Replaces the backing list by reference. A null argument becomes a new empty list rather than
     * being stored.
     */
    public void setSellCars(List<SellInfoBean> sellCars1) {

        if (sellCars1 == null) sellCars1 = new ArrayList<>();
        this.sellCars = sellCars1;
        notifyDataSetChanged();

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(SellCarViewHolder holder, int position) {

        // The listener captures the position given to this bind, and the bean is looked up again
        // from the current list at click time.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(sellCars.get(position));
            }
        });

        SellInfoBean bean = sellCars.get(position);

        setTitleText(holder.titleText, bean);

        holder.areaText.setText(bean.getSellTypeNameAndColorWithDes() + " | " + bean.getSellAreaStr());

        String guideText = bean.getDirectStr() + PriceTextUtils.formatPromotion(bean.getPriceType(), bean.getPriceValue(), ",");
        holder.guideText.setText(guideText);

        holder.priceText.setText(PriceTextUtils.formatPrice(bean.getPrice()) + "");
        holder.dateText.setText(AppUtil.formatRelativeTime(bean.getCreateTime()));

        if (bean.getUserInfo() != null) {
            holder.sellerNameText.setText(bean.getUserInfo().getRealName());
            GlideUtils.getRetriever(context).load(bean.getUserInfo().getHeadImg()).apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.defalut_head_icon).dontAnimate().into(holder.sellerHeadImage);
        }
        // Visibility is set on every bind in both branches, because a recycled holder may still
        // carry the other state.
        if (listType == PersonalHomeActivity.listType || listType == SellCarListContract.MODE_SELLER || listType == SellCarListContract.MODE_MINE) {
            holder.sellerNameText.setVisibility(View.GONE);
            holder.sellerHeadImage.setVisibility(View.GONE);
        } else {
            holder.sellerNameText.setVisibility(View.VISIBLE);
            holder.sellerHeadImage.setVisibility(View.VISIBLE);
        }

        // Only DELETE and ALL attach action listeners; with FORBID the action views were already
        // hidden at creation. In these two modes actionListener must be set before a swipe action
        // is tapped, as it is called without a null check.
        switch (swipeMode) {
            case SWIPE_DELETE:
                holder.removeText.setOnClickListener(v -> {
                    actionListener.onRemoveClick(position);
                });
                break;
            case SWIPE_ALL:
                holder.refreshText.setOnClickListener(v -> {
                    holder.swipeLayout.close();
                    actionListener.onRefreshClick(bean.getId());
                });
                holder.removeText.setOnClickListener(v -> actionListener.onRemoveClick(position));
                break;
        }


        // The delegate is set on each bind so its captured position matches this row. When a row
        // opens, its position goes into the layout's tag and the layout joins openedItems; closing
        // removes it again.
        holder.swipeLayout.setDelegate(new SwipeItemLayout.SwipeStateListener() {
            @Override
            public void onSwipeStart(SwipeItemLayout layout) {

                closeOpenedItems();

            }

            @Override
            public void onSwipeOpen(SwipeItemLayout layout) {
                closeOpenedItems();
                layout.setTag(position);
                openedItems.add(layout);
            }

            @Override
            public void onSwipeClose(SwipeItemLayout layout) {
                openedItems.remove(layout);

            }
        });

        // The badge is hidden on the personal home list or when the listing has no user info.
        // MODE_SELLER and MODE_MINE still show it, unlike the seller name and avatar.
        if (listType == PersonalHomeActivity.listType || bean.getUserInfo() == null) {
            holder.companyIcon.setVisibility(View.GONE);
        } else {
            setCompanyIcon(holder.companyIcon, bean.getUserInfo().getCompanyType());
            holder.companyIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps companyType codes "1" to "4" to their badge drawables, and any other code keeps the
     * generic company icon. Example: "3" loads company_type_zong.
     */
    private void setCompanyIcon(ImageView imageView, String companyType) {

        int imageId = R.drawable.icon_company;

        switch (companyType) {
            case "1":
                imageId = R.drawable.company_type_4s;
                break;
            case "2":
                imageId = R.drawable.company_type_ping;
                break;
            case "3":
                imageId = R.drawable.company_type_zong;
                break;
            case "4":
                imageId = R.drawable.company_type_zi;
                break;
        }

        // The drawable id is boxed to Integer so Glide loads it as a resource id.
        GlideUtils.getRetriever(context).load(Integer.valueOf(imageId)).into(imageView);
    }

    private void setTitleText(TextView titleText, SellInfoBean sellCar) {
        titleText.setText(sellCar.getListTitle());
    }


    public interface OnSellCarClickListener {
        void onItemClick(SellInfoBean bean);
    }

    /**
     * Caches the row's child views once per inflated item. swipeLayout, removeText and refreshText
     * are only touched by the adapter's own swipe setup.
     */
    public static class SellCarViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView typeText;
        TextView areaText;
        TextView guideText;
        TextView priceText;
        TextView dateText;
        TextView sellerNameText;
        ImageView sellerHeadImage;
        ImageView companyIcon;

        private SwipeItemLayout swipeLayout;
        private TextView removeText;
        private TextView refreshText;

        public SellCarViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_item_sell_title);
            typeText = itemView.findViewById(R.id.tv_item_sell_type);
            areaText = itemView.findViewById(R.id.tv_item_sell_area);
            guideText = itemView.findViewById(R.id.tv_item_sell_guide);
            priceText = itemView.findViewById(R.id.tv_item_sell_price);
            dateText = itemView.findViewById(R.id.tv_item_sell_date);
            sellerNameText = itemView.findViewById(R.id.id_tv_seller_name);
            sellerHeadImage = itemView.findViewById(R.id.id_iv_seller_head);
            swipeLayout = itemView.findViewById(R.id.layout_item_sell_swipe);
            refreshText = itemView.findViewById(R.id.tv_item_sell_refresh);
            removeText = itemView.findViewById(R.id.tv_item_sell_remove);
            companyIcon = itemView.findViewById(R.id.id_iv_company);
        }
    }

}
