/*
 * Backs a RecyclerView of mixed search results: section titles, people, conversation summaries,
 * single message hits and two kinds of shared car cards. Each SearchBean's numeric item type picks
 * both the row layout and the holder class. Each holder fills its row in bind and handles taps in
 * onItemClick. Person and car rows fill in names and avatars through async lookups, and the item
 * stored as the row's tag lets late answers for recycled rows be dropped. The keyword given to
 * updateResults is shared with every holder for highlighting and for opening per-person history.
 */
package com.ralreno.im.imui.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gcssloop.widget.RCImageView;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralreno.im.R;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.imui.search_person.SearchMessageHistoryByPerson;
import com.ralreno.im.model.IMConvsInfoEx;
import com.ralreno.im.model.nim.userinfo.NIMUserInfoGetter;
import com.ralreno.im.model.nim.userinfo.NIMUserNameGetter;
import com.ralreno.im.ui.view.CustomHeadView;
import com.ralreno.im.ui.view.PersonHomeNavigator;
import app.push.PriceTextUtils;

import app.route.RouteNavigator;
import cn.talririx.library.common.base.GlideUtils;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
    private Activity activity;
    private List<? extends SearchBean> items;
    /**
     * Shared by all holders: type-3 rows highlight it, and type-2 taps pass it on to the
     * per-person history screen.
     */
    private String keyword;

    public SearchAdapter(Activity activity, List<? extends SearchBean> items) {
        this.activity = activity;
        this.items = items;
        // Starts empty, so nothing is highlighted until updateResults supplies a keyword.
        this.keyword = "";
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty adapter rather than failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type becomes the view type, so onCreateViewHolder and the holders' viewType
        // fields see the same number.
        return items.get(position).getSearchItemType();
    }

    /**
     * Replaces the list and keyword together and redraws every row, so bound rows pick up the new
     * highlight too.
     */
    public void updateResults(List<? extends SearchBean> searchBeans, String keyword) {
        this.items = searchBeans;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Types 1 to 3 share the person layout and types 4 and 5 share the car layout; the number
        // is kept in the holder to choose highlight and click behaviour later.
        switch (viewType) {
            case 1:
                View contactView = LayoutInflater.from(activity).inflate(R.layout.item_search_person, viewGroup, false);
                return new PersonViewHolder(contactView, 1);
            case 2:
                View recordView = LayoutInflater.from(activity).inflate(R.layout.item_search_person, viewGroup, false);
                return new PersonViewHolder(recordView, 2);
            case 3:
                View messageView = LayoutInflater.from(activity).inflate(R.layout.item_search_person, viewGroup, false);
                return new PersonViewHolder(messageView, 3);
            case 4:
                View sellView = LayoutInflater.from(activity).inflate(R.layout.item_search_car, viewGroup, false);
                return new CarViewHolder(sellView, 4);
            case 5:
                View findView = LayoutInflater.from(activity).inflate(R.layout.item_search_car, viewGroup, false);
                return new CarViewHolder(findView, 5);
            // Any other type, including 0, becomes a section title row.
            default:
                View titleView = LayoutInflater.from(activity).inflate(R.layout.contact_header, viewGroup, false);
                return new TitleViewHolder(titleView);
        }
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, final int position) {
        final SearchBean item = items.get(position);
        // A null entry is skipped, so no bind runs and no new listener is set for that position.
        if(item != null) {
            holder.bind(item);
            // The listener captures the position and item from this bind.
            holder.itemView.setOnClickListener(v -> holder.onItemClick(position, item));
        }
    }

    /**
     * Used for contact (1), conversation summary (2) and single message (3) rows; viewType is
     * fixed when the holder is created.
     */
    public class PersonViewHolder extends SearchViewHolder {
        int viewType;
        CustomHeadView headView;
        TextView nameView;
        TextView contentView;

        public PersonViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            headView = (CustomHeadView) itemView.findViewById(R.id.item_search_person_head);
            nameView = (TextView) itemView.findViewById(R.id.item_search_person_name);
            contentView = (TextView) itemView.findViewById(R.id.item_search_person_content);
        }

        @Override
        public void bind(SearchBean item) {
            // The name arrives asynchronously. On failure it is cleared so the row does not keep
            // text from an earlier bind. An answer for a row rebound since then is dropped.
            itemView.setTag(item);
            NIMUserNameGetter.getShowName(item.getUserId(), SessionTypeEnum.P2P, "", new NIMUserNameGetter.OnNameAwarded() {
                @Override
                public void onAwarded(String name) {
                    if (itemView.getTag() == item) nameView.setText(name);
                }

                @Override
                public void onFailed() {
                    if (itemView.getTag() == item) nameView.setText("");
                }
            });
            // When this lookup fails nothing is done, so the head view keeps whatever it showed
            // before this bind.
            NIMUserInfoGetter.getUserAndExInfo(item.getUserId(), new NIMUserInfoGetter.OnUserAndExInfoAwarded() {
                @Override
                public void onAwarded(NimUserInfo nimUserInfo, IMConvsInfoEx imConvsInfoEx) {
                    if (itemView.getTag() != item) return;
                    // Reaches the adapter's activity through outerAdapter because this code runs
                    // inside an anonymous callback.
                    headView.setHead(outerAdapter().activity, nimUserInfo.getAvatar(), imConvsInfoEx.getUserLevel(), -1);
                }

                @Override
                public void onFailed() {
                }
            });
            // Only message-hit rows highlight, and only with a non-empty keyword; for example type
            // 3 with keyword "car" marks "car" inside the chat content, while type 1 shows its
            // content plainly.
            if (viewType == 3 && !TextUtils.isEmpty(keyword)) {
                String color = "#FFFF6C0A";
                PriceTextUtils.setHighlightedText(activity, color, contentView, item.getChatContent(), keyword);
            } else {
                contentView.setText(item.getChatContent());
            }
        }

        @Override
        public void onItemClick(int position, SearchBean item) {
            // Summary rows open the per-person history for the current keyword, message rows open
            // the chat at that message, and contact rows or any other type open the person's home
            // page.
            switch (viewType) {
                case 2:
                    SearchMessageHistoryByPerson.start(activity, item.getUserId(), keyword);
                    break;
                case 3:
                    ChatActivity.startChatWithMessage(activity, item.getImMessage());
                    break;
                default:
                    PersonHomeNavigator.openPersonHome(activity, item.getUserId());
            }
        }

        /**
         * Returns the enclosing adapter instance that created this holder.
         */
        final SearchAdapter outerAdapter() {
            return SearchAdapter.this;
        }
    }

    /**
     * Section header row; it shows the bean's module title and ignores taps.
     */
    public class TitleViewHolder extends SearchViewHolder {
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // The inflated header layout's root must itself be a TextView for this cast to work.
            titleView = (TextView) itemView;
        }

        @Override
        public void bind(SearchBean item) {
            titleView.setText(item.getModuleTitle());
        }

        @Override
        public void onItemClick(int position, SearchBean item) {

        }
    }

    /**
     * Used for the two car types, 4 and 5, which share one layout and differ only in where a tap
     * goes.
     */
    public class CarViewHolder extends SearchViewHolder {
        int viewType;
        TextView titleView;
        TextView desView;
        TextView priceView;
        RCImageView picView;
        TextView fromIconView;

        CarViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            titleView = (TextView) itemView.findViewById(R.id.item_search_car_title);
            desView = (TextView) itemView.findViewById(R.id.item_search_car_des);
            priceView = (TextView) itemView.findViewById(R.id.item_search_car_price);
            picView = (RCImageView) itemView.findViewById(R.id.item_search_car_img);
            fromIconView = (TextView) itemView.findViewById(R.id.item_from_icon);
        }

        @Override
        public void bind(SearchBean item) {
            titleView.setText(item.getItemTitle());
            desView.setText(item.getCarDes());
            priceView.setText(item.getCarTimeOrPrice());

            String picUrl = item.getCarPicPath();
            // With no picture URL the image is hidden as GONE, so a recycled row keeps neither an
            // old image nor its space.
            if (!TextUtils.isEmpty(picUrl)) {
                picView.setVisibility(View.VISIBLE);
                Activity activity = (Activity) SearchAdapter.this.activity;
                GlideUtils.with(activity).load(picUrl)
                        .placeholder(R.drawable.default_img)
                        .centerCrop()
                        .dontAnimate()
                        .into(picView);
            } else {
                picView.setVisibility(View.GONE);
            }

            // Set after the synchronous fields, just before the async name lookup whose callbacks
            // compare against it.
            itemView.setTag(item);
            NIMUserNameGetter.getShowName(item.getUserId(), SessionTypeEnum.P2P, "", new NIMUserNameGetter.OnNameAwarded() {
                @Override
                public void onAwarded(String name) {
                    if (itemView.getTag() != item) return;
                    // The "from" label embeds the quoted name, and the same quoted name is passed
                    // as the text to highlight; for a name A the highlight target is "A" wrapped
                    // in double quotes inside the label.
                    String fromStr = "来自\"" + name + "\"对话";
                    String name2 = "\"" + name + "\"";
                    PriceTextUtils.setHighlightedText(activity, "#FF2C2C2C", fromIconView, fromStr, name2);
                }

                @Override
                public void onFailed() {
                    if (itemView.getTag() == item) fromIconView.setText("");
                }
            });
        }

        @Override
        public void onItemClick(int position, SearchBean item) {
            // Type 5 routes to the find-car detail with id, list title and user id; type 4 to the
            // sell-car detail with only id and user id; both use request code 0, and other types
            // do nothing.
            if (viewType == 5) {
                Bundle carDetailData = new Bundle();
                carDetailData.putInt("id", item.getCarId());
                carDetailData.putString("list_title", item.getCarDes());
                carDetailData.putString("user_id", item.getUserId());
                RouteNavigator.navigateForResultWithBundle("/app_ecar/main_findcar_detail", activity, 0, carDetailData);
            } else if (viewType == 4) {
                Bundle carDetailData = new Bundle();
                carDetailData.putInt("id", item.getCarId());
                carDetailData.putString("user_id", item.getUserId());
                RouteNavigator.navigateForResultWithBundle("/app_ecar/main_sellcar_detail", activity, 0, carDetailData);
            }
        }
    }

    /**
     * Declared as an inner, not static, class so every subclass can read the adapter's activity
     * and keyword directly.
     */
    public abstract class SearchViewHolder extends RecyclerView.ViewHolder {
        public SearchViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(SearchBean item);

        public abstract void onItemClick(int position, SearchBean item);
    }
}
