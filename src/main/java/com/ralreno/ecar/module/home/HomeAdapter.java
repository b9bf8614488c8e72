/*
 * Adapter for the home list that maps each of six item types to its own holder and layout, and
 * fills the holder from the ListItem at that position. onBindViewHolder first binds the item into
 * the holder, then dispatches on the item type to a bind method that casts the item to the
 * expected model and sets texts, images and click handlers. Each click handler that opens a screen
 * first checks AuthManager and does nothing when the check fails. A single banner pager adapter is
 * kept as a field so that later banner binds reuse it.
 */
package com.ralreno.ecar.module.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.talririx.library.common.base.GlideUtils;

import com.ralreno.ecar.R;
import com.ralreno.ecar.app.AuthManager;
import com.ralreno.ecar.model.home.AdvBeanV2;
import com.ralreno.ecar.model.home.AdvV2;
import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.module.select.brand.SelectBrandActivity;
import com.ralreno.ecar.module.sellcar.detail.SellCarInfoActivity;
import com.ralreno.ecar.module.sellcar.list.SellCarListActivity;
import com.ralreno.ecar.view.AdPagerAdapter;

import java.util.List;

import app.push.PriceTextUtils;
import recycler.BaseViewHolder;
import recycler.ListItem;

public class HomeAdapter extends BaseHomeAdapter<BaseViewHolder, ListItem> {

    /**
     * Shared across banner binds; null until the first banner item is bound.
     */
    private AdPagerAdapter bannerAdapter;

    public HomeAdapter(Context context, List<ListItem> items) {
        super(context, items);
    }

    @Override
    protected BaseViewHolder createType1Holder(View item) {
        return new BannerHolder(context, item);
    }

    @Override
    protected BaseViewHolder createType2Holder(View item) {
        return new BrandViewHolder(item);
    }

    @Override
    protected BaseViewHolder createType3Holder(View item) {
        return new GroupHeaderHolder(item);
    }

    @Override
    protected BaseViewHolder createType4Holder(View item) {
        return new SellCarHolder(item);
    }

    @Override
    protected BaseViewHolder createType5Holder(View item) {
        return new GroupViewHolder(item);
    }

    @Override
    protected BaseViewHolder createType6Holder(View item) {
        return new SellItemViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // holder.bind runs first because every bind method below reads holder.item rather than the
        // list.
        holder.bind(items.get(position));
        // Each cast assumes the holder at this position was created for the same item type; a
        // mismatch throws ClassCastException. Types outside 1 to 6 get only the bind call above.
        switch (items.get(position).getItemType()) {
            case 1:
                bindBanner((BannerHolder) holder);
                break;
            case 2:
                bindBrand((BrandViewHolder) holder);
                break;
            case 3:
                bindHot((GroupHeaderHolder) holder);
                break;
            case 4:
                bindCarItem((SellCarHolder) holder, position);
                break;
            case 5:
                bindGroup((GroupViewHolder) holder);
                break;
            case 6:
                bindSellItem((SellItemViewHolder) holder);
                break;
        }
    }

    private void bindBanner(BannerHolder holder) {
        ListItem headeBean = holder.item;
        // An item of type 1 that is not an AdvBeanV2 leaves the banner untouched.
        if (!(headeBean instanceof AdvBeanV2)) return;
        AdvBeanV2 bean = (AdvBeanV2) headeBean;
        // The pager adapter is created once and reused on later binds, also by a new holder
        if (bannerAdapter == null) {
            bannerAdapter = new AdPagerAdapter(context, bean.getAdvs());
            holder.banner.setAdapter(bannerAdapter);
        } else {
            bannerAdapter.setAdvs(bean.getAdvs());
            bannerAdapter.notifyDataSetChanged();
            // Without this, a holder created after the first banner bind would show nothing, since
            // the branch above sets the adapter only on the first holder.
            if (holder.banner.getAdapter() == null) holder.banner.setAdapter(bannerAdapter);
        }
        // Auto-scroll and looping are turned on only for two or more ads; with zero ads, one ad or
        // a null list, looping is turned off.
        if (bean.getAdvs() != null && bean.getAdvs().size() > 1) {
            holder.banner.setAutoScroll(5000);
            holder.banner.setInfiniteLoop(true);
        } else {
            holder.banner.setInfiniteLoop(false);
        }
    }

