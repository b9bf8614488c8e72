/*
 * RecyclerView adapter that shows users with a name, an avatar and a follow button styled by each
 * user's status. Binding prefers the remark over the nickname and stores the row position as the
 * row view's tag. It wires the button for following only when the status is neither 1 nor 2. A row
 * tap reads the tag back and reports it to one of two host-set listeners. A successful follow
 * through ForumApi posts an EventBus change event, shows a toast, restyles the button as mutual
 * and sets the user's status to 2, so later binds keep that look.
 */
package com.ralreno.ecar.model.focus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.ThreadUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.ralreno.ecar.R;
import com.ralreno.im.http.ForumApi;
import com.ralreno.im.model.BBSMessageEvent;
import com.ralreno.im.model.IMUserBean;
import com.ralreno.im.ui.view.CustomHeadView;
import cn.talririx.library.common.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import adapter.BaseRecyclerAdapter;

public class FocusAdapter extends BaseRecyclerAdapter<FocusAdapter.FocusViewHolder> {

    private Activity activity;

    private List<IMUserBean> users;

    private ItemClickListener itemClickListener;

    private ItemSelectListener itemSelectListener = null;

    public FocusAdapter(Context context, String userId, List<IMUserBean> users) {
        // The context must be an Activity: the cast throws otherwise, and the activity is later
        // used for inflation, resources and toasts.
        this.activity = (Activity) context;

        // The list is kept by reference, so changes the caller makes to it show up after the next
        // notify.
        this.users = users;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached while users is null.
        return users == null ? 0 : users.size();
    }

    public void setUsers(List<IMUserBean> users) {
        // A null argument becomes an empty list, so getItemCount and binding never see null from
        // here.
        this.users = users == null ? new ArrayList<IMUserBean>() : users;
        notifyDataSetChanged();
    }

    @Override
    public FocusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_focus, parent, false);
        FocusViewHolder viewHolder = new FocusViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FocusViewHolder holder, int position) {
        final IMUserBean user = users.get(position);
        // A null entry returns early, so the recycled row keeps whatever it showed before.
        if (user == null) {
            return;
        }
        // Read back and cast to int in FocusViewHolder.onClick to report the tapped position.
        holder.itemView.setTag(position);
        String nickName = "";
        // A non-empty remark wins; with an empty or null remark the nickname is shown instead.
        if (!StringUtils.isEmpty(user.getUserRemark())) {
            nickName = user.getUserRemark();
        } else {
            nickName = user.getUserNickName();
        }
        holder.nameText.setText(nickName);
        holder.headView.setHead(activity,user.getUserHeadImg(),user.getUserLevel(),-1);

        holder.followButton.setCompoundDrawablePadding(3);
        // Statuses 2 and 1 both clear the listener and make the button unclickable, so a recycled
        // holder does not keep a follow handler bound for an earlier user.
        if (user.getStatus() == 2){
            holder.followButton.setSelected(true);
            holder.followButton.setOnClickListener(null);
            holder.followButton.setText("互相关注");
            holder.followButton.setTextColor(activity.getResources().getColor(R.color.focus_foreach));
            holder.followButton.setClickable(false);
            holder.followButton.setBackgroundResource(R.drawable.bg_focus_foreach);

        } else if (user.getStatus() == 1) {
            holder.followButton.setSelected(true);
            holder.followButton.setOnClickListener(null);
            holder.followButton.setText("已关注");
            holder.followButton.setBackgroundResource(R.drawable.bg_focus_foreach);
            holder.followButton.setTextColor(activity.getResources().getColor(R.color.focus_foreach));
            holder.followButton.setClickable(false);
        } else {
            holder.followButton.setText("关注");
            holder.followButton.setSelected(false);
            holder.followButton.setClickable(true);
            holder.followButton.setTextColor(Color.WHITE);
            holder.followButton.setBackgroundResource(R.drawable.bg_focus);
            // The bound user is captured at bind time and later used to update the model after a
            // successful follow.
            holder.followButton.setOnClickListener(v -> followUser(user, holder.followButton,position));
        }
    }

    /**
     * pos is the adapter position taken from the row's tag.
     */
    public interface ItemClickListener {
        void onItemClick(View v, int pos);
    }

    public interface ItemSelectListener {
        void onItemSelect(View v, int position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    /**
     * Caches the three row views, and the row itself is its own click listener.
     */
    public class FocusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        private CustomHeadView headView;
        private TextView followButton;

        public FocusViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.bbs_username);
            headView = (CustomHeadView) itemView.findViewById(R.id.bbs_headicon);
            followButton = (TextView) itemView.findViewById(R.id.follow_status);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // One tap notifies one listener: the select listener when set, else the click
            // listener.
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelect(v, (int) v.getTag());
            } else if (itemClickListener != null) {
                itemClickListener.onItemClick(v, (int) v.getTag());
            }
        }
    }

    /**
     * 请求关注
     *
     * @param user
     * @param btn
     */
    private void followUser(final IMUserBean user, final TextView btn, final int position) {
        ForumApi.addFollow(user.getUserId(), new XTBaseBribery() {
            @Override
            public void onSuccess(Object result) {
                ThreadUtils.post(() -> {
                    BBSMessageEvent bbsMessageEvent = new BBSMessageEvent();
                    bbsMessageEvent.setUserBean(user);
                    // Listeners elsewhere tell follow and fans list changes apart by this type
                    // string.
                    bbsMessageEvent.setType("type_user_list_follow_or_fans_change");
                    EventBus.getDefault().post(bbsMessageEvent);
                    ToastHelper.showToast(activity, "关注成功");
                    btn.setSelected(true);
                    btn.setOnClickListener(null);
                    // The label switches straight to mutual follow, not to the one-way followed
                    // text used for status 1.
                    btn.setText("互相关注");
                    btn.setTextColor(activity.getResources().getColor(R.color.focus_foreach));
                    btn.setClickable(false);
                    btn.setBackgroundResource(R.drawable.bg_focus_foreach);
                    // Storing status 2 makes the next bind of this row take the mutual-follow
                    // branch of onBindViewHolder.
                    user.setStatus(2);
                });
            }

            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
            }
        });
    }

}