    private void bindBrand(BrandViewHolder holder) {
        if (holder.item instanceof AdvV2) {
            AdvV2 adv = (AdvV2) holder.item;
            holder.brandName.setText(adv.getAdName());
            GlideUtils.getRetriever(context).load(adv.getAdCode()).into(holder
                    .logo);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AuthManager.getInstance().isAuthPassed(context)) {
                        return;
                    }
                    // adLink selects the target: "-1" opens the sell list with the fixed brand id
                    // "-100", "0" opens brand selection, and any other value is passed on as the
                    // brand id with the ad name as the title.
                    if ("-1".equals(adv.getAdLink())) {
                        SellCarListActivity.startWithBrand(context, "-100", "平行进口车");
                    } else if ("0".equals(adv.getAdLink())) {
                        // The cast requires the adapter's context to be an Activity; any other
                        // Context throws ClassCastException on click.
                        SelectBrandActivity.startWithType("", "type_brand_sell_car", (Activity) context);
                    } else {
                        SellCarListActivity.startWithBrand(context, String.valueOf(adv.getAdLink()), adv.getAdName());
                    }

                }
            });
        }
    }

    /**
     * Type 3 and type 5 headers share the home_group layout and differ only in icon and label;
     * both "more" links open the full sell list.
     */
    private void bindHot(GroupHeaderHolder groupHeaderHolder) {
        GlideUtils.getRetriever(context)
                .load(R.drawable.ic_sell_hot).into(groupHeaderHolder.icon);
        groupHeaderHolder.groupName.setText("热门车源");
        groupHeaderHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AuthManager.getInstance().isAuthPassed(context)) {
                    return;
                }
                SellCarListActivity.start(context);
            }
        });
    }

    private void bindGroup(GroupViewHolder holder) {
        GlideUtils.getRetriever(context)
                .load(R.drawable.ic_sell_activity).into(holder.icon);
        holder.groupName.setText("活动特价");
        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AuthManager.getInstance().isAuthPassed(context)) {
                    return;
                }
                SellCarListActivity.start(context);
            }
        });
    }

    private void bindCarItem(SellCarHolder holder, int position) {

        // Items sit in two columns; margins mirror for the left and right column
        if (position % 2 == 0) {
            // New params are built from the current ones so that width and height are kept and
            // only the margins change.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(holder
                    .itemView.getLayoutParams());
            layoutParams.setMargins(15, 20, 35, 0);
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(holder
                    .itemView.getLayoutParams());
            layoutParams.setMargins(35, 20, 15, 0);
            holder.itemView.setLayoutParams(layoutParams);
        }


        ListItem listItem = holder.item;
        if (listItem instanceof SellInfoBean) {
            SellInfoBean bean = (SellInfoBean) listItem;
            holder.title.setText(bean.getListTitle());
            holder.info.setText(bean.getColorWithDes() + " | " + bean.getSellAreaStr());
            // Prices go through PriceTextUtils.formatPrice so both car layouts show them in the
            // same format.
            holder.price.setText(PriceTextUtils.formatPrice(bean.getPrice()));
            GlideUtils.getRetriever(context).load(bean.getShowImg()).into
                    (holder.image);
            holder.itemView.setOnClickListener(view -> {
                if (!AuthManager.getInstance().isAuthPassed(context)) {
                    return;
                }
                SellCarInfoActivity.start(context, bean);
            });
        }
    }

    private void bindSellItem(SellItemViewHolder holder) {
        ListItem listItem = holder.item;
        if (listItem instanceof SellInfoBean) {
            SellInfoBean bean = (SellInfoBean) listItem;
            GlideUtils.getRetriever(context).load(bean.getShowImg()).into(holder.image);
            holder.title.setText(bean.getListTitle());
            holder.infoFirst.setText(bean.getColorWithDes() + " | " + bean.getSellAreaStr());
            // Unlike the type 4 layout, this one also shows a second info line with the display
            // price string, made visible on every bind.
            holder.infoSecond.setText(bean.getShowPriceStr());
            holder.infoSecond.setVisibility(View.VISIBLE);
            holder.price.setText(PriceTextUtils.formatPrice(bean.getPrice()));
            holder.itemView.setOnClickListener(view -> {
                if (!AuthManager.getInstance().isAuthPassed(context)) {
                    return;
                }
                SellCarInfoActivity.start(context, bean);
            });
        }
    }

    /**
     * Layout ids for each item type; types 3 and 5 reuse the same group layout.
     */
    @Override
    protected int layoutType2() {
        return R.layout.home_brand_item;
    }

    @Override
    protected int layoutType5() {
        return R.layout.home_group;
    }

    @Override
    protected int layoutType6() {
        return R.layout.item_sell_activity;
    }

    @Override
    protected int layoutType3() {
        return R.layout.home_group;
    }

    @Override
    protected int layoutType4() {
        return R.layout.item_sell_hot;
    }

    @Override
    protected int layoutType1() {
        return R.layout.home_header_loop;
    }
}
